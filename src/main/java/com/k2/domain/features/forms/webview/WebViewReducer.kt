/*
 * Turns web view and draft actions into a new WebViewLoadState for a Suas store. `reduce` maps
 * each action it knows to one load state and copies the rest of WebViewState unchanged. It returns
 * null for any other action. For HTTP auth requests it calls `matchesHost`, which uses
 * `extractHost` to strip the scheme, port and path from the page URL before comparing it with the
 * auth host.
 */
package com.k2.domain.features.forms.webview

import com.k2.domain.features.drafts.DraftRenameActions
import zendesk.suas.Action
import zendesk.suas.Reducer

internal class WebViewReducer : Reducer<WebViewState>() {

    override fun getInitialState(): WebViewState {
        return WebViewState()
    }

    /**
     * Several actions share a result: OnSaveDraftPressed, SaveExistingDraft and SaveNewTaskDraft
     * all yield RequestFormDraft. ConfirmSaveDraft and DisplayDraftDialog both yield
     * DisplayDraftDialog with the same three fields.
     */
    override fun reduce(state: WebViewState, action: Action<*>): WebViewState? {
        val loadState = when (action) {
            is WebViewActions.IsOfflineAndNotCached -> {
                WebViewLoadState.ShowOffline(action.title, action.subTitle, action.taskSerial)
            }
            is WebViewActions.LoadFormUri -> {
                WebViewLoadState.ShouldLoad(action.formUri, action.id)
            }
            WebViewActions.FormLoading -> {
                WebViewLoadState.Loading
            }
            is WebViewActions.FormDoneLoading -> {
                WebViewLoadState.FinishedLoading(action.formUri)
            }
            WebViewActions.NoFormUrlAvailable -> {
                WebViewLoadState.NoFormUrlAvailable
            }
            is WebViewActions.ReceivedHttpAuthRequest -> {
                // A challenge from the page's own host, compared ignoring case, is handled
                // locally. A challenge from any other host carries `authHost` on to
                // ExternalAuthRequested.
                if (matchesHost(action.authHost, action.host)) {
                    WebViewLoadState.LocalAuthRequested
                } else {
                    WebViewLoadState.ExternalAuthRequested(action.authHost)
                }
            }
            is DraftActions.OnSaveDraftPressed -> {
                WebViewLoadState.RequestFormDraft
            }
            is DraftActions.OnSaveDraftError -> {
                WebViewLoadState.ShowSaveDraftError(action.errorMsg, action.savedSuccessfully)
            }
            is DraftActions.ConfirmSaveDraft -> {
                WebViewLoadState.DisplayDraftDialog(
                    action.dialogTitle,
                    action.displayName,
                    action.isRename
                )
            }
            is DraftActions.DraftSaved -> {
                WebViewLoadState.DraftSaved(
                    action.draftDate,
                    action.displayName,
                    action.isTaskDraft,
                    action.draftId
                )
            }
            is DraftActions.DisplayDraftDialog -> {
                WebViewLoadState.DisplayDraftDialog(
                    action.dialogTitle,
                    action.displayName,
                    action.isRename
                )
            }
            DraftActions.SaveExistingDraft -> {
                WebViewLoadState.RequestFormDraft
            }
            DraftActions.OnLoadDraftError -> {
                WebViewLoadState.ShowLoadDraftError
            }
            is WebViewActions.FormCloseEventReceived -> {
                WebViewLoadState.CloseWebView
            }
            is DraftActions.AppDraftDeleted -> {
                WebViewLoadState.AppDraftDeleted(action.deletedDraft)
            }
            is DraftActions.TaskDraftDeleted -> {
                WebViewLoadState.TaskDraftDeleted(action.deletedDraft, action.task)
            }
            DraftActions.SaveNewTaskDraft -> {
                WebViewLoadState.RequestFormDraft
            }
            is WebViewActions.FormHandlesSubmitEventReceived -> {
                WebViewLoadState.FormSupportsSubmit
            }
            DraftActions.NotifyNotAllControlsSupportDrafts -> {
                WebViewLoadState.NotifyUserNotAllControlsSupportDraft
            }
            DraftActions.SavingPendingDraftAfterConfirmation -> {
                WebViewLoadState.SavingDraftData
            }
            is DraftRenameActions.UpdateDraftNameInputState -> {
                WebViewLoadState.UpdateDraftNameInputState(action.subTitleText, action.positiveButtonEnabled)
            }
            is WebViewActions.RequestedNavigationToUrl -> {
                // Leaving a page that has a draft id first shows a warning.
                // UserConfirmedNavigation below then loads the same `pendingUrl`.
                if (action.draftId.isNullOrEmpty()) {
                    WebViewLoadState.LoadPendingRequest(action.pendingUrl)
                } else {
                    WebViewLoadState.DisplayDraftDataWarning(action.pendingUrl)
                }
            }
            is WebViewActions.UserConfirmedNavigation -> {
                WebViewLoadState.LoadPendingRequest(action.pendingUrl)
            }
            is WebViewActions.OnDownloadRequested -> {
                // A null or empty extension turns the download into an error. Otherwise
                // `isNullOrEmpty` smart-casts `extension` to a non-null String for StartDownload.
                if (action.extension.isNullOrEmpty()) {
                    WebViewLoadState.ShowDownloadError(action.downloadUrl)
                } else {
                    WebViewLoadState.StartDownload(action.downloadUrl, action.extension)
                }
            }
            else -> {
                // Returning null rather than the current state is how a Suas reducer reports that
                // nothing changed.
                return null
            }
        }

        // Only `loadState` is replaced. `deletedDraft` keeps its previous value because no branch
        // sets it.
        return state.copy(
            loadState = loadState
        )
    }

    fun matchesHost(authHost: String, host: String): Boolean {
        val verifyHost = extractHost(host)

        return if (verifyHost == authHost) true else {
            verifyHost.equals(authHost, ignoreCase = true)
        }
    }

    fun extractHost(host: String): String {
        val startIndex = host.indexOf("//").let { startIndex ->
            if (startIndex == -1) {
                0
            } else {
                startIndex + 2
            }
        }

        val endIndex: Int = host.indexOf('/', startIndex).let {
            if (it < 0) {
                host.length
            } else {
                it
            }
        }

        // Only a colon before the path separator marks a port. In "a.b/x:y" the colon at 5 lies
        // past endIndex 3, so the result is "a.b".
        val colonIndex = host.indexOf(':', startIndex)

        return if (colonIndex in 1..(endIndex - 1)) {
            host.substring(startIndex, colonIndex)
        } else {
            host.substring(startIndex, endIndex)
        }
    }
}
