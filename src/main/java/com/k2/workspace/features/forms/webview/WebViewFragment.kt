/*
 * Hosts a form page in a web view and serves as the view side of a WebViewComponent. The component
 * is handed this fragment in onViewCreated, attached in onResume and released in onPause. It
 * drives the screen through the overridden WebView callbacks such as loadForm, showOffline and the
 * draft dialogs, while user and page events go back to it as actions passed to handleAction. Page
 * load progress arrives through handleStartedLoading and handleFinishedLoading, which resolve the
 * draft id, object id and form url from each URL and report to the static UrlNavigationHelper. The
 * host learns of loads, closes and submit results through the listeners set by setListeners and
 * observeState, and dependencies are injected in onCreateView, so the injected fields can be used
 * only from then on.
 */
package com.k2.workspace.features.forms.webview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.CookieManager

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.k2.domain.LifecycleAwareState
import com.k2.domain.LifecycleAwareView
import com.k2.domain.data.DraftDTO
import com.k2.domain.features.drafts.DraftRenameActions
import com.k2.domain.features.forms.FormIdExtractor
import com.k2.domain.features.forms.UrlNavigationHelper
import com.k2.domain.features.forms.webform.CallbackState
import com.k2.domain.features.forms.webform.attachments.AttachmentDownloadManager
import com.k2.domain.features.forms.webview.DraftActions
import com.k2.domain.features.forms.webview.WebView
import com.k2.domain.features.forms.webview.WebViewActions
import com.k2.domain.features.forms.webview.WebViewComponent
import com.k2.domain.features.forms.webview.WebViewFormLoadState
import com.k2.domain.features.forms.webview.WebViewLoadState
import com.k2.domain.features.forms.webview.WebViewNavState
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.outbox.undo.UndoManager
import com.k2.domain.features.sync.outbox.undo.UndoView
import com.k2.domain.features.sync.outbox.undo.UndoViewTapped
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.NetworkUpdatedEvent
import com.k2.domain.other.events.OpenFileAttachment
import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.cookies.WebkitCookieManagerProxy
import com.k2.workspace.features.drafts.DraftsFormSerializer
import com.k2.workspace.features.forms.taskform.CustomWebChromeClient
import com.k2.workspace.features.forms.taskform.CustomWebview
import com.k2.workspace.features.forms.taskform.OnlineWebViewClient
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.K2ResultsFragment
import com.k2.workspace.features.undo_view_manager.DiscardUndoView
import com.k2.workspace.injection.ActivityModule

import java.net.CookieHandler
import java.net.CookiePolicy
import java.util.UUID

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import tr.xip.errorview.ErrorView

/**
 * Besides the WebView callbacks, it listens for scroll changes to gate pull-to-refresh and for
 * undo taps to restore a deleted draft.
 */
class WebViewFragment : K2ResultsFragment(), LifecycleAwareView, WebView, ViewTreeObserver.OnScrollChangedListener, UndoViewTapped {

    /**
     * These fields are filled in onCreateView through injectDependencies, and any use before that
     * throws, which is why onPause and clearUndo check isInitialized first.
     */
    @Inject lateinit var client: OnlineWebViewClient
    @Inject lateinit var component: WebViewComponent
    @Inject lateinit var chromeClient: CustomWebChromeClient
    @Inject lateinit var draftFormSerializer: DraftsFormSerializer
    @Inject lateinit var keyValueStore: KeyValueStore
    @Inject lateinit var stringAtm: StringAtm
    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var logger: Logger
    @Inject lateinit var undoManager: UndoManager<DraftDTO>
    @Inject lateinit var attachmentDownloadManager: AttachmentDownloadManager


    /**
     * These are callbacks supplied by the host. Each stays null until observeState or setListeners
     * runs, and every call site uses ?.invoke, so events raised before then are dropped.
     */
    private var lifecycleListener: ((LifecycleAwareState) -> Unit)? = null
    private var startedListener: (() -> Unit)? = null
    private var completionListener: ((WebViewFormLoadState) -> Unit)? = null
    private var closeActivityListener: ((String?) -> Unit)? = null
    private var callbackListener: ((CallbackState) -> Unit)? = null
    /**
     * onPause dismisses and clears this dialog, so a login prompt never survives a pause.
     */
    var authDialog: MaterialDialog? = null
    private var renameDialog: MaterialDialog? = null
    var hostActivity: K2Activity? = null
    private var progressDialog: MaterialDialog? = null
    private var undoView: UndoView? = null


    /**
     * These colors stay zero until applyTheme resolves them from the theme package. Every dialog
     * and the undo view read them, so applyTheme must run before any of those are built.
     */
    private var primaryColor: Int = 0x0
    private var accentColor: Int = 0x0
    private var dialogColor: Int = 0x0
    private var textColor: Int = 0x0
    private var toastContentColor: Int = 0x0

    /**
     * Only resolveFormIds writes this field. It is non-empty only while the loaded URL carried no
     * object id and no object id was already known.
     */
    var formUrl: String = ""
        private set
    /**
     * draftId and objectId are public, so the host can read or set them. Both feed saveDraft,
     * deleteDraft, handleCallback and getFormIdentifier.
     */
    var draftId: String? = null
    var objectId: String = ""
    var pendingUrl: String = ""
    private var toolbarTitle: String = ""
    private var toolbarSubtitle: String = ""

    companion object {
        /**
         * These bundle keys are shared by newInstance and by the argument reads in onViewCreated
         * and getFormIdentifier.
         */
        private var formUriBundleKey = "FORM_URI_BUNDLE"
        fun getFormUriKey(): String {
            return formUriBundleKey
        }

        private var objectIdBundleKey = "OBJECT_ID_BUNDLE"
        fun getObjectIdKey(): String {
            return objectIdBundleKey
        }

        /**
         * The form URI may be null. Readers call getString with an empty default, and Bundle
         * returns that default for a stored null, so a missing URI is read back as an empty
         * string.
         */
        fun newInstance(formUri: String?, objectId: String): WebViewFragment {
            val frag = WebViewFragment()
            val args = Bundle()
            args.putString(getFormUriKey(), formUri)
            args.putString(getObjectIdKey(), objectId)
            frag.arguments = args
            return frag
        }
    }

    /**
     * Returns the first usable id, in the order draftId, objectId, formUrl, then the objectId
     * argument. Example: with draftId null, objectId "" and formUrl "f", the result is "f". A
     * non-null but empty draftId makes the identifier "", so the method falls through to the
     * argument.
     */
    private fun getFormIdentifier(): String {
        val identifier = draftId ?: objectId.ifEmpty { formUrl }
        return if (identifier.isNullOrEmpty()) {
            arguments?.getString(objectIdBundleKey, "") ?: ""
        } else {
            identifier
        }
    }

    /**
     * Cancels any pending undo. The guard makes this a no-op when injection has not happened yet.
     */
    private fun clearUndo() {
        if (::undoManager.isInitialized) {
            undoManager.cancelUndo()
        }
    }

    /**
     * Ends both the refresh spinner and the page load, so the two cannot get out of step.
     */
    override fun stopLoading() {
        view?.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.isRefreshing = false
        view?.findViewById<CustomWebview>(R.id.form_web_view)?.stopLoading()
    }

    /**
     * Pairs with onPause, which undoes the bus registration, the download receiver and the
     * component attachment, so this fragment gets bus events and component calls only while
     * resumed.
     */
    override fun onResume() {
        super.onResume()
        eventBus.register(this)
        client.enableDownloadReceiver()
        component.attach(this)
    }

    /**
     * Results are routed by request code alone, to either the chrome client or the web view
     * client. Codes not listed are ignored here after the superclass has seen them.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            500 -> chromeClient.handleActivityResult(requestCode, resultCode, data)
            502 -> chromeClient.handleImageResult(resultCode, data, true)
            503 -> client.handleAnnotatedImageResult(resultCode, data)
            504 -> chromeClient.handleUploadResult(resultCode, data)
        }
    }

    /**
     * Each release is guarded by isInitialized, so pausing before injection does not throw.
     */
    override fun onPause() {
        super.onPause()
        if (::eventBus.isInitialized) {
            eventBus.unregister(this)
        }
        if (::client.isInitialized) {
            client.disableDownloadReceiver()
        }
        if (::component.isInitialized) {
            component.release()
        }
        // The login dialog is dropped here; showAuthenticateDialog builds a fresh one when it is
        // needed again.
        authDialog?.dismiss()
        authDialog = null

        // Any pending undo is cancelled once the fragment leaves the foreground.
        clearUndo()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // This is called after the dialog is shown and the user grants/denies permissions...
        when (requestCode) {
            // 501 is the code passed to requestFormPermissions by the file-chooser callback wired
            // in onCreateView, and 1000 is the code of the location request made there.
            501 -> chromeClient.launchFileChooser()
            502 -> chromeClient.checkPermissionsAndLaunch(false)
            1000 -> chromeClient.checkLocationSettings()
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The scroll listener is added in onStart and removed in onStop, so onScrollChanged runs only
     * while the fragment is started. If the view is missing, both steps are skipped.
     */
    override fun onStart() {
        super.onStart()

        val viewTreeObserver = view?.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.viewTreeObserver
        viewTreeObserver?.addOnScrollChangedListener(this)
    }

    override fun onStop() {
        val viewTreeObserver = view?.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.viewTreeObserver
        viewTreeObserver?.removeOnScrollChangedListener(this)

        super.onStop()
    }

    /**
     * Releases the web view client and resets the shared UrlNavigationHelper, so the next form
     * starts with no recorded navigation.
     */
    override fun onDestroyView() {
        client.release()
        UrlNavigationHelper.reset()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Order matters here: applyTheme sets the colors that createUndoView captures, and
        // setWebView runs before the posted load action below.
        applyTheme()
        component.setWebView(this)
        configureCookies()
        createUndoView()

        // Posted to the main looper, so the initial load starts only after onViewCreated has
        // returned. Missing arguments are read as empty strings.
        runOnUiThread {
            val form = arguments?.getString(getFormUriKey(), "") ?: ""
            val objectUri = arguments?.getString(getObjectIdKey(), "") ?: ""

            component.handleAction(WebViewActions.LoadFormUri(form, objectUri))
        }

        view.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.isEnabled = true
        // The refresh reloads the page now shown and falls back to the original URI argument. The
        // local formUrl and objectId shadow the fields of the same name.
        view.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.setOnRefreshListener {
            val webview = view.findViewById<CustomWebview>(R.id.form_web_view)
            if (webview != null) {

                val formUrl = view.findViewById<CustomWebview>(R.id.form_web_view)?.url
                        ?: arguments?.getString(getFormUriKey(), "about:blank")
                // Because getFormIdentifier prefers draftId, reloading a draft keeps its draft id.
                val objectId = getFormIdentifier()


                component.handleAction(WebViewActions.LoadFormUri(formUrl.toString(), objectId))
            }
        }
    }

    /**
     * The component calls this as the rename input changes, to set the dialog text and to enable
     * or disable the save button.
     */
    override fun updateDraftNameInput(state: WebViewLoadState.UpdateDraftNameInputState) {
        runOnUiThread {
            renameDialog?.contentView?.setText(state.subTitleText)
            renameDialog?.getActionButton(DialogAction.POSITIVE)?.isEnabled = state.positiveButtonEnabled
        }
    }

    /**
     * Pull-to-refresh is allowed only at the top of the page. A scrollY of 0 enables it, while any
     * other value or a missing web view (null compared with 0) disables it, so a downward swipe
     * mid-page scrolls the page instead of reloading it.
     */
    override fun onScrollChanged() {
        view?.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.apply {
            isEnabled = view?.findViewById<CustomWebview>(R.id.form_web_view)?.scrollY == 0
        }
    }


    /**
     * LoadWebPage is built with this fragment and invoked on the main thread, with url, isReload
     * and id passed through unchanged.
     */
    @SuppressLint("SetJavaScriptEnabled") override fun loadForm(url: String, id: String, isReload: Boolean) = runOnUiThread {
        LoadWebPage(this, url, isReload, id)()
    }


    /**
     * Forwards the geolocation choice to the chrome client.
     */
    fun setChromeFlag(value: Boolean) {
        chromeClient.allowGeolocation(value)
    }

    /**
     * Tells the page whether the device is online by setting its _runtimeMode global to "normal"
     * or "offline". The result of the evaluation is only logged.
     */
    @Subscribe
    fun networkChangeEvent(networkUpdatedEvent: NetworkUpdatedEvent) {
        val js = if (networkUpdatedEvent.isConnected) {
            "_runtimeMode=\"normal\""
        } else {
            "_runtimeMode=\"offline\""
        }
        view?.findViewById<CustomWebview>(R.id.form_web_view)?.evaluateJavascript(js, { networkState -> logger.logInfo(DevLoggingStandard.connectionStatus, DevLoggingStandard.formConnectionState, networkState) })
    }

    /**
     * Until this runs, the started, completion, close and callback events are silently dropped. A
     * second call replaces all four listeners.
     */
    fun setListeners(startedListener: () -> Unit, completionListener: (WebViewFormLoadState) -> Unit, closeActivityListener: (String?) -> Unit, callbackState: (CallbackState) -> Unit) {
        this.startedListener = startedListener
        this.completionListener = completionListener
        this.closeActivityListener = closeActivityListener
        this.callbackListener = callbackState
    }

    /**
     * Always posts through a new main-looper Handler, even when already on the main thread. The
     * block therefore runs later, and callers cannot assume it has run when they return.
     */
    private fun runOnUiThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post { block() }
    }

    /**
     * This dialog cannot be cancelled, so the user must pick a button. Each button hands the
     * pending URL back to the component, which decides whether navigation goes ahead.
     */
    override fun showDraftDataWarning(pendingUrl: String) {
        runOnUiThread {
            MaterialDialog.Builder(context!!)
                    .backgroundColor(dialogColor)
                    .title(getString(R.string.warning))
                    .contentColor(textColor)
                    .content(getString(R.string.draft_data_lost_warning))
                    .cancelable(false)
                    .canceledOnTouchOutside(false)
                    .positiveText(resources.getString(R.string.okay_string))
                    .positiveColor(accentColor)
                    .onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                        component.handleAction(WebViewActions.UserConfirmedNavigation(pendingUrl))
                        dialog.dismiss()
                    })
                    .negativeText(resources.getString(R.string.cancel))
                    .negativeColor(accentColor)
                    .onNegative(MaterialDialog.SingleButtonCallback { dialog, _ ->
                        component.handleAction(WebViewActions.UserCancelledNavigation(pendingUrl))
                        dialog.dismiss()
                    })
                    .build()
                    ?.show()
        }
    }

    /**
     * A plain error dialog that back, an outside touch or OK can dismiss.
     */
    override fun showDraftSaveError(msg: String) {
        runOnUiThread({
            MaterialDialog.Builder(context!!)
                    .backgroundColor(dialogColor)
                    .title(resources.getString(R.string.error))
                    .contentColor(textColor)
                    .content(msg)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .positiveText(resources.getString(R.string.okay_string))
                    .positiveColor(accentColor)
                    .onPositive(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
                    .onNegative(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
                    .build()
                    ?.show()
        })
    }

    /**
     * Same dialog shape as showDraftSaveError, but with the saved-with-errors title.
     */
    override fun showDraftSavedWithErrors(msg: String) {
        runOnUiThread({
            MaterialDialog.Builder(context!!)
                    .backgroundColor(dialogColor)
                    .title(resources.getString(R.string.drafts_saved_with_errors))
                    .contentColor(textColor)
                    .content(msg)
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .positiveText(resources.getString(R.string.okay_string))
                    .positiveColor(accentColor)
                    .onPositive(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
                    .onNegative(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
                    .build()
                    ?.show()
        })
    }

    /**
     * Posted, so the spinner changes only after the current main-thread work ends.
     */
    override fun setRefreshing(refreshing: Boolean) {
        runOnUiThread {
            view?.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.isRefreshing = refreshing
        }
    }

    /**
     * Only one listener is held, and a later call replaces it. onBackPressed is the only sender in
     * this fragment.
     */
    override fun observeState(listener: (LifecycleAwareState) -> Unit) {
        lifecycleListener = listener
    }

    /**
     * The application context must be a K2Application with a logged-in component, or the cast or
     * the injection fails.
     */
    private fun injectDependencies(context: Context) {
        (context.applicationContext as K2Application).loggedInComponent
                .plus(ActivityModule(activity))
                .inject(this)
    }

    /**
     * Stores the host and the starting draft id. That id feeds saveDraft, renameDraft and
     * getFormIdentifier until resolveFormIds overwrites it on the next load.
     */
    fun attachActivity(activity: K2Activity, draftId: String?) {
        hostActivity = activity
        this.draftId = draftId
    }

    fun handleStartedLoading(loading: WebViewNavState.StartedLoading, isBackNav: Boolean) {
        try {
            if (activity != null) {
                // The toolbar texts are cached here so openFileAttachment can restore them later.
                // A missing toolbar leaves an empty string.
                toolbarTitle = activity!!.findViewById<Toolbar>(R.id.task_form_toolbar)?.title?.toString() ?: ""
                toolbarSubtitle = activity!!.findViewById<Toolbar>(R.id.task_form_toolbar)?.subtitle?.toString() ?: ""
            }
        } catch (e: Exception) {
            // The toolbar texts are only cached for restoring later, so a failure here is not fatal
        }


        // Ids are resolved from the requested URL before the host hears that loading started. On
        // back navigation the last entry is popped first, and then the requested URL is set as
        // pending.
        resolveFormIds(loading.requestedUrl)
        startedListener?.invoke()
        component.handleAction(WebViewActions.FormLoading)
        if (isBackNav) UrlNavigationHelper.popUrl()
        UrlNavigationHelper.setPendingUrl(loading.requestedUrl)
    }

    fun handleFinishedLoading(loading: WebViewNavState.FinishedLoading) {
        // Ids come from the loaded URL rather than the requested one, so a load that ends on a
        // different URL reports that URL's ids.
        resolveFormIds(loading.loadedUrl)
        val title = view?.findViewById<CustomWebview>(R.id.form_web_view)?.title ?: ""

        completionListener?.invoke(WebViewFormLoadState.FormFinishedLoading(loading.loadedUrl, title, objectId, draftId))
        component.handleAction(WebViewActions.FormDoneLoading(loading.loadedUrl))
        UrlNavigationHelper.recordNavigation(loading.loadedUrl)
    }

    /**
     * Runs on the main thread. It restores the cached toolbar texts, skipping empty ones, then
     * broadcasts the file data under the same action as a finished download, with read URI
     * permission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openFileAttachment(event: OpenFileAttachment) {
        if (activity != null) {
            if (toolbarTitle.isNotEmpty()) {
                activity?.findViewById<Toolbar>(R.id.task_form_toolbar)?.setTitle(toolbarTitle)
            }
            if (toolbarSubtitle.isNotEmpty()) {
                activity?.findViewById<Toolbar>(R.id.task_form_toolbar)?.setSubtitle(toolbarSubtitle)
            }
        }


        val openAttachment = Intent("android.intent.action.DOWNLOAD_COMPLETE")
        openAttachment.putExtra("ATTACHMENT_MANUAL_OPEN_FILE_DATA", event.fileData)
        openAttachment.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context?.sendBroadcast(openAttachment)
    }

    /**
     * These settings apply to the whole process. WebView cookies are accepted, and a proxy with an
     * accept-all policy becomes the default java.net CookieHandler used by HttpURLConnection.
     */
    private fun configureCookies() {
        CookieManager.getInstance().setAcceptCookie(true)
        CookieHandler.setDefault(WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL))
    }

    override fun requestDraftData() {
        runOnUiThread {
            // The registered lambdas read formUrl, objectId and draftId when they fire, not when
            // they are registered, so a load in between changes what is reported.
            draftFormSerializer.setCallbacks({
                component.handleAction(DraftActions.OnSaveDraftResponseReceived(it, formUrl, objectId, draftId))
            }, { msg, showRetryButton ->
                component.handleAction(DraftActions.OnSaveDraftError(msg, showRetryButton))
            })
        }
    }


    override fun onSearchClosed() {

    }

    override fun onSearchOpened() {

    }

    /**
     * Returns false when the helper yields an earlier URL and the web view loads it, meaning back
     * was consumed. True tells the caller to handle back itself. A missing web view is checked
     * against an empty URL.
     */
    fun navigateBackInWebView(): Boolean {
        val webView = view?.findViewById<CustomWebview>(R.id.form_web_view)

        return when (val result = UrlNavigationHelper.navigateBack(webView?.url ?: "")) {
            is UrlNavigationHelper.NavigationState.GoBack -> {
                view?.findViewById<CustomWebview>(R.id.form_web_view)?.loadUrl(result.url)
                false
            }
            else -> true
        }
    }

    /**
     * isVisible is ignored. Whenever the undo manager yields a pending draft, the last navigation
     * entry is popped and the component restores that draft.
     */
    override fun onUndoVisibilityChanged(isVisible: Boolean) {
        val draft = undoManager.takePendingItem()
        if (draft != null) {
            UrlNavigationHelper.popUrl()
            component.handleAction(WebViewActions.RestoreTaskDraft(draft))
        }
    }

    /**
     * Page callbacks are translated here: some become component actions, others go to the host
     * listener with the current ids attached, and unlisted states are ignored.
     */
    fun handleCallback(h: CallbackState) {
        when (h) {
            is CallbackState.FormHandlesSubmit -> {
                component.handleAction(WebViewActions.FormHandlesSubmitEventReceived)
                // The first flag is true only when an object id is known.
                callbackListener?.invoke(CallbackState.FormSubmitData(objectId.isNotEmpty(), draftId))
            }
            is CallbackState.FormSubmitReceived -> {
                callbackListener?.invoke(CallbackState.FormSubmitReceivedData(formUrl, draftId))
            }
            is CallbackState.DraftLoadFailed -> {
                // Clearing draftId stops later saves and getFormIdentifier from reusing the id
                // that failed to load.
                draftId = null
                component.handleAction(DraftActions.OnLoadDraftError)
            }
            is CallbackState.FormCloseRule -> {
                component.handleAction(WebViewActions.FormCloseEventReceived)
            }

            is CallbackState.FormSubmittedReceived -> {

                // The serializer callbacks are registered on the main thread. Success reports the
                // state's item id together with the serializer result, while failure reports only
                // the message.
                runOnUiThread {

                    draftFormSerializer.setCallbacks({
                        callbackListener?.invoke(CallbackState.FormSubmitted(null, h.itemId, it))
                    }, { msg, _ ->
                        callbackListener?.invoke(CallbackState.FormSubmitted(msg))
                    })

                }
            }

            is CallbackState.TaskFormActionedOnForm -> {
                callbackListener?.invoke(CallbackState.TaskFormActionedOnForm)
            }
            else -> {}
        }
    }

    override fun showDraftDeleted(draft: DraftDTO) {
        runOnUiThread {
            // No undo is offered when createUndoView found no view. Otherwise the deleted draft is
            // scheduled with the deleted-draft text.
            undoView?.let {
                undoManager.scheduleUndo(draft, getString(R.string.draft_deleted), false, it)
            }
        }
    }

    override fun reportFormSupportsSubmit() {
        runOnUiThread {
            callbackListener?.invoke(CallbackState.FormSubmitData(objectId.isNotEmpty(), draftId))
        }
    }

    /**
     * Must run after applyTheme, because the colors are passed by value. It also needs the root
     * view and an attached context.
     */
    private fun createUndoView() {
        view?.let { rootView ->
            undoView = DiscardUndoView(
                    this,
                    rootView,
                    accentColor,
                    toastContentColor,
                    context!!.resources.getString(R.string.drafts_undo_delete_text)
            )
        }
    }

    /**
     * Passes the deleted draft id, where closeWebView passes null.
     */
    override fun closeForDeletedDraft(deletedDraftId: String) = runOnUiThread { closeActivityListener?.invoke(deletedDraftId) }

    override fun showTaskDraftSaved(draftDate: Long, newDraftId: String) {
        runOnUiThread {
            // draftId is updated before the host is told, so any save that follows targets the new
            // draft.
            draftId = newDraftId
            callbackListener?.invoke(CallbackState.TaskDraftSaved(draftDate, objectId))
        }
    }


    override fun showAppDraftSaved(draftDate: Long, draftName: String, newDraftId: String) {
        runOnUiThread {
            // Same order as showTaskDraftSaved: the id is stored first, then reported along with
            // the name.
            draftId = newDraftId
            callbackListener?.invoke(CallbackState.AppDraftSaved(draftDate, draftName, newDraftId))
        }
    }


    override fun loadPendingUrl(url: String) {
        runOnUiThread {
            view?.findViewById<CustomWebview>(R.id.form_web_view)?.loadUrl(url)
        }
    }

    override fun onSearchQueryChanged(searchQuery: String) {
    }

    /**
     * A random UUID name keeps each download distinct. For example, extension "pdf" gives
     * "<uuid>.pdf", which is used for both name arguments.
     */
    override fun startDownload(downloadUrl: String, extension: String) {
        runOnUiThread {
            val fileName = "${UUID.randomUUID()}.$extension"
            attachmentDownloadManager.downloadAttachment(downloadUrl, fileName, fileName, false)
        }
    }

    override fun reportFormCouldNotLoad(title: String, subTitle: String, formObjectId: String?) {
        runOnUiThread {
            // A null formObjectId keeps the current objectId, but the host still receives the
            // null.
            if (formObjectId != null) {
                objectId = formObjectId
            }
            completionListener?.invoke(WebViewFormLoadState.FormCouldNotLoad(title, subTitle, formObjectId))
        }
    }


    override fun showLoadDraftError() {
        runOnUiThread {
            MaterialDialog.Builder(context!!)
                    .backgroundColor(dialogColor)
                    .title(resources.getString(R.string.drafts_failed_to_load))
                    .contentColor(textColor)
                    .content(resources.getString(R.string.contact_admin))
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .positiveText(resources.getString(R.string.okay_string))
                    .positiveColor(accentColor)
                    .onPositive(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() })
                    .onNegative(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() }).build()
                    ?.show()
        }
    }

    /**
     * Pull-to-refresh is disabled here, unlike the closed state in closeWebView, so this error
     * screen cannot be refreshed away.
     */
    override fun showNoForm() {

        // Unlike most view callbacks this method is not posted, so it touches the views directly
        // and must be called on the main thread.
        view?.findViewById<CustomWebview>(R.id.form_web_view)?.visibility = View.GONE
        view?.findViewById<ErrorView>(R.id.webview_errorview)?.a(R.drawable.ic_form_error)
        view?.findViewById<ErrorView>(R.id.webview_errorview)?.f(R.string.task_form_no_form)
        view?.findViewById<ErrorView>(R.id.webview_errorview)?.d(R.string.task_form_no_url)
        view?.findViewById<ErrorView>(R.id.webview_errorview)?.visibility = View.VISIBLE

        view?.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.isEnabled = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The activity must already be attached. Injection happens here, before the view exists,
        // so onViewCreated and all later callbacks can use the injected fields.
        val activity = activity!!
        injectDependencies(activity)
        // Wires the chrome client: file-chooser permissions go through
        // requestFormPermissions(501), data goes to the web view client, and location uses code
        // 1000. onRequestPermissionsResult routes both codes back.
        chromeClient.attachCallbacks(this, { requestFormPermissions(501) }, { client.sendData(it) }, {
            super.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1000)
        })
        return inflater.inflate(R.layout.fragment_form_web_view, container, false)
    }

    /**
     * With a host listener, the host closes with a null id. Without one, the fragment shows a
     * closed-form state and re-enables pull-to-refresh, so a swipe reloads the form.
     */
    override fun closeWebView() {
        runOnUiThread {
            if (closeActivityListener != null) {
                closeActivityListener!!.invoke(null)
            } else {
                view?.findViewById<CustomWebview>(R.id.form_web_view)?.stopLoading()
                view?.findViewById<CustomWebview>(R.id.form_web_view)?.visibility = View.GONE
                view?.findViewById<ErrorView>(R.id.webview_errorview)?.a(R.drawable.ic_form_empty)
                view?.findViewById<ErrorView>(R.id.webview_errorview)?.f(R.string.closed_form)
                view?.findViewById<ErrorView>(R.id.webview_errorview)?.d(R.string.pull_down_to_refresh)
                view?.findViewById<ErrorView>(R.id.webview_errorview)?.visibility = View.VISIBLE

                view?.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.isEnabled = true
            }
        }
    }

    fun requestFormPermissions(requestCode: Int) {
        // Camera and storage permissions go through requestPermissionsSafely with the caller's
        // code.
        val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        super.requestPermissionsSafely(permissions, requestCode)
    }

    override fun showDownloadError() {
        runOnUiThread {
            MaterialDialog.Builder(context!!)
                    .backgroundColor(dialogColor)
                    .title(getString(R.string.action_form_action))
                    .contentColor(textColor)
                    .content(getString(R.string.webform_downloaded_attachment_error))
                    .cancelable(true)
                    .canceledOnTouchOutside(true)
                    .positiveText(resources.getString(R.string.okay_string))
                    .positiveColor(accentColor)
                    .onNegative(MaterialDialog.SingleButtonCallback { dialog, _ -> dialog.dismiss() }).build()
                    ?.show()
        }
    }


    override fun proceedLocalAuth() {
        client.proceedAuth()
    }

    /**
     * renameDraft, saveDraft and deleteDraft each pass the current ids to the component, which
     * drives the resulting dialogs back through this fragment.
     */
    fun renameDraft() = component.handleAction(DraftActions.OnRenameDraftPressed(draftId))

    override fun showNotAllControlsSupportDraftWarning() {
        runOnUiThread {
            progressDialog?.dismiss()
            // Replaces any progress dialog with a blocking warning. Continuing or cancelling is
            // reported to the component and dismisses the dialog.
            progressDialog = MaterialDialog.Builder(context!!)
                    .title(resources
                            .getString(R.string.warning))
                    .contentColor(textColor)
                    .content(resources
                            .getString(R.string.not_all_controls_support_drafts))
                    .canceledOnTouchOutside(false)
                    .backgroundColor(dialogColor)
                    .positiveText(resources
                            .getString(R.string.offline_forms_continue))
                    .onPositive(MaterialDialog.SingleButtonCallback { _, _ ->
                        component.handleAction(DraftActions.DraftSaveConfirmedAfterWarning)
                        progressDialog?.dismiss()
                    })
                    .onNegative(MaterialDialog.SingleButtonCallback { _, _ ->
                        component.handleAction(DraftActions.DraftSaveCancelledAfterWarning)
                        progressDialog?.dismiss()
                    })
                    .positiveColor(accentColor)
                    .negativeText(resources
                            .getString(R.string.cancel))
                    .negativeColor(accentColor)
                    .cancelable(false)
                    .typeface("Roboto-Medium.ttf", "Roboto-Regular.ttf")
                    .show()
            progressDialog?.show()
        }
    }

    fun saveDraft() = component.handleAction(DraftActions.OnSaveDraftPressed(draftId, formUrl, objectId))

    fun deleteDraft() = component.handleAction(DraftActions.OnDeleteDraftTapped(draftId, objectId))

    /**
     * Unlike showNoForm, this leaves the pull-to-refresh state as it is.
     */
    override fun showOffline() {
        runOnUiThread {
            view?.findViewById<CustomWebview>(R.id.form_web_view)?.visibility = View.GONE
            view?.findViewById<ErrorView>(R.id.webview_errorview)?.a(R.drawable.ic_form_error)
            view?.findViewById<ErrorView>(R.id.webview_errorview)?.f(R.string.connection_offline)
            view?.findViewById<ErrorView>(R.id.webview_errorview)?.d(R.string.pull_down_to_refresh)
            view?.findViewById<ErrorView>(R.id.webview_errorview)?.visibility = View.VISIBLE
        }
    }

    override fun showSavingDraftProgress() {
        runOnUiThread {
            progressDialog?.dismiss()

            // autoDismiss is off and the dialog is cancelable, so it stays until back is pressed,
            // dismissDialog runs or a later dialog replaces it.
            MaterialDialog.Builder(context!!)
                    .backgroundColor(dialogColor)
                    .contentColor(textColor)
                    .cancelable(true)
                    .autoDismiss(false)
                    .canceledOnTouchOutside(false)
                    .title(resources.getString(R.string.drafts_saving_dialog))
                    .progress(true, 0)
                    .progressIndeterminateStyle(true)
                    .build().let {
                        progressDialog = it
                        progressDialog?.show()
                    }
        }
    }

    // The object id found in the url takes precedence; without one the url itself is kept
    private fun resolveFormIds(formUrl: String) {

        // The pair holds the draft id first and the object id second.
        val newIds = FormIdExtractor.extractIds(formUrl)

        // draftId is always overwritten, so a URL without a draft id clears it.
        draftId = newIds.first


        // Example: an object id "42" sets objectId to "42" and clears formUrl.
        if (newIds.second != null)
        {
            objectId = newIds.second.toString()
            this.formUrl = ""
        }
        else if (objectId == "")
        {
            objectId = ""
            this.formUrl = formUrl

        }
    }

    fun submitForm() {
        // Asks the page's runtime bridge to perform its submit, and ignores the JavaScript result.
        view?.findViewById<CustomWebview>(R.id.form_web_view)?.evaluateJavascript("SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime({'methodName':'performSubmit'})") { }
    }

    fun onActivityClosed() {
        try {
            // Tears the web view down in the order stop, pause, destroy. Any failure is logged
            // instead of thrown.
            view?.findViewById<CustomWebview>(R.id.form_web_view)?.stopLoading()
            view?.findViewById<CustomWebview>(R.id.form_web_view)?.onPause()
            view?.findViewById<CustomWebview>(R.id.form_web_view)?.destroy()
        } catch (e: Exception) {
            logger.logError(DevLoggingStandard.lifecycle, "Error during onActivityClosed: " + e.message)
        }
    }

    /**
     * Not posted, so the caller must be on the main thread.
     */
    fun loadUrl(taskFormUrl: String) = run { view?.findViewById<CustomWebview>(R.id.form_web_view)?.loadUrl(taskFormUrl) }

    override fun showConfirmDialog(dialogTitle: String, displayName: String, existingDraft: Boolean) {
        runOnUiThread {
            val positiveButtonText = if (existingDraft) {
                resources.getString(R.string.okay_string)
            } else {
                resources.getString(R.string.save)
            }

            // alwaysCallInputCallback sends every edit to the component, which answers through
            // updateDraftNameInput. OK sends RenameDone with the current input, and Cancel also
            // closes any progress dialog.
            renameDialog = MaterialDialog.Builder(context!!)
                    .inputType(1)
                    .input(resources.getString(R.string.name_of_draft), displayName) { _, input -> component.handleAction(DraftRenameActions.DraftNameInputChanged(input.toString(), draftId ?: "")) }
                    .alwaysCallInputCallback()
                    .title(dialogTitle)
                    .contentColor(textColor)
                    .titleColor(textColor)
                    .content(getString(R.string.draft_name_instructions))
                    .canceledOnTouchOutside(false)
                    .backgroundColor(dialogColor)
                    .positiveText(positiveButtonText)
                    .onPositive(MaterialDialog.SingleButtonCallback { dialog, _ ->
                        component.handleAction(DraftActions.RenameDone(draftId, dialog.inputEditText?.text.toString()))
                        renameDialog?.dismiss()
                    })
                    .onNegative(MaterialDialog.SingleButtonCallback { _, _ ->
                        renameDialog?.dismiss()
                        progressDialog?.dismiss()
                    }).positiveColor(accentColor)
                    .negativeText(resources.getString(R.string.cancel))
                    .negativeColor(accentColor)
                    .cancelable(false)
                    .typeface("Roboto-Medium.ttf", "Roboto-Regular.ttf")
                    .build()

            renameDialog?.show()
        }
    }

    private fun applyTheme() {
        // Needs both the view and the context. The ErrorView lookups use !!, so this throws if
        // called before the view exists.
        val themePackage = CustomThemeManager.getThemePackage(context!!)
        primaryColor = ContextCompat.getColor(context!!, themePackage.primaryColor)
        accentColor = ContextCompat.getColor(context!!, themePackage.accentColor)
        dialogColor = ContextCompat.getColor(context!!, themePackage.baseTheme.contentBackgroundColor)
        view?.findViewById<SwipeRefreshLayout>(R.id.form_web_view_refresh)?.setColorSchemeColors(primaryColor, accentColor, primaryColor, accentColor)
        textColor = ContextCompat.getColor(context!!, themePackage.baseTheme.primaryTextColor)
        toastContentColor = ContextCompat.getColor(context!!, R.color.genericToastContentColor)
        view?.findViewById<ErrorView>(R.id.webview_errorview)!!.c(textColor)
        view?.findViewById<ErrorView>(R.id.webview_errorview)!!.g(textColor)
        view?.findViewById<ErrorView>(R.id.webview_errorview)!!.e(ContextCompat.getColor(context!!, themePackage.baseTheme.secondaryTextColor))
        view?.findViewById<CustomWebview>(R.id.form_web_view)?.setBackgroundColor(ContextCompat.getColor(context!!, themePackage.baseTheme.backgroundColor))
    }

    override fun showAuthenticateDialog(authHost: String) {
        // Not posted. Login dismisses the dialog and passes the credentials to the web view
        // client, while cancel dismisses it and cancels authentication there.
        authDialog = MaterialDialog.Builder(context!!)
                .customView(R.layout.authenticate_custom_dialog, true)
                .backgroundColor(dialogColor)
                .positiveText(resources.getString(R.string.login))
                .positiveColor(accentColor)
                .negativeText(resources.getString(R.string.cancel))
                .negativeColor(accentColor)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .typeface("Roboto-Medium.ttf", "Roboto-Regular.ttf")
                .build()
        AuthenticateCustomView(authDialog!!, authHost, "", { username: String, password: String ->
            authDialog?.dismiss()
            client.authenticate(username, password)
        }, {
            authDialog?.dismiss()
            client.cancelAuth()
        }, context)

        authDialog?.setCancelable(false)
        authDialog?.show()
    }

    override fun dismissDialog() {
        runOnUiThread {
            // The reference is cleared so that later dismiss calls through this field do nothing.
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    override fun onBackPressed(backArrowShown: Boolean) {
        // Any pending undo is cancelled before the host hears BackClicked.
        clearUndo()
        lifecycleListener?.invoke(LifecycleAwareState.BackClicked)
    }
}
