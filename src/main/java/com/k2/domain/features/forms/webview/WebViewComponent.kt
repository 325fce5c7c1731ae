/*
 * Bridges a store-driven web form screen and its view. update receives each WebViewState from the
 * store and turns its loadState into calls on the attached WebView, plus log lines. handleAction
 * takes actions raised by the view and either passes them through or converts them through the
 * consumer, then dispatches them back to the store. The view reference and the subscription are
 * shared between these paths: attach supplies the view and re-adds the listener, and release
 * removes the listener and drops the view. Every view call goes through a null-safe reference, so
 * a state arriving with no view attached changes nothing on screen but is still logged.
 */
package com.k2.domain.features.forms.webview

import com.k2.domain.Component
import com.k2.domain.features.drafts.DraftRenameActions
import com.k2.domain.features.forms.webview.WebViewLoadState.*
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class WebViewComponent @Inject constructor(
    val store: Store,
    val logger: Logger,
    val consumer: WebViewConsumer
) :
    Listener<WebViewState>, Component<WebView> {

    @JvmField
    var webView: WebView? = null

    /**
     * Registers this component for WebViewState updates as soon as it is constructed; attach and
     * release later add and remove the listener through this subscription.
     */
    var subscription: Subscription? = store.addListener(WebViewState::class.java, this)

    override fun update(state: WebViewState) {
        // Any state not matched below falls into the empty else branch and leaves the view
        // unchanged.
        when (val loadState: WebViewLoadState = state.loadState) {
            is ShouldLoad -> {
                // Passes false as the last argument, while the TaskDraftDeleted branch passes true
                // for the same call.
                webView?.loadForm(loadState.url, loadState.id, false)
                logger.logInfo(
                    DevLoggingStandard.userActions,
                    String.format(DevLoggingStandard.smartFormLoad, loadState.url)
                )
            }
            is Loading -> {
                // Refreshing turned on here is turned off again by FinishedLoading, ShowOffline
                // and NoFormUrlAvailable.
                webView?.setRefreshing(true)
            }
            is FinishedLoading -> {
                webView?.setRefreshing(false)
                logger.logInfo(
                    DevLoggingStandard.userActions,
                    String.format(DevLoggingStandard.smartFormLoaded, loadState.url)
                )
            }
            is ShowOffline -> {
                webView?.setRefreshing(false)
                webView?.showOffline()
                webView?.reportFormCouldNotLoad(
                    loadState.title,
                    loadState.subTitle,
                    loadState.taskSerial
                )
            }
            is NoFormUrlAvailable -> {
                webView?.setRefreshing(false)
                webView?.showNoForm()
            }
            is LocalAuthRequested -> {
                webView?.proceedLocalAuth()
            }
            is ExternalAuthRequested -> {
                webView?.showAuthenticateDialog(loadState.authHost)
            }
            is RequestFormDraft -> {
                // Progress is shown before the view is asked for draft data; the later
                // ShowSaveDraftError or DraftSaved state calls dismissDialog first.
                webView?.showSavingDraftProgress()
                webView?.requestDraftData()
            }
            is ShowSaveDraftError -> {
                webView?.dismissDialog()
                // The same errorMsg goes to one of two view calls, chosen by savedSuccessfully.
                if (loadState.savedSuccessfully) {
                    webView?.showDraftSavedWithErrors(loadState.errorMsg)
                } else {
                    webView?.showDraftSaveError(loadState.errorMsg)
                }
            }
            is DraftSaved -> {
                webView?.dismissDialog()

                // Task drafts are shown with date and id only, while app drafts also pass the
                // display name.
                if (loadState.isTaskDraft) {
                    webView?.showTaskDraftSaved(loadState.draftDate, loadState.draftId)
                } else {
                    webView?.showAppDraftSaved(loadState.draftDate, loadState.displayName, loadState.draftId)
                }
            }
            is DisplayDraftDialog -> {
                webView?.showConfirmDialog(
                    loadState.dialogTitle,
                    loadState.displayName,
                    loadState.existingDraft
                )
            }
            is CloseWebView -> {
                webView?.closeWebView()
            }
            is ShowLoadDraftError -> {
                webView?.showLoadDraftError()
            }
            is FormSupportsSubmit -> {
                webView?.reportFormSupportsSubmit()
            }
            // These two states are matched by equality rather than by type, as single instances.
            NotifyUserNotAllControlsSupportDraft -> {
                webView?.showNotAllControlsSupportDraftWarning()
            }
            SavingDraftData -> {
                webView?.showSavingDraftProgress()
            }
            is UpdateDraftNameInputState -> {
                webView?.updateDraftNameInput(loadState)
            }
            is LoadPendingRequest -> {
                webView?.let {
                    it.loadPendingUrl(loadState.pendingUrl)
                }

                logger.logInfo(DevLoggingStandard.webview, String.format(DevLoggingStandard.processingNavigation, loadState.pendingUrl))
            }
            is DisplayDraftDataWarning -> {
                webView?.let {
                    it.showDraftDataWarning(loadState.pendingUrl)
                }

                logger.logInfo(DevLoggingStandard.webview, DevLoggingStandard.displayedDraftDataWarning)
            }
            is AppDraftDeleted -> {
                webView?.closeForDeletedDraft(loadState.deletedDraft.id)
            }
            is TaskDraftDeleted -> {
                // The form is reloaded only when the state carries a task whose formUrl is
                // non-null and non-empty; showDraftDeleted runs in every case, after any reload.
                if (loadState.task != null) {
                    loadState.task.formUrl?.let {
                        if (it.isNotEmpty()) {
                            webView?.loadForm(
                                it,
                                loadState.task.serialNumber,
                                true
                            )
                        }
                    }
                }
                webView?.showDraftDeleted(loadState.deletedDraft)
            }
            is ShowDownloadError -> {
                webView?.showDownloadError()

                logger.logInfo(DevLoggingStandard.webview, String.format(DevLoggingStandard.attachmentDownloadFailure, loadState.downloadUrl))
            }
            is StartDownload -> {
                webView?.let {
                    it.startDownload(loadState.downloadUrl, loadState.extension)
                }

                logger.logInfo(DevLoggingStandard.webview, String.format(DevLoggingStandard.startDownload, loadState.downloadUrl))
            }
            else -> {}
        }
    }

    /**
     * If a view is already held, the one passed here is ignored, while setWebView replaces it
     * unconditionally.
     */
    fun attach(viewToAttachTo: WebView) {
        if (webView == null) {
            webView = viewToAttachTo
        }

        // Runs on every attach, even when the held view was kept.
        subscription?.addListener()
    }

    fun release() {
        // This runs before the view reference is dropped, so stopLoading still reaches the
        // view that was attached.
        subscription?.removeListener()
        webView?.stopLoading()
        webView = null
    }

    fun handleAction(action: Action<*>) {
        // Assigned in every branch that does not return, and dispatched once at the end.
        val newAction: Action<*>

        // Branches that dispatch on their own return early so the shared dispatch below is
        // skipped, and the else branch drops any unmatched action without dispatching.
        when (action) {
            // These actions are dispatched to the store unchanged
            WebViewActions.FormLoading,
            is WebViewActions.FormDoneLoading,
            is WebViewActions.ReceivedHttpAuthRequest,

            is DraftActions.OnSaveDraftPressed,
            is DraftActions.OnSaveDraftError,
            is DraftActions.OnLoadDraftError -> newAction = action
            is WebViewActions.LoadFormUri -> newAction = consumer.checkCanLoadUrl(action.formUri, action.id)
            is DraftActions.OnSaveDraftResponseReceived -> newAction = consumer
                    .saveDraft(action.pendingDraft,
                            action.formId,
                            action.taskSerial, action.existingDraftId)
            is DraftActions.OnRenameDraftPressed -> {
                // The consumer's result is dispatched before the log line is written.
                store.dispatch(consumer.onRenameDraftPressed(action.draftId))
                logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftRenameSelected)
                return
            }
            is DraftActions.RenameDone -> {
                // With a draftId, the draft is renamed and the method returns. Without one, the
                // name saves the pending draft under that name, through the shared dispatch.
                action.draftId?.let {
                    store.dispatch(consumer.renameDraft(it, action.displayName))
                    logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftRenamed)
                    return
                }

                newAction = consumer.savePendingDraftData(action.displayName)
            }
            WebViewActions.FormCloseEventReceived -> newAction = action
            is DraftActions.OnDeleteDraftTapped -> {
                newAction = consumer.onDeleteDraftTapped(action.draftId, action.taskSerial)
            }
            is WebViewActions.FormHandlesSubmitEventReceived -> newAction = action
            is DraftActions.DraftSaveConfirmedAfterWarning -> {
                // Confirming after the warning moves on to the draft-name check, whereas
                // cancelling clears the pending draft data instead.
                store.dispatch(consumer.checkIfDraftNameRequired())
                return
            }
            is DraftActions.DraftSaveCancelledAfterWarning -> {
                store.dispatch(consumer.clearPendingDraftData())
                return
            }
            is DraftRenameActions.DraftNameInputChanged -> {
                newAction = consumer.validateDraftName(action.input, action.draftId)
            }
            is WebViewActions.RequestedNavigationToUrl -> {
                // Dispatched unchanged and logged with the pending URL; the early return keeps it
                // from being dispatched twice.
                store.dispatch(action)
                logger.logInfo(DevLoggingStandard.webview, String.format(DevLoggingStandard.requestNavigate, action.pendingUrl))
                return
            }
            is WebViewActions.UserConfirmedNavigation -> {
                store.dispatch(action)
                logger.logInfo(DevLoggingStandard.webview, String.format(DevLoggingStandard.userConfirmedNavigation, action.pendingUrl))
                return
            }
            is WebViewActions.UserCancelledNavigation -> {
                // A cancelled navigation is only logged, and nothing reaches the store.
                logger.logInfo(DevLoggingStandard.webview, String.format(DevLoggingStandard.userCancelledNavigation, action.pendingUrl))
                return
            }
            is WebViewActions.RestoreTaskDraft ->
                newAction = consumer.resumeDraft(action.draft)
            is WebViewActions.OnDownloadRequested -> newAction = action
            else -> return
        }

        // Single dispatch point for every branch that assigned newAction.
        store.dispatch(newAction)
    }

    /**
     * Unlike attach, this overwrites any held view and does not touch the subscription.
     */
    fun setWebView(view: WebView) {
        webView = view
    }
}
