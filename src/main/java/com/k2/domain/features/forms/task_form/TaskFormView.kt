/*
 * Declares the callbacks a task-form screen exposes for titles, form loading, menu item
 * visibility, dialogs, navigation and closing, so the callers can drive the screen without knowing
 * how it is built.
 */
package com.k2.domain.features.forms.task_form

interface TaskFormView {
    fun showTitle(title: String)
    fun navigateBack()
    fun refreshTaskStatus()
    fun reattachWebView()
    /**
     * taskDate may be null, so the title must be able to stand alone.
     */
    fun showTitleWithDate(taskName: String, taskDate: String?)
    /**
     * draftDate may be null, so implementations must handle a missing date.
     */
    fun showDraftTitle(draftName: String, draftDate: Long?)
    /**
     * url may be null while serialNo is required, and selectedTab is a plain index with no range
     * checked here.
     */
    fun loadTaskForm(url: String?, serialNo: String, selectedTab: Int)
    fun setShareMenuVisible(visible: Boolean)
    fun showShareActivity(taskSerialNumber: String)
    fun showRedirectActivity(taskSerialNumber: String)
    /**
     * error is nullable, so the view must cope with having no message to show.
     */
    fun showDeepLinkError(error: String?)
    /**
     * Counterpart of loadTaskForm for app forms, keyed by formId and taking no tab.
     */
    fun loadAppForm(url: String?, formId: String)
    fun setTabsVisible(visible: Boolean)
    fun showOfflineActionDialog()
    fun setSubmitMenuVisible(visible: Boolean)
    fun setOpenInBrowserMenuVisible(visible: Boolean)
    fun setDeleteDraftMenuVisible(visible: Boolean)
    fun close()
    fun showUnsharedDataDialog(actionText: String)
    fun showTaskActionsDialog(taskSerialNumber: String)
    fun showUnsavedDataDialog(actionText: String)
    fun showSleepActivity(taskSerialNumber: String)
    fun showSubmittedOn(submittedOnText: String)

    fun setSaveDraftMenuVisible(visible: Boolean)
    fun setRenameDraftMenuVisible(visible: Boolean)
    fun setSleepMenuVisible(visible: Boolean)
    fun showFormSubmittedDialog(shouldFinish: Boolean)
    fun setTaskActionMenuVisible(visible: Boolean)
    fun setRedirectMenuVisible(visible: Boolean)
}
