/*
 * Section header row for a list: only headerTitle carries data, isHeader is true, and every other
 * member returns null, false or the interface default.
 */
package com.k2.domain.data

data class HeaderItemDto(val headerTitle: String): ListViewItem {
    override val title: String get() = headerTitle
    override val folio: String? get() = null
    override val description: String? get() = null
    override val dateDue: String?
        get() = super.dateDue
    override val error: String?
        get() = null
    override fun serialNumber(): String? = null
    override val isTaskForm: Boolean
        get() = false
    override val isAppForm: Boolean
        get() = false
    /**
     * Uses the interface defaults, so priority is -1, actionedDate is 0 and dateDue is null.
     */
    override val taskPriority: Int
        get() = super.taskPriority
    override val itemInstruction: String? get() = null
    override val taskStatus: String?
        get() = null
    override val actionedDate: Long
        get() = super.actionedDate
    override val isHeader: Boolean
        get() = true
    override val dateStarted: String?
        get() = null

}
