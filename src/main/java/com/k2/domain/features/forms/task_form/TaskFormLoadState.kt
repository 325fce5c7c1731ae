package com.k2.domain.features.forms.task_form

sealed class TaskFormLoadState {
    object None: TaskFormLoadState()
    /**
     * id holds the form id for app forms and the task serial number for task forms; app forms
     * pass -1 as selectedTab (the default tab).
     */
    data class ShouldLoad(val url: String?, val id: String, val isTaskForm: Boolean, val selectedTab: Int): TaskFormLoadState()
    data class DeepLinkError(val error: String?): TaskFormLoadState()
    object CloseWebView: TaskFormLoadState()
    data class LoadDraft(val draftUrl: String, val appFormId: String, val draftDisplayName: String, val draftDate: Long, val draftId: String) : TaskFormLoadState()
    data class DisplayRedirectActivity(val taskSerialNumber: String): TaskFormLoadState()
    data class DisplayShareActivity(val taskSerialNumber: String): TaskFormLoadState()
    data class DisplaySleepActivity(val taskSerialNumber: String): TaskFormLoadState()
    object Loading: TaskFormLoadState()
    /**
     * toolbarInfo stays untyped on the value side, so readers must check its type themselves.
     */
    data class UpdateToolbarDetails(val toolbarInfo: Pair<String, Any>, val draftId: String?, val serialNo: String, val isTaskExists: Boolean) : TaskFormLoadState()
    object TaskFormActionedOnForm: TaskFormLoadState()
}
