/*
 * Defines the closed set of states and one-off signals for a form web view, covering page loading,
 * offline display, authentication, drafts and downloads. Payload-free cases are singleton objects,
 * and cases that need data are data classes carrying only that data.
 */
package com.k2.domain.features.forms.webview

import com.k2.domain.data.DraftDTO
import com.k2.domain.data.TaskDto

/**
 * Being sealed, every subtype lives in this file, so a `when` over it can be exhaustive without an
 * else branch, and adding a case breaks such exhaustive `when` expressions.
 */
sealed class WebViewLoadState {
    object None : WebViewLoadState()
    object Loading : WebViewLoadState()
    /**
     * A null taskSerial means the offline state has no task attached.
     */
    data class ShowOffline(
        val title: String,
        val subTitle: String,
        val taskSerial: String?
    ) : WebViewLoadState()

    data class ShouldLoad(
        val url: String,
        val id: String
    ) : WebViewLoadState()

    data class FinishedLoading(val url: String) : WebViewLoadState()
    object NoFormUrlAvailable : WebViewLoadState()
    object LocalAuthRequested : WebViewLoadState()
    data class ExternalAuthRequested(val authHost: String) : WebViewLoadState()
    /**
     * Both fields are sent together, so the error state also reports whether the save itself
     * succeeded.
     */
    data class ShowSaveDraftError(
        val errorMsg: String,
        val savedSuccessfully: Boolean
    ) : WebViewLoadState()
    object ShowLoadDraftError : WebViewLoadState()
    object RequestFormDraft : WebViewLoadState()
    data class DraftSaved(
        val draftDate: Long,
        val displayName: String,
        val isTaskDraft: Boolean,
        val draftId: String
    ) : WebViewLoadState()
    data class DisplayDraftDialog(
        val dialogTitle: String,
        val displayName: String,
        val existingDraft: Boolean
    ) : WebViewLoadState()
    object CloseWebView : WebViewLoadState()
    data class AppDraftDeleted(val deletedDraft: DraftDTO) : WebViewLoadState()
    /**
     * Unlike AppDraftDeleted, this case also carries a task, which may be null.
     */
    data class TaskDraftDeleted(val deletedDraft: DraftDTO, val task: TaskDto?) : WebViewLoadState()
    object FormSupportsSubmit: WebViewLoadState()
    object NotifyUserNotAllControlsSupportDraft: WebViewLoadState()
    object SavingDraftData: WebViewLoadState()
    data class LoadPendingRequest(val pendingUrl: String): WebViewLoadState()
    data class DisplayDraftDataWarning(val pendingUrl: String): WebViewLoadState()
    data class UpdateDraftNameInputState(val subTitleText: String, val positiveButtonEnabled: Boolean): WebViewLoadState()
    data class ShowDownloadError(val downloadUrl: String): WebViewLoadState()
    /**
     * Data classes compare by value, so two downloads with the same url and extension are equal.
     */
    data class StartDownload(
        val downloadUrl: String,
        val extension: String
    ): WebViewLoadState()
}
