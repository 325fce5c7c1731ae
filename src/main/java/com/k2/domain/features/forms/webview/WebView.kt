/*
 * Lists the operations the form screen must provide to domain code: loading form URLs, showing
 * draft save, rename and delete results, reporting load, download, offline and authentication
 * problems, and dismissing dialogs or the screen. Every method returns Unit, so none hands a
 * result back to its caller.
 */
package com.k2.domain.features.forms.webview

import com.k2.domain.data.DraftDTO

interface WebView {

    fun showNotAllControlsSupportDraftWarning()
    fun showLoadDraftError()
    fun updateDraftNameInput(state: WebViewLoadState.UpdateDraftNameInputState)
    fun showNoForm()
    fun closeWebView()
    fun showDownloadError()
    fun loadPendingUrl(url: String)
    fun showDraftDataWarning(pendingUrl: String)
    fun showDraftSaveError(msg: String)
    fun showDraftSavedWithErrors(msg: String)
    fun showDraftDeleted(deletedDraft: DraftDTO)
    fun showTaskDraftSaved(draftDate: Long, draftId: String)
    /**
     * Unlike showTaskDraftSaved, the app variant also receives the display name.
     */
    fun showAppDraftSaved(draftDate: Long, displayName: String, draftId: String)
    fun stopLoading()
    fun showAuthenticateDialog(authHost: String)
    /**
     * formObjectId may be null, matching the nullable taskSerial carried by ShowOffline.
     */
    fun reportFormCouldNotLoad(title: String, subTitle: String, formObjectId: String?)
    fun requestDraftData()
    fun reportFormSupportsSubmit()
    fun dismissDialog()
    fun proceedLocalAuth()
    fun showSavingDraftProgress()
    fun showOffline()
    /**
     * It takes the same title, name and Boolean that ConfirmSaveDraft and DisplayDraftDialog
     * carry.
     */
    fun showConfirmDialog(dialogTitle: String, displayName: String, existingDraft: Boolean)
    fun startDownload(downloadUrl: String, extension: String)
    fun loadForm(url: String, id: String, isReload: Boolean)
    fun closeForDeletedDraft(deletedDraftId: String)
    fun setRefreshing(refreshing: Boolean)
}
