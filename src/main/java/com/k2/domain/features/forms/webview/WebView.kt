package com.k2.domain.features.forms.webview

import com.k2.domain.data.DraftDTO

/**
 * Every member returns Unit, so the caller gets no result back from the view.
 */
interface WebView {

    fun onSaveConfirmed()
    fun onSaveCancelled()
    fun updateDraftNameInput(state: WebViewLoadState.UpdateDraftNameInputState)
    fun onDraftSaved()
    fun onDraftRenamed()
    fun onDraftDeleted()
    fun showMessage(message: String)
    fun showWarning(message: String)
    fun showInfo(message: String)
    fun showNotice(message: String)
    fun showDraftDeleted(deletedDraft: DraftDTO)
    fun showDraftSaved(draftDate: Long, displayName: String)
    /**
     * Unlike showDraftSaved, the task variant also receives the draft id.
     */
    fun showTaskDraftSaved(draftDate: Long, displayName: String, draftId: String)
    fun clearDraftState()
    fun openDraft(draftId: String)
    /**
     * draftId may be null, matching the nullable ids carried by the draft actions.
     */
    fun showSaveError(dialogTitle: String, errorMsg: String, draftId: String?)
    fun navigateBack()
    fun hideLoading()
    fun dismissDialog()
    fun showDraftSaveWarning()
    fun reloadForm()
    fun onLoadComplete()
    fun showConfirmDialog(dialogTitle: String, displayName: String, existingDraft: Boolean)
    fun showDraftDialog(dialogTitle: String, displayName: String)
    fun showConfirmSaveDialog(dialogTitle: String, displayName: String, existingDraft: Boolean)
    fun showErrorMessage(errorMsg: String)
    fun setSaveEnabled(enabled: Boolean)
}
