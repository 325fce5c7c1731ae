package com.k2.domain.data

data class TaskDto(
    val SerialNumber: String,
    val StartDate: String,
    val ActivityName: String,
    val ProcessName: String,
    var ProcessFolio: String?,
    var Instruction: String?,
    var DueDate: String?,
    val FormUrl: String? = "",
    var SelectedCustomAction: String?,
    val CustomActions: List<CustomActionsDto>? = emptyList(),
    var RedirectTo: UserDto? = null,
    var errorState: String? = null,
    var isRelatedItemCached: Boolean = false,
    var isItemCacheAble: Boolean = false,
    val Priority: Int = -1,
    var Status: String,
    var ReleaseItem: Boolean = false,
    var AllocateItem: Boolean = false,
    var SleepUntil: String? = null,

    val AssignedToCollection: List<AssignedToCollectionDto>? = emptyList(),
    val DelegatesCollection: List<DelegatesCollectionDto>? = emptyList(),

    val EventDescription: String?,
    val EventName: String?
) : ListViewItem, CacheableItem {
    override fun serialNumber(): String? = SerialNumber

    override val folio: String?
        get() = ProcessFolio

    /**
     * Falls back to ProcessName when EventName is null, so the title is never null.
     */
    override val title: String
        get() = EventName ?: ProcessName

    override val taskStatus: String?
        get() = Status

    /**
     * Shows ProcessName, not EventDescription; without an EventName it matches the title.
     */
    override val description: String?
        get() = ProcessName

    override val dateStarted: String?
        get() = StartDate

    override val dateDue: String?
        get() = DueDate

    override val itemInstruction: String?
        get() = Instruction

    /**
     * Is -1 unless a Priority was supplied.
     */
    override val taskPriority: Int
        get() = Priority

    /**
     * Always a task form; isAppForm and isHeader are always false.
     */
    override val isTaskForm: Boolean
        get() = true

    override val isAppForm: Boolean
        get() = false

    override val isHeader: Boolean
        get() = false

    /**
     * Read live from the mutable isRelatedItemCached flag.
     */
    override val isCached: Boolean
        get() = isRelatedItemCached

    override val error: String?
        get() = errorState

    override val isCacheAble: Boolean
        get() = isItemCacheAble
}
