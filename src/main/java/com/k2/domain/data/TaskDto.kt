/*
 * Holds one work-list task as read from JSON by Gson, and lets the same object serve as a list row
 * and as a cache entry. Annotated properties bind to capitalised JSON keys, while errorState,
 * EventName and the two cache flags carry no annotation. Most interface members simply pass a
 * field through. The mutable properties, including folio, status and the cache flags, let callers
 * change the task after it is built.
 */
package com.k2.domain.data

import com.google.gson.annotations.SerializedName

data class TaskDto(
    @SerializedName("SerialNumber") val serialNumber: String,
    @SerializedName("StartDate") val startDate: String,
    @SerializedName("ActivityName") val activityName: String,
    @SerializedName("ProcessName") val processName: String,
    @SerializedName("ProcessFolio") var processFolio: String?,
    @SerializedName("Instruction") var instruction: String?,
    @SerializedName("DueDate") var dueDate: String?,
    @SerializedName("FormUrl") val formUrl: String? = "",
    @SerializedName("SelectedCustomAction") var selectedCustomAction: String?,
    @SerializedName("CustomActions") val customActions: List<CustomActionsDto>? = emptyList(),
    @SerializedName("RedirectTo") var redirectTo: UserDto? = null,
    var errorState: String? = null,
    var isRelatedItemCached: Boolean = false,
    var isItemCacheAble: Boolean = false,
    @SerializedName("Priority") val priority: Int = -1,
    @SerializedName("Status") var status: String,
    @SerializedName("ReleaseItem") var releaseItem: Boolean = false,
    @SerializedName("AllocateItem") var allocateItem: Boolean = false,
    @SerializedName("SleepUntil") var sleepUntil: String? = null,

    @SerializedName("AssignedToCollection") val assignedToCollection: List<AssignedToCollectionDto>? = emptyList(),
    @SerializedName("DelegatesCollection") val delegatesCollection: List<DelegatesCollectionDto>? = emptyList(),

    @SerializedName("EventDescription") val eventDescription: String?,
    val EventName: String?
) : ListViewItem, CacheableItem {
    override fun serialNumber(): String? = serialNumber

    override val folio: String?
        get() = processFolio

    // The title prefers EventName and falls back to processName when it is null; for example, a
    // null EventName with processName "Leave" gives the title "Leave".
    override val title: String
        get() = EventName ?: processName

    override val taskStatus: String?
        get() = status

    // The description also returns processName, so a task without an EventName shows the same text
    // as its title and its description.
    override val description: String?
        get() = processName

    override val dateStarted: String?
        get() = startDate

    override val dateDue: String?
        get() = dueDate

    override val itemInstruction: String?
        get() = instruction

    // The priority is -1 when the task is built in Kotlin without one.
    override val taskPriority: Int
        get() = priority

    // These three fixed flags always mark a task row as a task form, never as an app form or a
    // header.
    override val isTaskForm: Boolean
        get() = true

    override val isAppForm: Boolean
        get() = false

    override val isHeader: Boolean
        get() = false

    // Both cache answers read mutable flags, so they change as soon as a caller updates
    // isRelatedItemCached or isItemCacheAble.
    override fun isCached(): Boolean = isRelatedItemCached

    override val error: String?
        get() = errorState

    override fun isCacheAble(): Boolean = isItemCacheAble
}
