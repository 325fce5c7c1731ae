package com.k2.domain.data

/**
 * Every member has a default, so implementers override only what they show.
 */
interface ListViewItem {
	fun getTitle(): String {
		return ""
	}

	fun getFolio(): String? = null
    fun getDescription(): String? = null
	val dateDue: String?
		get() = null
	val error: String?
		get() = null
    val isTaskForm: Boolean
		get() = false
    val isAppForm: Boolean
        get() = false
    val isHeader: Boolean
		get() = false
	fun serialNumber(): String? = null
	/**
	 * -1 when an item sets no priority; HeaderItemDto keeps this.
	 */
	val taskPriority: Int
		get() = -1
	val taskStatus: String?
		get() = null

	fun getItemInstruction(): String? = null
    /**
     * 0 when an item sets no actioned time.
     */
    val actionedDate: Long
		get() = 0
	val dateStarted: String?
		get() = null
}
