/*
 * Hosts a task form or app form: it reads one launch extra, sends the matching load action to the
 * injected TaskFormComponent, and then draws whatever the component asks for through the
 * TaskFormView callbacks. Task forms get a ViewPager with a form tab and an info tab, while app
 * forms and drafts place a single WebViewFragment in web_view_holder. Many menu clicks, back
 * presses, activity results, event-bus events and web view callbacks become TaskFormActions, most
 * of them carrying webViewFragment's objectId. Injection must finish in initContent before any
 * component call, and views and listeners attach in onResume and detach in onPause. Most view
 * callbacks are posted to the main looper, so they may arrive from any thread.
 */
package com.k2.workspace.features.forms.taskform

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.tabs.TabLayout
import com.k2.domain.features.forms.task_form.TaskFormActions
import com.k2.domain.features.forms.task_form.TaskFormComponent
import com.k2.domain.features.forms.task_form.TaskFormView
import com.k2.domain.features.forms.task_form.actions.TaskFormActionDialogComponent
import com.k2.domain.features.forms.webform.CallbackState
import com.k2.domain.features.forms.webview.WebViewFormLoadState
import com.k2.domain.features.lifecycle.timeout.AllLockEvents
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.OpenImageEvent
import com.k2.domain.other.events.ShouldAuthEvent
import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.auth.ExternalAuthenticationActivity
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.forms.taskform.actions.DefaultTaskFormActionDialog
import com.k2.workspace.features.forms.taskform.annotateimage.AnnotateImageActivity
import com.k2.workspace.features.forms.taskform.info.InfoFragment
import com.k2.workspace.features.forms.taskform.tabs.TaskTabsAdapter
import com.k2.workspace.features.forms.webview.WebViewFragment
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import com.k2.workspace.features.user_actions.SleepTaskActivity
import com.k2.workspace.features.user_actions.UserSearchActivity
import com.k2.workspace.features.utilities.TransitionHelper
import com.k2.workspace.features.utilities.applyMarginsForDevice
import com.k2.workspace.injection.ActivityModule

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_task_form.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TaskFormActivity : K2Activity(), TaskFormView, TabLayout.OnTabSelectedListener, TimeoutLockView {

    @Inject
    lateinit var component: TaskFormComponent
    @Inject
    lateinit var taskFormActionDialog: DefaultTaskFormActionDialog
    @Inject
    lateinit var taskFormActionDialogComponent: TaskFormActionDialogComponent
    @Inject
    lateinit var stringAtm: StringAtm
    @Inject
    lateinit var dateBuilder: DateBuilder
    @Inject
    lateinit var logger: Logger
    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager
    @Inject
    lateinit var timeoutLockComponent: TimeoutLockComponent
    @Inject
    lateinit var errorStateViewHandler: ErrorStateViewHandler
    @Inject
    lateinit var eventBus: EventBus

    /**
     * Shared by getOrCreateWebViewFragment, loadAppForm and initWebViewFragment; most component
     * actions read its objectId and fall back to an empty string while it is null.
     */
    var webViewFragment: WebViewFragment? = null
    /**
     * Created once by getOrCreateInfoFragment and cleared by releaseFragments; refreshTaskStatus
     * calls are skipped while it is null.
     */
    private var infoFragment: InfoFragment? = null
    /**
     * Stored by onCreateOptionsMenu; the set...MenuVisible methods do nothing until it is set.
     */
    private var menu: Menu? = null

    /**
     * Resolved from themePackage in applyThemeColors; they stay 0 until initContent runs.
     */
    private var selectedColor: Int = 0
    private var unselectedTextColor: Int = 0
    var unselectedColor: Int = 0
    private var accentColor: Int = 0
    var backgroundColor: Int = 0
    /**
     * Tab icons built in applyThemeColors; the tab listeners and setupTabs read them, so tabs must
     * not be wired before initContent.
     */
    private lateinit var formSelected: Drawable
    private lateinit var infoSelected: Drawable
    private lateinit var formUnselected: Drawable
    private lateinit var infoUnselected: Drawable

    /**
     * Replaced with a new adapter each time loadTaskForm runs.
     */
    var taskTabsAdapter: TaskTabsAdapter? = null
    /**
     * Empty until loadTaskForm or loadAppForm runs. Also used for open_in_browser.
     */
    var currentUrl: String = ""
    /**
     * Delay for selecting the initial tab in loadTaskForm.
     */
    val delayMillis = 300L

    companion object {

        /**
         * The extra keys used by these launchers must match those read in dispatchInitialAction
         * and onAutoFedAuthComplete. Each launcher applies the slide-in transition
         * after startActivity.
         */
        fun launchWithDeepLinkData(context: Context, data: String) {
            val intent = Intent(context, TaskFormActivity::class.java)
            intent.putExtra("DEEP_LINK_DATA", data)
            context.startActivity(intent)
            TransitionHelper.applyTransition(context, TransitionHelper.getSlideInRightTransition())
        }
        fun launchWithFormUrl(context: Context, formId: String){
            val bundle = Bundle().apply {
                putString("FORM_URL", formId)
            }
            val intent = Intent(context, TaskFormActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
            TransitionHelper.applyTransition(context, TransitionHelper.getSlideInRightTransition())
        }

        fun launchWithTaskSerialNumber(context: Context, taskId: String){
            val bundle = Bundle().apply {
                putString("TASK_SERIAL_NUMBER", taskId)
            }
            val intent = Intent(context, TaskFormActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
            TransitionHelper.applyTransition(context, TransitionHelper.getSlideInRightTransition())
        }

        fun launchForResultWithDraftId(context: AppCompatActivity, draftId: String) {
            val bundle = Bundle().apply {
                putString("DRAFT_ID", draftId)
            }
            val intent = Intent(context, TaskFormActivity::class.java)
            intent.putExtras(bundle)
            // The caller gets result 451 with DELETED_DRAFT_ID from finishWithDeletedDraft when a
            // draft is deleted; the other close paths in this class set no result.
            context.startActivityForResult(intent, 505)
            TransitionHelper.applyTransition(context, TransitionHelper.getSlideInRightTransition())
        }

    }

    // Title Methods

    override fun showDeepLinkError(error: String?) {
        // Resets the title to the app name, hides the content holder, passes R.string.deep_link
        // and the error text to the error view and then makes it visible; the views are
        // null-checked.
        supportActionBar?.title = getString(R.string.app_name)
        task_form_activity_content_holder?.visibility = View.GONE
        task_form_errorview?.f(R.string.deep_link)
        task_form_errorview?.b(error)
        task_form_errorview?.visibility = View.VISIBLE
    }

    override fun showTitle(appFormDisplayName: String) {
        // Clearing the subtitle removes a date left by an earlier showTitleWithDate or
        // showDraftTitle.
        supportActionBar?.title = appFormDisplayName
        supportActionBar?.subtitle = ""
    }

    private fun finishWithDeletedDraft(draftId: String?){
        // resetTaskDialogStatus must run before releaseFragments clears webViewFragment, because
        // it captures objectId at call time. For draft "d7" the result is 451 with
        // DELETED_DRAFT_ID = "d7"; finish() then runs releaseFragments again, which finds both
        // fields null and does nothing.
        resetTaskDialogStatus()
        val bundle = Bundle().apply {
            putString("DELETED_DRAFT_ID", draftId)
        }
        val intent = Intent().apply {
            putExtras(bundle)
        }
        setResult(451, intent)
        releaseFragments()
        finish()
    }

    fun getOrCreateInfoFragment(objectId: String) : InfoFragment {
        // objectId is used only on the first call; later calls return the cached fragment even for
        // another id, until releaseFragments clears it.
        if(infoFragment == null){
            infoFragment = InfoFragment.newInstance(objectId)
        }
        return infoFragment as InfoFragment
    }

    /**
     * Builds the fragment from currentUrl, so currentUrl must be set first, as loadTaskForm does.
     * An existing fragment is reused, but its objectId is updated on every call.
     */
    fun getOrCreateWebViewFragment(draftId: String) : WebViewFragment{
        if(webViewFragment == null){
            initWebViewFragment(currentUrl, draftId)
        }
        webViewFragment?.objectId = draftId
        return webViewFragment as WebViewFragment
    }

    private fun processTaskActionedOnMainThread(action: String){
        // Posted so that callbacks from the action dialog reach the component on the main thread;
        // objectId is read when the post runs, so it is empty if the fragment was released in
        // between.
        runOnUiThread {
            component.handleAction(TaskFormActions.TaskFormActioned(webViewFragment?.objectId ?: "", action))
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Task action, sleep, share and redirect go through the component with the current
        // objectId and draftId, which are empty and null without a fragment; submit and the draft
        // items call the fragment directly and do nothing while it is null.
        when (item.itemId) {
            R.id.action_task_action -> {
                component.handleAction(TaskFormActions.TaskFormActionMenuSelected(webViewFragment?.objectId ?: "", webViewFragment?.draftId))
            }
            R.id.menu_sleep -> {
                component.handleAction(TaskFormActions.TaskFormSleepSelected(webViewFragment?.objectId ?: "", webViewFragment?.draftId))
            }
            R.id.menu_share -> {
                component.handleAction(TaskFormActions.TaskFormShareSelected(webViewFragment?.objectId ?: "", webViewFragment?.draftId))
            }
            R.id.menu_redirect -> {
                component.handleAction(TaskFormActions.TaskFormRedirectSelected(webViewFragment?.objectId ?: "", webViewFragment?.draftId))
            }
            R.id.task_menu_submit_form -> {
                webViewFragment?.submitForm()
            }
            R.id.action_save_draft -> {
                webViewFragment?.saveDraft()
            }
            R.id.action_rename_draft -> {
                webViewFragment?.renameDraft()
            }
            R.id.action_delete_draft -> {
                webViewFragment?.deleteDraft()
            }
            R.id.open_in_browser -> {
                // The item is hidden at inflation and shown only through
                // setOpenInBrowserMenuVisible; a click opens the stored currentUrl with
                // ACTION_VIEW.
                val uri = Uri.parse(currentUrl)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        }
        // super's result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 400 or 401 with RESULT_OK, the fragment's objectId is passed as the action
        // argument, and processTaskActionedOnMainThread reads it again as the id. Other result
        // codes for these two requests are ignored.
        if(requestCode == 400 && resultCode == Activity.RESULT_OK){
            processTaskActionedOnMainThread(webViewFragment?.objectId ?: "")
        }else if(requestCode == 401 && resultCode == Activity.RESULT_OK){
            processTaskActionedOnMainThread(webViewFragment?.objectId ?: "")
        }else if(requestCode == 1000){
            // For request 1000 every result code reaches the fragment, reduced to a true or false
            // flag.
            webViewFragment?.setChromeFlag(resultCode == Activity.RESULT_OK)
        }
    }

    /**
     * Lets other classes forward a result through the same branches; data is always null on this
     * path.
     */
    fun onFormResult(requestCode: Int, resultCode: Int) = onActivityResult(requestCode, resultCode, null)

    override fun onSupportNavigateUp(): Boolean {
        // Sends the toolbar up arrow into the same close logic as the system back button.
        onBackPressed()
        return true
    }

    /**
     * super is never called. The activity closes only when the component reacts to OnCloseWebView.
     * If the fragment exists but navigateBackInWebView() is not true, back does nothing here.
     */
    override fun onBackPressed() {
        var actionArgs: TaskFormActions.OnCloseWebView? = null

        if (webViewFragment == null) {
            actionArgs = TaskFormActions.OnCloseWebView("")
        }
        else if (webViewFragment?.navigateBackInWebView() == true) {
            // resetTaskDialogStatus only posts ResetTaskState, so the component handles
            // OnCloseWebView, which is dispatched directly below, before ResetTaskState.
            resetTaskDialogStatus()
            actionArgs = TaskFormActions.OnCloseWebView(webViewFragment?.objectId ?: "")
        }
        actionArgs?.let{
            component.handleAction(it)
        }
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        // Orientation is logged again, and the web_view_holder margins are recomputed for the new
        // device state.
        super.onConfigurationChanged(newConfig)
        logDeviceDetails()
        applyMarginsForDevice(deviceDetailsManager, findViewById(R.id.web_view_holder))
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_task_form
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The stored menu lets the later visibility setters work. Each item named below is tinted
        // with unselectedColor and hidden; OnMenuInflated then lets the component show the right
        // ones. setOptionalIconsVisible is a restricted MenuBuilder call, which is why the lint
        // check is suppressed.
        this.menu = menu
        val inflater = menuInflater
        inflater.inflate(R.menu.toolbar_menu, menu)
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        menu.findItem(R.id.action_task_action)?.isVisible = false
        menu.findItem(R.id.menu_redirect)?.icon?.setTint(unselectedColor)
        menu.findItem(R.id.menu_redirect)?.isVisible = false
        menu.findItem(R.id.menu_share)?.icon?.setTint(unselectedColor)
        menu.findItem(R.id.menu_share)?.isVisible = false
        menu.findItem(R.id.menu_sleep)?.icon?.setTint(unselectedColor)
        menu.findItem(R.id.menu_sleep)?.isVisible = false
        menu.findItem(R.id.action_save_draft)?.icon?.setTint(unselectedColor)
        menu.findItem(R.id.action_save_draft)?.isVisible = false
        menu.findItem(R.id.action_rename_draft)?.icon?.setTint(unselectedColor)
        menu.findItem(R.id.action_rename_draft)?.isVisible = false
        menu.findItem(R.id.action_delete_draft)?.icon?.setTint(unselectedColor)
        menu.findItem(R.id.action_delete_draft)?.isVisible = false
        menu.findItem(R.id.action_save_draft)?.icon?.setTint(unselectedColor)
        menu.findItem(R.id.action_save_draft)?.isVisible = false
        menu.findItem(R.id.open_in_browser)?.icon?.setTint(unselectedColor)
        menu.findItem(R.id.open_in_browser)?.isVisible = false
        component.handleAction(TaskFormActions.OnMenuInflated)
        return true
    }

    override fun onNewIntent(intent: Intent?) {
        // super.finish() skips this class's finish override, so releaseFragments and the fade
        // transition do not run before the new intent is started.
        super.onNewIntent(intent)
        super.finish()
        startActivity(intent)
    }

    override fun finish() {
        // close, finishWithDeletedDraft and direct finish calls all end here, so the fragments are
        // released on each of them; the slide-left transition is applied after super.finish().
        releaseFragments()
        super.finish()
        TransitionHelper.applyTransition(this, TransitionHelper.fadeInSlideInLeftTransition)
    }

    override fun onPause() {
        // Each register or attach in onResume is undone here, and the action dialog also gets
        // onCancelRequested.
        super.onPause()
        eventBus.unregister(this)
        timeoutLockComponent.detach()
        component.detachView()
        errorStateViewHandler.detach()
        taskFormActionDialog.onCancelRequested()
    }

    override fun onResume() {
        super.onResume()
        // Registration and attachment are repeated on every resume, so returning from
        // AppLockActivity, SleepTaskActivity or UserSearchActivity reconnects this view.
        eventBus.register(this)
        timeoutLockComponent.attach(this)
        component.attachView(this)
        errorStateViewHandler.attach(task_form_activity_content_holder)
        taskFormActionDialog.attachView()
    }

    private fun runOnUiThread(function: () -> Unit){
        // Calls in this class that pass a lambda use this method instead of
        // Activity.runOnUiThread. It always posts to the main looper, even from the main thread,
        // so the block runs after the current call returns rather than at once; each call creates
        // a new Handler.
        Handler(Looper.getMainLooper()).post { function() }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun appLockRemovedEvent(event: AllLockEvents.AppLockRemoved) {
        onAutoFedAuthComplete()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun openImageEvent(openImageEvent: OpenImageEvent) {
        // Opens the image view-only in AnnotateImageActivity with the URL the event builds.
        AnnotateImageActivity.launchViewOnly(this, openImageEvent.eventBuildWebUrl())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shouldAuthEvent(shouldAuthEvent: ShouldAuthEvent) {
        // Shows the re-auth toast, then starts external authentication with the event's converted
        // URL and the flags true and false.
        Toast.makeText(this, R.string.login_re_auth_to_download_title, Toast.LENGTH_LONG).show()
        ExternalAuthenticationActivity.start(this, shouldAuthEvent.event_IURLConverter(), true, false)
    }

    // Auth Functions

    override fun onAutoFedAuthComplete() {
        this.runOnUiThread {
            // Only a DEEP_LINK_DATA extra is dispatched again; an activity opened by serial
            // number, form URL or draft id does nothing here.
            val deeplinkData = intent?.extras?.getString("DEEP_LINK_DATA")
            deeplinkData?.let {
                component.handleAction(TaskFormActions.DeepLinkLoaded(it))
            }
        }
    }

    // Android Lifecycle Functions

    override fun initContent() {
        setSupportActionBar(task_form_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = (getString(R.string.loading))
        // The tabs stay hidden until setTabsVisible(true).
        tab_layout.visibility = View.GONE
        // Theme setup can run before injection because applyThemeColors uses no @Inject field.
        applyThemeColors()
        (applicationContext as K2Application).loggedInComponent.plus(ActivityModule(this)).inject(this)
        // Injection must come first, because setView, applyMarginsForDevice and
        // dispatchInitialAction all use lateinit fields filled by the line above.
        component.setView(this)
        timeoutLockComponent.setView(this)
        applyMarginsForDevice(deviceDetailsManager, findViewById(R.id.web_view_holder))
        dispatchInitialAction()
    }

    private fun releaseFragments(){
        // Calls the fragments' onDestroyView directly and clears both references, so the next
        // getOrCreate call builds new fragments; a second run sees null and does nothing.
        webViewFragment?.onDestroyView()
        webViewFragment?.onActivityClosed()

        webViewFragment = null

        infoFragment?.onDestroyView()
        infoFragment = null
    }
    // View Initialization Functions

    private fun applyThemeColors() {
        val themePackage = this.themePackage
        // selectedColor (primary) colours the toolbar, the selected tab icons and the selected tab
        // text; unselectedColor (primary text) tints unselected tab icons, menu icons and dialog
        // titles.
        selectedColor = ContextCompat.getColor(this, themePackage.primaryColor)
        unselectedTextColor = ContextCompat.getColor(this, themePackage.baseTheme.secondaryTextColor)
        unselectedColor = ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor)
        accentColor = ContextCompat.getColor(this, themePackage.accentColor)
        backgroundColor = ContextCompat.getColor(this, themePackage.baseTheme.backgroundColor)

        task_form_toolbar.popupTheme = themePackage.baseTheme.styleRes

        // SRC_IN keeps each drawable's shape and replaces its colour with the filter colour; !!
        // throws if a drawable resource cannot be loaded.
        formSelected = AppCompatResources.getDrawable(this, R.drawable.ic_task_tab_form_selected)!!
        formSelected.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
        infoSelected = AppCompatResources.getDrawable(this, R.drawable.ic_task_tab_info_selected)!!
        infoSelected.setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN)
        formUnselected = AppCompatResources.getDrawable(this, R.drawable.ic_task_tab_form)!!
        formUnselected.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN)
        infoUnselected = AppCompatResources.getDrawable(this, R.drawable.ic_task_tab_info)!!
        infoUnselected.setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN)

        task_form_toolbar.setBackgroundColor(selectedColor)
        tab_layout.setBackgroundColor(ContextCompat.getColor(this, this.themePackage.baseTheme.backgroundColor))

        task_form_errorview.c(unselectedColor)
        task_form_errorview.g(unselectedColor)
        task_form_errorview.e(unselectedTextColor)
    }

    private fun displayFormNotSubmittedDialog() {
        runOnUiThread {

            val formNotSubmittedDialog = MaterialDialog.Builder(this).apply {
                backgroundColor(this@TaskFormActivity.backgroundColor)

                title(resources.getString(R.string.form_not_submitted))
                titleColor(unselectedColor)
                // With autoDismiss(false) the button handler has to dismiss the dialog itself, as
                // each dialog in this class does.
                autoDismiss(false)
                canceledOnTouchOutside(false)

                positiveText(resources.getString(R.string.okay_string))

                onPositive { dialog, _ ->
                    dialog.dismiss()
                }

            }.build()

            formNotSubmittedDialog?.show()
        }
    }

    private fun dispatchInitialAction() {
        // Extras are checked in a fixed order, so if several were present the first wins: serial
        // number, then form URL, then draft id, then deep link data. With none, nothing is
        // dispatched and the title stays on the loading text.
        val taskSerial = intent?.extras?.getString("TASK_SERIAL_NUMBER")
        val formUrl = intent?.extras?.getString("FORM_URL")
        val draftId = intent?.extras?.getString("DRAFT_ID")
        val deepLinkData = intent?.extras?.getString("DEEP_LINK_DATA")

        if (taskSerial != null) {
            component.handleAction(TaskFormActions.TaskFormLoad(taskSerial))
        } else if (formUrl != null) {
            component.handleAction(TaskFormActions.AppFormLoad(formUrl))
        } else if (draftId != null){
            component.handleAction(TaskFormActions.DraftAppFormLoad(draftId))
        } else if (deepLinkData != null) {
            component.handleAction(TaskFormActions.DeepLinkLoaded(deepLinkData))
        }
    }

    private fun logDeviceDetails() {
        // Nothing is logged when the manager reports neither landscape nor portrait.
        if (deviceDetailsManager.isLandscape()) {
            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationLandscape)
        } else if (deviceDetailsManager.isPortrait()) {
            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationPortrait)
        }
    }

    /**
     * The objectId is read when this method is called, so releasing fragments afterwards does not
     * affect the posted check. It dispatches nothing when objectId is null or empty.
     */
    private fun resetTaskDialogStatus() {
        val objectId = webViewFragment?.objectId
        runOnUiThread {
            if(objectId?.isNotEmpty() == true){
                component.handleAction(TaskFormActions.ResetTaskState)
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        // Positions other than 0 and 1 are ignored; a null tab throws from !!.
        when (tab!!.position) {
            0 -> tab.setIcon(formUnselected)
            1 -> tab.setIcon(infoUnselected)
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // Unlike onTabSelected, a reselect also moves the pager, notifies the component and, for
        // tab 1, refreshes task status; for example, tapping Info again while on Info reloads its
        // status.
        view_pager.currentItem = tab!!.position
        component.handleAction(TaskFormActions.OnTabSelected(tab.position))

        when (tab.position) {
            0 -> tab.setIcon(formSelected)
            1 -> {
                tab.setIcon(infoSelected)
                infoFragment?.refreshTaskStatus()
            }
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Only the icon is swapped here; the page change comes from setupWithViewPager in
        // loadTaskForm.
        when (tab!!.position) {
            0 -> tab.setIcon(formSelected)
            1 -> tab.setIcon(infoSelected)
        }
    }

    // TaskFormView Required Methods

    override fun showLock() {
        runOnUiThread {
            // The lock screen opens over this activity; AppLockRemoved later retries deep link
            // loading.
            AppLockActivity.start(this)
        }
    }

    override fun navigateBack() {
        // Follows onBackPressed, including the cases where it dispatches nothing.
        onBackPressed()
    }

    override fun refreshTaskStatus() {
        runOnUiThread {
            infoFragment?.refreshTaskStatus()
        }
    }

    override fun showTitleWithDate(taskName: String, taskDate: String?) {
        runOnUiThread {
            supportActionBar?.title = taskName
            // A null or empty date gives an empty subtitle; any other value goes through
            // formatStringDateTimeLabel.
            supportActionBar?.subtitle = taskDate?.takeIf { it.isNotEmpty() }?.let { dateBuilder.formatStringDateTimeLabel(taskDate) } ?: ""
        }
    }

    override fun showDraftTitle(draftName: String, draftDate: Long?) {
        runOnUiThread {
            supportActionBar?.title = draftName
            // A null timestamp clears the subtitle; otherwise formatDateWithPrefix is called with
            // the flag true.
            supportActionBar?.subtitle = draftDate?.let { dateBuilder.formatDateWithPrefix(it, true) } ?: ""
        }
    }

    override fun showOfflineActionDialog() {
        runOnUiThread {
            val retryDialog = MaterialDialog.Builder(this).apply {
                backgroundColor(this@TaskFormActivity.backgroundColor)

                title(resources.getString(R.string.offline_forms_no_connection_to_server))
                titleColor(unselectedColor)
                content(resources.getString(R.string.offline_forms_request_cannot_be_processed))
                autoDismiss(false)
                canceledOnTouchOutside(false)

                positiveText(resources.getString(R.string.offline_forms_continue))

                // The positive button dispatches FormActionContinue and the negative button
                // FormActionSendToOutbox, and each then dismisses the dialog.
                onPositive { dialog, _ ->
                    component.handleAction(TaskFormActions.FormActionContinue)
                    dialog.dismiss()
                }

                negativeText(resources.getString(R.string.offline_forms_send_to_outbox))

                onNegative { dialog, _ ->
                    component.handleAction(TaskFormActions.FormActionSendToOutbox)
                    dialog.dismiss()
                }
            }.build()

            retryDialog?.show()
        }
    }

    override fun showUnsavedDataDialog(actionText: String) {
        runOnUiThread {

            val unsavedDataDialog = MaterialDialog.Builder(this).apply {
                backgroundColor(this@TaskFormActivity.backgroundColor)

                title(resources.getString(R.string.task_draft_unsaved_changes_title))
                titleColor(unselectedColor)

                // The resource is a format string, and actionText fills its placeholder; the same
                // actionText goes back to the component on confirm.
                content(String.format(resources.getString(R.string.task_draft_unsaved_changes_content), actionText))
                autoDismiss(false)
                canceledOnTouchOutside(false)

                positiveText(resources.getString(R.string.offline_forms_continue))
                positiveColor(accentColor)

                // objectId is read when the button is pressed, not when the dialog is built.
                onPositive { dialog, _ ->
                    component.handleAction(
                        TaskFormActions.TaskDraftActionConfirmed(webViewFragment?.objectId ?: "", actionText)
                    )
                    dialog.dismiss()
                }

                negativeText(resources.getString(R.string.cancel))
                negativeColor(accentColor)

                onNegative { dialog, _ ->
                    dialog.dismiss()
                }

            }.build()

            unsavedDataDialog?.show()
        }
    }

    override fun showUnsharedDataDialog(actionText: String) {
        runOnUiThread {

            // Same confirm path as showUnsavedDataDialog, but the content is fixed text and
            // actionText only travels back in TaskDraftActionConfirmed.
            val unsharedDataDialog = MaterialDialog.Builder(this).apply {
                backgroundColor(this@TaskFormActivity.backgroundColor)

                title(resources.getString(R.string.task_draft_unsaved_changes_title))
                titleColor(unselectedColor)

                content(resources.getString(R.string.task_draft_unshared_data))
                autoDismiss(false)
                canceledOnTouchOutside(false)

                positiveText(resources.getString(R.string.offline_forms_continue))

                onPositive { dialog, _ ->
                    component.handleAction(TaskFormActions.TaskDraftActionConfirmed(webViewFragment?.objectId ?: "", actionText))
                    dialog.dismiss()
                }

                negativeText(resources.getString(R.string.cancel))

                onNegative { dialog, _ ->
                    dialog.dismiss()
                }

            }.build()

            unsharedDataDialog?.show()
        }
    }

    /**
     * These setters are posted, so any thread may call them. Each one toggles the single menu
     * item it names.
     */
    override fun setSubmitMenuVisible(isVisible: Boolean) {
        runOnUiThread { menu?.findItem(R.id.task_menu_submit_form)?.isVisible = isVisible }
    }

    override fun setTabsVisible(isVisible: Boolean) {
        runOnUiThread {
            if(isVisible) {
                tab_layout?.visibility = View.VISIBLE
            } else{
                // Selecting tab 0 before hiding means the form page is showing when the tabs
                // disappear.
                tab_layout?.getTabAt(0)?.select()
                tab_layout?.visibility = View.GONE
            }
        }
    }

    override fun setRedirectMenuVisible(isVisible: Boolean) {
        runOnUiThread { menu?.findItem(R.id.menu_redirect)?.isVisible = isVisible }
    }

    override fun setTaskActionMenuVisible(isVisible: Boolean) {
        runOnUiThread { menu?.findItem(R.id.action_task_action)?.isVisible = isVisible }
    }

    override fun setSleepMenuVisible(isVisible: Boolean) {
        runOnUiThread { menu?.findItem(R.id.menu_sleep)?.isVisible = isVisible }
    }

    override fun setRenameDraftMenuVisible(isVisible: Boolean) {
        runOnUiThread { menu?.findItem(R.id.action_rename_draft)?.isVisible = isVisible }
    }

    override fun setSaveDraftMenuVisible(isVisible: Boolean) {
        runOnUiThread { menu?.findItem(R.id.action_save_draft)?.isVisible = isVisible }
    }

    override fun setDeleteDraftMenuVisible(isVisible: Boolean) {
        runOnUiThread { menu?.findItem(R.id.action_delete_draft)?.isVisible = isVisible }
    }

    override fun setOpenInBrowserMenuVisible(isVisible: Boolean) {
        runOnUiThread { menu?.findItem(R.id.open_in_browser)?.isVisible = isVisible }
    }

    override fun showFormSubmittedDialog(shouldFinish: Boolean) {
        runOnUiThread {

            val formSubmittedDialog = MaterialDialog.Builder(this).apply {
                backgroundColor(this@TaskFormActivity.backgroundColor)

                title(resources.getString(R.string.form_submitted))
                titleColor(unselectedColor)
                autoDismiss(false)
                canceledOnTouchOutside(false)

                positiveText(resources.getString(R.string.okay_string))

                // OK runs close(), which resets task state, releases the fragments and finishes.
                onPositive { dialog, _ ->
                    dialog.dismiss()
                    close()
                }

            }.build()

            formSubmittedDialog?.show()
        }
    }

    override fun setShareMenuVisible(isVisible: Boolean) {
        runOnUiThread { menu?.findItem(R.id.menu_share)?.isVisible = isVisible }
    }

    fun setupTabs() {
        // Both tabs start with unselected icons, and the listener swaps in the selected icon on
        // later selection events; the listener is added each time this runs.
        tab_layout.getTabAt(0)?.setIcon(formUnselected)
        tab_layout.getTabAt(1)?.setIcon(infoUnselected)
        tab_layout.setTabTextColors(unselectedTextColor, selectedColor)
        tab_layout.addOnTabSelectedListener(this)
    }

    override fun reattachWebView() {
        // Hands this activity back to the existing fragment with a null second argument; nothing
        // happens without a fragment.
        webViewFragment?.attachActivity(this, null)
    }

    override fun showSleepActivity(taskSerialNumber: String) {
        runOnUiThread {
            SleepTaskActivity.start(this, taskSerialNumber)
        }
    }
    override fun showSubmittedOn(submittedOnText: String) {
        runOnUiThread {
            // Only the subtitle changes; the title stays as it was.
            supportActionBar?.subtitle = dateBuilder.formatSubmittedOn(submittedOnText)
        }
    }

    override fun showTaskActionsDialog(taskSerialNumber: String) {
        runOnUiThread {
            // Each call re-initializes the dialog and sets its listeners before showing the
            // actions for taskSerialNumber. A chosen action goes through
            // processTaskActionedOnMainThread, and a dismissal posts DialogDismissed, so both
            // reach the component on the main looper.
            taskFormActionDialog.initialize(this, taskFormActionDialogComponent, stringAtm)
            taskFormActionDialog.setActionListener { actionedTaskSerialNumber ->
                processTaskActionedOnMainThread(actionedTaskSerialNumber)
            }
            taskFormActionDialog.setDismissedListener {
                runOnUiThread {
                    component.handleAction(TaskFormActions.DialogDismissed)
                }
            }
            taskFormActionDialog.displayActionsDialog(taskSerialNumber)
        }
    }

    override fun showShareActivity(taskSerialNumber: String) {
        runOnUiThread {
            // Sharing uses the untyped user search and redirecting uses the typed one, both for
            // the same serial number.
            UserSearchActivity.startSearchUntyped(this, taskSerialNumber)
        }
    }

    override fun showRedirectActivity(taskSerialNumber: String) {
        runOnUiThread {
            UserSearchActivity.startSearchTyped(this, taskSerialNumber)
        }
    }

    override fun loadTaskForm(url: String?, serialNo: String, selectedTab: Int) {
        runOnUiThread {
            // A null URL becomes an empty string, and it is stored before the fragment is created
            // from it.
            currentUrl = url ?: ""
            taskTabsAdapter = TaskTabsAdapter(supportFragmentManager).apply {
                // The form fragment is tab 0 and the info fragment tab 1, which matches the
                // positions the tab listeners switch on.
                addFragment(getOrCreateWebViewFragment(serialNo), getString(R.string.tab_form))
                addFragment(getOrCreateInfoFragment(serialNo), getString(R.string.tab_info))
            }
            view_pager.adapter = taskTabsAdapter
            tab_layout.setupWithViewPager(view_pager)
            setupTabs()
            // The requested tab is selected 300 ms later, not at once, and view_pager is
            // null-checked when that delayed post runs; for selectedTab = 1 the info page opens
            // after the delay.
            Handler(Looper.getMainLooper()).postDelayed({ view_pager?.currentItem = selectedTab }, delayMillis)
        }
    }

    override fun loadAppForm(url: String?, formId: String) {
        runOnUiThread {
            currentUrl = url ?: ""
            // Always builds a new fragment, replacing the field's earlier reference, and places it
            // straight in web_view_holder with no tabs or info fragment; commit() schedules the
            // transaction rather than running it at once.
            initWebViewFragment(currentUrl, formId)
            webViewFragment?.let {
                supportFragmentManager.beginTransaction().replace(R.id.web_view_holder, it).commit()
            }
        }
    }

    override fun close() {
        // resetTaskDialogStatus reads objectId before releaseFragments nulls the fragment;
        // swapping these two lines would drop ResetTaskState.
        resetTaskDialogStatus()
        releaseFragments()
        finish()
    }

    /**
     * Function initializes all components associated with the WebViewFragment
     *
     * The web view fragment callbacks are captured and routed to the task form component
     */
    fun initWebViewFragment(smartTitle: String, draftId: String) {

        // Both load paths pass currentUrl as smartTitle; an earlier fragment in the field is
        // replaced without being released.
        webViewFragment = WebViewFragment.newInstance(smartTitle, draftId)
        // Callback states not matched below fall into the empty else and are ignored.
        webViewFragment?.setListeners(
            startedListener = {
                component.handleAction(TaskFormActions.FormStartedLoading)
            },
            completionListener = { data ->
                when (data) {
                    is WebViewFormLoadState.FormFinishedLoading -> {
                        // A finished load passes its URL, title, serial number and draft id on; a
                        // failed load passes title, subtitle and serial number.
                        component.handleAction(TaskFormActions.FormFinishedLoading(
                            data.currentUrl, data.smartFormTitle, data.serialNo, data.draftId
                        ))
                    }
                    is WebViewFormLoadState.FormCouldNotLoad -> {
                        component.handleAction(TaskFormActions.FormFailedToLoad(
                            data.smartFormTitle, data.subTitle, data.serialNo
                        ))
                    }
                }
            },
            closeActivityListener = { deletedDraftId ->
                if (deletedDraftId == null) {
                    // A null id means no draft was deleted, so the plain close path runs and no
                    // result is set; a non-null id such as "d1" ends with result 451 carrying
                    // "d1".
                    close()
                } else {
                    finishWithDeletedDraft(deletedDraftId)
                }
            },
            callbackState = { it ->
                when (it) {
                    is CallbackState.TaskDraftSaved -> {
                        // UpdateDraftMenu gets an empty first argument and the callback's serial;
                        // the title currently shown is kept and only the draft-date subtitle
                        // changes. With no action bar, toString() on the null title gives "null".
                        component.handleAction(TaskFormActions.UpdateDraftMenu("", it.taskSerial))
                        showDraftTitle(supportActionBar?.title.toString(), it.draftDate)
                    }
                    is CallbackState.AppDraftSaved -> {
                        showDraftTitle(it.displayName, it.draftDate)
                    }
                    is CallbackState.TaskFormActionedOnForm -> {
                        component.handleAction(TaskFormActions.TaskFormActionedOnForm)
                    }
                    is CallbackState.FormSubmitData -> {
                        component.handleAction(
                            TaskFormActions.FormHandlesSubmitEventReceived(it.isTaskForm, it.draftId)
                        )
                    }
                    is CallbackState.FormSubmitReceivedData -> {
                        component.handleAction(TaskFormActions.FormSubmitEventReceived(it.draftId, it.formId))
                    }
                    is CallbackState.FormSubmitted -> {
                        // A non-null error is logged and the not-submitted dialog shown; otherwise
                        // itemId and draft must both be non-null, or !! throws.
                        it.error?.apply {
                            logger.logError(
                                DevLoggingStandard.formSubmitReceived,
                                "Failed",
                                this
                            )
                            displayFormNotSubmittedDialog()
                        } ?: run {
                            component.handleAction(
                                TaskFormActions.FormSubmittedEventReceived(
                                    it.itemId!!,
                                    it.draft!!
                                )
                            )
                        }
                    }
                    else -> {}
                }
            }
        )
        // Attaches this activity with a null second argument, as reattachWebView does later.
        webViewFragment?.attachActivity(this, null)
    }
}
