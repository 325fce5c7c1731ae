/*
 * Shows the app's stored log lines in a searchable, filterable list and lets the user delete or
 * email them. The activity is the passive view of an injected LoggingComponent. Input from the
 * filter spinner, search field, pull-to-refresh and toolbar menu becomes LoggingActions sent to
 * handleAction. The component answers through the LoggingView methods, which move onto the UI
 * thread to swap between the list and the error view or to toggle menu items. Injection and list
 * setup run in initContent, the component is attached in onResume and detached in onPause, and
 * each filter request pairs the spinner position with the latest search text.
 */
package com.k2.workspace.features.logging_analytics

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.SearchView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.logging_analytics.systemlogs.LoggingActions
import com.k2.domain.features.logging_analytics.systemlogs.LoggingComponent
import com.k2.domain.features.logging_analytics.systemlogs.LoggingFilters
import com.k2.domain.features.logging_analytics.systemlogs.LoggingView
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import com.k2.workspace.features.utilities.TransitionHelper
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import tr.xip.errorview.ErrorView

/**
 * Acts as the logging view, the timeout-lock view and the search field's text and close listener,
 * so all user-driven filtering lands in this one class.
 */
class LoggingActivity : K2Activity(),
    LoggingView,
    TimeoutLockView,
    SearchView.OnQueryTextListener,
    SearchView.OnCloseListener {

    //region properties -------------------------------------------------------
    companion object {
        /**
         * Intent extra key for the toolbar subtitle; initContent only shows the subtitle when this
         * value is present and not blank.
         */
        const val ITEM_NAME_BUNDLE_ID: String = "ITEM_NAME_BUNDLE_ID"
        /**
         * Intent extra key for a fixed filter string that initContent hands to the component in
         * the SettingLoad action.
         */
        const val PERMANENT_LOGGING_FILTER_BUNDLE_ID: String = "PERMANENT_LOGGING_FILTER_BUNDLE_ID"

        /**
         * Opens the screen without extras, so SettingLoad receives a null permanent filter and no
         * subtitle is shown.
         */
        fun start(context: Context)
        {
            context.startActivity(Intent(context, LoggingActivity::class.java))
            TransitionHelper.applyTransition(context, TransitionHelper.defaultTransition)
        }

        /**
         * Opens the screen with both extras set, so the list can be narrowed up front and the
         * toolbar shows which item it belongs to.
         */
        fun startWithFilter(context: Context, permanentFilter: String, toolbarName: String)
        {
            val startIntent = Intent(context, LoggingActivity::class.java)
            startIntent.putExtra(PERMANENT_LOGGING_FILTER_BUNDLE_ID, permanentFilter)
            startIntent.putExtra(ITEM_NAME_BUNDLE_ID, toolbarName)
            context.startActivity(startIntent)
            TransitionHelper.applyTransition(context, TransitionHelper.defaultTransition)
        }
    }

    @Inject lateinit var component: LoggingComponent
    @Inject lateinit var stringAtm: StringAtm
    @Inject lateinit var logger: Logger
    @Inject lateinit var deviceDetailsManager: DeviceDetailsManager
    @Inject lateinit var timeoutLockComponent: TimeoutLockComponent
    @Inject lateinit var errorStateViewHandler: ErrorStateViewHandler
    @Inject lateinit var delayedExecutor: DelayedExecutor

    /**
     * Resolved colour ints rather than resource ids; they stay 0 until applyThemeColors runs, so
     * dialogs and the empty views depend on initContent having run first.
     */
    private var primaryColor = 0
    private var accentColor = 0
    private var secondaryColor = 0
    private var dialog: AlertDialog? = null
    private lateinit var adapter: LoggingListAdapter
    /**
     * Starts false so that the first onItemSelected call, which the Spinner makes on its own when
     * the adapter is attached, is skipped instead of being sent as a filter.
     */
    private var filterReady = false
    /**
     * Last search text that a debounced completion applied; the refresh and spinner handlers reuse
     * it so a filter change keeps the current search.
     */
    private var queryText = ""

    /**
     * Wait between a keystroke and its scheduled filter; for example, typing "err" runs the
     * completion 600 ms after the last letter is scheduled.
     */
    private val delayMillis = 600L
    /**
     * Kept from onCreateOptionsMenu; until then it is null, and the set...ItemVisible calls
     * quietly do nothing.
     */
    private var menu: Menu? = null
    //endregion

    override fun initContent() {

        // apply theme colors
        applyThemeColors()

        //support abp
        setSupportActionBar(findViewById(R.id.logging_toolbar))
        // The title is hidden here because the layout has its own subtitle TextView that shows the
        // item name.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        //dependency injection
        (applicationContext as K2Application).applicationComponent.inject(this)

        // Can only run after the injection above, since stringAtm is lateinit and would throw if
        // read before inject.
        this.title = stringAtm.appName


        // Configure
        component.updateView(this)
        setupList()

        // fill the toolbar subtitle if we have an intent
        val intentName = intent?.extras?.getString(ITEM_NAME_BUNDLE_ID, null)

        // A null or whitespace-only name leaves the subtitle at its layout default.
        if ((intentName != null) && intentName.isNotBlank()) {
            logger.logInfo(DevLoggingStandard.logs, String.format(DevLoggingStandard.clickedOnSpecificItem, intentName))
            findViewById<TextView>(R.id.logging_subtitle)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.logging_subtitle)!!.text = intentName
        }

        // fill our permanent filter (from intent) if we have it
        val permanentFilter = intent?.extras?.getString(PERMANENT_LOGGING_FILTER_BUNDLE_ID)
        // A null permanentFilter is still sent, so the component always gets a load request, with
        // or without a filter.
        component.handleAction(LoggingActions.SettingLoad(permanentFilter))

        timeoutLockComponent.setView(this)

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_logging
    }

    /**
     * Treats toolbar up the same as the system back key, so the shared transition and finish logic
     * apply.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    //region private functions ------------------------------------------------
    private fun applyThemeColors(){

        // here we "score" each of the colors / styles we need to change
        // based on theme elements
        val themePackage = this.themePackage
        // Primary and secondary text colours come from the base theme, while the toolbar and
        // accent colours come from the theme package itself.
        this.primaryColor = ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor)
        this.secondaryColor = ContextCompat.getColor(this, themePackage.baseTheme.secondaryTextColor)
        val toolbarColor = ContextCompat.getColor(this, themePackage.primaryColor)

        findViewById<Toolbar>(R.id.logging_toolbar)!!.setBackgroundColor(toolbarColor)
        findViewById<Toolbar>(R.id.logging_toolbar)!!.popupTheme = themePackage.baseTheme.styleRes
        this.accentColor = ContextCompat.getColor(this, themePackage.accentColor)

        // Four colours alternate toolbar and accent so the refresh spinner cycles between the two.
        findViewById<SwipeRefreshLayout>(R.id.logging_pull_refresh)!!.setColorSchemeColors(toolbarColor, accentColor, toolbarColor, accentColor)
    }

    private fun setupList(){

        // set up list adapter contents
        val themePackage = this.themePackage
        // The adapter gets device details and the theme so rows can adapt to tablet layout and
        // colours; onConfigurationChanged re-binds it.
        adapter = LoggingListAdapter(context = this, deviceDetails = deviceDetailsManager, customTheme = themePackage)
        findViewById<RecyclerView>(R.id.logging_rv)!!.layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.logging_rv)!!.adapter = adapter

        // get animation
        val animation = AnimationUtils.loadLayoutAnimation(this, R.anim.fade_in_layout_anim)
        // Layout animation is set once here and replayed on every showLogs through
        // scheduleLayoutAnimation.
        findViewById<ViewGroup>(R.id.logging_rv)!!.layoutAnimation = animation

        // get our array adapter
        val arrayAdapter = ArrayAdapter.createFromResource(this, R.array.advanced_log_filters, R.layout.spinner_filter_header)
        // Dropdown rows follow the theme's light or dark flag, while the closed spinner uses one
        // header layout.
        arrayAdapter.setDropDownViewResource( if (themePackage.isLightTheme) R.layout.settings_dropdown_item_light else R.layout.settings_dropdown_item_dark)

        // handle our spinner
        findViewById<Spinner>(R.id.advanced_logs_filter_spinner)!!.adapter = arrayAdapter
        findViewById<Spinner>(R.id.advanced_logs_filter_spinner)!!.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

                if(filterReady) {
                    // Position maps straight into LoggingFilters.values(), so the
                    // advanced_log_filters entries must stay in the enum's order; position 0 is
                    // the first constant.
                    component.handleAction(LoggingActions.LogsFiltered(LoggingFilters.values()[position], queryText))
                } else {
                    filterReady = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // swipe to refresh
        findViewById<SwipeRefreshLayout>(R.id.logging_pull_refresh)!!.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A refresh repeats the current filter with the spinner's selected position and
                // the stored query instead of reloading from scratch.
                component.handleAction(LoggingActions.LogsFiltered(LoggingFilters.values()[findViewById<Spinner>(R.id.advanced_logs_filter_spinner)!!.selectedItemPosition], queryText))
                // The indicator is cleared 200 ms later on the main-thread Handler; the safe calls
                // let it skip the work if the view is no longer found.
                Handler().postDelayed({
                    findViewById<SwipeRefreshLayout>(R.id.logging_pull_refresh)?.post {
                        findViewById<SwipeRefreshLayout>(R.id.logging_pull_refresh)?.isRefreshing = false
                        findViewById<SwipeRefreshLayout>(R.id.logging_pull_refresh)?.clearAnimation()
                    }
                }, 200)
            }
        })
    }

    /**
     * Logs only for tablet orientations; on other devices neither branch matches and nothing is
     * written.
     */
    private fun logDeviceStatus(){

        if (deviceDetailsManager.isTabletLandscape()) {
            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationLandscape)
        } else if (deviceDetailsManager.isTabletPortrait()){
            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationPortrait)
        }
    }

    private fun showDeleteLogsDialog(){

        // The dialog is kept in the shared field, so a later showError call replaces this
        // reference.
        dialog = AlertDialog.Builder(this).create()
        dialog?.setTitle(R.string.delete)
        dialog?.setMessage(resources.getString(R.string.settings_logs_confirm_delete_message))
        dialog?.setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.cancel),{dialog: DialogInterface, _ ->
            dialog.dismiss()
        })
        dialog?.setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.delete), object : DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface, which: Int) {
                // Deletion is delegated to the component, which reports back through
                // showEmptyState or showLogs; the dialog only confirms.
                component.handleAction(LoggingActions.SettingDelete)
                dialog.dismiss()
            }
        })


        // Button colours are set in the show listener because AlertDialog buttons only exist once
        // the dialog is shown.
        dialog?.setOnShowListener {

            val positive = dialog?.getButton(DialogInterface.BUTTON_POSITIVE)
            positive?.setTextColor(accentColor)

            val negative = dialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
            negative?.setTextColor(accentColor)
        }

        dialog?.show()
    }
    //endregion

    //region lifecycle methods ------------------------------------------------


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {

        // Stored before inflation so the component's visibility calls can reach items after this
        // returns.
        this.menu = menu
        menuInflater.inflate(R.menu.logs_toolbar_menu, menu)

        //show the icons of the menu items
        if (menu is MenuBuilder) {
            // MenuBuilder is an internal AppCompat class; the check keeps overflow icons visible
            // only when that implementation is in use.
            menu.setOptionalIconsVisible(true)
        }

        //find search item on menu
        val searchView = if (menu != null) {
            (menu.findItem(R.id.caching_overview_search))?.actionView as? SearchView
        } else {
            null
        }
        searchView?.setOnQueryTextListener(this)
        searchView?.setOnCloseListener(this)

        // Fires when the search icon expands, letting the component react to search mode, for
        // example by changing which items it shows.
        searchView?.setOnSearchClickListener {
            component.handleAction(LoggingActions.OnSearchOpened)
        }

        // Icons are tinted with the secondary text colour so they match the theme set in
        // applyThemeColors.
        menu?.findItem(R.id.settings_logs_delete_menu_item)?.icon?.setTint(secondaryColor)

        menu?.findItem(R.id.settings_logs_email_menu_item)?.icon?.setTint(secondaryColor)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        return when (item.itemId) {

            R.id.settings_logs_delete_menu_item ->{
                showDeleteLogsDialog()
                return true
            }

            R.id.settings_logs_email_menu_item ->{

                // check for storage access
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                    this.requestAppPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                } else {
                    component.handleAction(LoggingActions.SettingEmail)
                }

                return true
            }

            else -> {
                // Returning false lets the base activity handle other items.
                return false
            }
        }
    }

    /**
     * Left empty, so this screen takes no action when this base activity callback fires.
     */
    override fun onAutoFedAuthComplete() {
    }

    override fun onPause()
    {
        super.onPause()

        // detach so we are cleared
        timeoutLockComponent.detach()
        component.detachView()

        // detach error handler
        errorStateViewHandler.detach()
    }

    override fun onResume()
    {
        super.onResume()

        // Attach order mirrors the detach order in onPause.
        timeoutLockComponent.attach(this)

        // attach so we can handle actions
        component.attachView(this)

        // attach error handler
        errorStateViewHandler.attach(findViewById(R.id.logging_activity_holder)!!)
    }

    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        // The adapter is re-bound so rows can pick up the new orientation through
        // deviceDetailsManager.
        logDeviceStatus()

        // refresh the list
        adapter.notifyDataSetChanged()
    }

    override fun onQueryTextChange(newText: String?): Boolean {

        // Each keystroke installs a completion capturing newText; queryText changes only when the
        // completion runs, and null text becomes an empty string.
        delayedExecutor.setCompletion {
            queryText = newText ?: ""
            // The spinner position is read when the completion runs, not when the key is typed, so
            // a spinner change during the wait is included.
            val filters = LoggingFilters.values()[findViewById<Spinner>(R.id.advanced_logs_filter_spinner)!!.selectedItemPosition]
            component.handleAction(LoggingActions.LogsFiltered(filters, queryText))
        }
        delayedExecutor.schedule(delayMillis, TimeUnit.MILLISECONDS)

        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Submitting does nothing extra because filtering already follows text changes.
        return true
    }

    override fun onClose(): Boolean {
        component.handleAction(LoggingActions.OnSearchClosed)
        // Returning false lets SearchView keep its default close behaviour of clearing and
        // collapsing the field.
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        when (requestCode) {

            // Only this request code is handled; results for any other code are ignored.
            55 ->{

                // An empty result array, as when the permission request is interrupted, does
                // nothing.
                if (grantResults.isNotEmpty()) {

                    // The outcome is taken from the first entry only; a grant retries the email
                    // action.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        component.handleAction(LoggingActions.SettingEmail)
                    } else {

                        val permissionDenied = String.format(resources.getString(R.string.no_access), resources.getString(R.string.app_name),
                                resources.getString(R.string.device_capability_file_io))

                        // A denial reuses showError, so the message shows in the same dialog as
                        // other email errors.
                        showError(permissionDenied)
                    }
                }
            }
        }
    }//onRequestPermissionsResult
    //endregion ---------------------------------------------------------------


    //region view functions ---------------------------------------------------


    override fun showLogs(logs: List<String>) {
        // Component callbacks may arrive off the main thread, so each view method wraps its UI
        // work in runOnUiThread.
        runOnUiThread {
            findViewById<ErrorView>(R.id.logging_errorview)!!.visibility = View.GONE
            findViewById<ViewGroup>(R.id.logging_rv)!!.visibility = View.VISIBLE

            // Items are replaced as a whole, and a full refresh followed by the layout animation
            // replays the fade-in.
            adapter.items = logs
            adapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.logging_rv)!!.scheduleLayoutAnimation()
        }
    }

    /**
     * Shows the error view with the logging_empty text in place of the list.
     */
    override fun showEmptyState() {

        runOnUiThread {
            findViewById<ErrorView>(R.id.logging_errorview)?.c(this.primaryColor)
            findViewById<ErrorView>(R.id.logging_errorview)?.g(this.secondaryColor)
            findViewById<ErrorView>(R.id.logging_errorview)?.f(R.string.logging_empty)
            findViewById<ViewGroup>(R.id.logging_rv)!!.visibility = View.GONE
            // The list is hidden before the error view is shown, so only one is visible at a time.
            findViewById<ErrorView>(R.id.logging_errorview)!!.visibility = View.VISIBLE
        }
    }

    override fun showError(message: String) {
        runOnUiThread {

            // Reuses the shared dialog field, replacing any dialog it held before.
            dialog = AlertDialog.Builder(this).create()
            dialog?.setTitle(R.string.settings_logs_email)
            dialog?.setMessage(message)
            dialog?.setButton(DialogInterface.BUTTON_NEUTRAL, resources.getString(R.string.okay_string), { dialog: DialogInterface, _ ->
                dialog.dismiss()
            })

            dialog?.setOnShowListener {
                // Only the neutral button exists here, so it alone gets the accent colour.
                val positive = dialog?.getButton(DialogInterface.BUTTON_NEUTRAL)
                positive?.setTextColor(accentColor)
            }

            dialog?.show()
        }
    }

    override fun setSearchItemVisible(visible: Boolean) {

        runOnUiThread {
            this.menu?.findItem(R.id.caching_overview_search)?.isVisible = visible
        }
    }

    override fun setDeleteItemVisible(visible: Boolean){

        runOnUiThread {
            this.menu?.findItem(R.id.settings_logs_delete_menu_item)?.isVisible = visible
        }
    }

    /**
     * Uses the same layout as showEmptyState with a different text, so the two only differ in the
     * message shown.
     */
    override fun showNoResults() {
        runOnUiThread {
            findViewById<ErrorView>(R.id.logging_errorview)?.c(this.primaryColor)
            findViewById<ErrorView>(R.id.logging_errorview)?.g(this.secondaryColor)
            findViewById<ErrorView>(R.id.logging_errorview)?.f(R.string.no_results_string)
            findViewById<ViewGroup>(R.id.logging_rv)!!.visibility = View.GONE
            findViewById<ErrorView>(R.id.logging_errorview)!!.visibility = View.VISIBLE
        }
    }

    override fun setEmailItemVisible(visible: Boolean) {

        runOnUiThread {
            this.menu?.findItem(R.id.settings_logs_email_menu_item)?.isVisible = visible
        }
    }

    override fun showLock(){

        runOnUiThread {
            // Hands off to the lock screen when the timeout component asks for a lock.
            AppLockActivity.start(this)
        }
    }
    //endregion

}//LoggingActivity
