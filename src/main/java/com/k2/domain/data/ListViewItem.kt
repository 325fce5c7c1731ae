/*
 * Describes one list row and gives every member a default, so implementers override only what they
 * need: empty title, null strings, false flags, priority -1 and actionedDate 0.
 */
package com.k2.domain.data

interface ListViewItem {
	val title: String
		get() = ""

	val folio: String?
		get() = null
    val description: String?
        get() = null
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
	val taskPriority: Int
		get() = -1
	val taskStatus: String?
		get() = null

	val itemInstruction: String?
		get() = null
    val actionedDate: Long
		get() = 0
	val dateStarted: String?
		get() = null
}
