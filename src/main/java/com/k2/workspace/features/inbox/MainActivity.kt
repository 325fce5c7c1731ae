/*
 * Hosts the main screen: a toolbar, a navigation drawer holding the workspace menu, and a content
 * holder that shows one list or web screen at a time. Clicks in the workspace menu become
 * MainActions dispatched to the injected MainComponent, which answers through the
 * MainContract.View show methods. Each show method swaps the fragment in, records it as
 * currentView and in a typed field, observes its lifecycle state and then releases the fragments
 * that are no longer shown. A Suas store listener on CurrentRoutingState opens detail activities.
 * onResume and onPause attach and detach the component, event bus, lock component and store
 * listener in matching pairs, and toolbar search text is debounced before it reaches currentView.
 */
package com.k2.workspace.features.inbox

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Handler
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.SearchView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.text.TextUtilsCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.k2.domain.LifecycleAwareState
import com.k2.domain.LifecycleAwareView
import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO
import com.k2.domain.features.caching.overview.CachingOverviewActions
import com.k2.domain.features.caching.overview.CachingOverviewFilters
import com.k2.domain.features.forms.app_form.AppFormToolbarState
import com.k2.domain.features.inbox.TaskListSortState
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.main.ListToolbarState
import com.k2.domain.features.main.MainActions
import com.k2.domain.features.main.MainComponent
import com.k2.domain.features.main.MainContract
import com.k2.domain.features.routing.CurrentRoutingState
import com.k2.domain.features.routing.RoutingActions
import com.k2.domain.features.routing.RoutingState
import com.k2.domain.features.sync.SyncService
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.workspace.MenuClicks
import com.k2.domain.features.workspace.WorkspaceMenuEvents
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.InMemoryCache
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.SyncServiceStartedEvent
import com.k2.domain.other.events.SyncServiceStoppedEvent
import com.k2.networking.error.InternalServerErrorEvent
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.about.AboutActivity
import com.k2.workspace.features.auth.ExternalAuthenticationActivity
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.background.BackgroundRefreshManager
import com.k2.workspace.features.caching.overview.CachingOverviewActivity
import com.k2.workspace.features.caching.overview.CachingOverviewFilterDialog
import com.k2.workspace.features.caching.overview.CachingOverviewFragment
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.completed_items.CompletedDraftsFragment
import com.k2.workspace.features.drafts.DraftsFragment
import com.k2.workspace.features.feedback.FeedbackActivity
import com.k2.workspace.features.forms.app_form.AppFormsFragment
import com.k2.workspace.features.forms.taskform.TaskFormActivity
import com.k2.workspace.features.forms.webview.WebViewFragment
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import com.k2.workspace.features.logging_analytics.LoggingActivity
import com.k2.workspace.features.outbox.detail.OutboxDetailActivity
import com.k2.workspace.features.outbox.list.OutboxListFragment
import com.k2.workspace.features.settings.SettingsActivity
import com.k2.workspace.features.utilities.AndroidNetworkInfo
import com.k2.workspace.features.utilities.TransitionHelper
import com.k2.workspace.features.workspaces.WorkspaceMenu
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

/**
 * Implements Listener<CurrentRoutingState> directly, but the store is given an anonymous listener
 * that forwards to update, and that anonymous listener is what storeSubscription removes.
 */
class   MainActivity : K2Activity(),
                        Listener<CurrentRoutingState>,
                        MainContract.View,
                        TimeoutLockView,
                        SearchView.OnQueryTextListener,
                        SearchView.OnCloseListener
{

    override fun getLayoutResId(): Int
        = R.layout.activity_inbox

    // These lateinit fields are filled by injectDependencies inside initContent, so reading any of
    // them earlier throws UninitializedPropertyAccessException.
    @Inject lateinit var component: MainComponent
    @Inject lateinit var store: Store
    @Inject lateinit var logger: Logger
    @Inject lateinit var deviceDetailsManager: DeviceDetailsManager
    @Inject lateinit var timeoutLockComponent: TimeoutLockComponent
    @Inject lateinit var errorStateViewHandler: ErrorStateViewHandler
    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var dateBuilder: DateBuilder
    @Inject lateinit var syncService: SyncService
    @Inject lateinit var delayedExecutor: DelayedExecutor
    @Inject lateinit var backgroundExecutor: BackgroundExecutor

    // Non-null while this activity listens to the store. initContent sets it and onResume adds a
    // listener only when it is null, so a second listener is not added on the first resume;
    // onPause removes the listener and clears the field.
    private var storeSubscription: Subscription? = null
    // The screen now in main_activity_view_holder. Each show method compares its type against this
    // to skip a switch to the same screen, and releaseStaleFragments keeps only the typed field
    // that matches it.
    private var currentView: LifecycleAwareView? = null

    private var drawerToggle: ActionBarDrawerToggle? = null
    private var workspaceMenu: WorkspaceMenu? = null
    private var alertDialog: AlertDialog? = null
    private var optionsMenu: Menu? = null

    // Typed references to the screen fragments. After releaseStaleFragments at most the one
    // matching currentView stays non-null, so menu handlers, drawer callbacks and activity results
    // that use ?. reach only the visible screen.
    private var draftsFragment: DraftsFragment? = null
    private var appFormsFragment: AppFormsFragment? = null
    private var outboxListFragment: OutboxListFragment? = null
    private var cachingOverviewFragment: CachingOverviewFragment? = null
    private var completedDraftsFragment: CompletedDraftsFragment? = null
    // Filter that showDownloads reads when it builds the caching overview. releaseStaleFragments
    // resets it to All on any switch that does not land on the caching overview, and the filter
    // dialog and openCachingOverviewFiltered set it.
    private var cachingOverviewFilters: CachingOverviewFilters? = null

    // Both colors stay 0 until applyToolbarTheme runs in initContent; onCreateOptionsMenu and the
    // dialog show listeners read them.
    private var iconTintColor: Int = 0
    private var dialogButtonColor: Int = 0

    // Delay in milliseconds that onQueryTextChange uses; each keystroke sets a new completion and
    // schedules it 600 ms ahead.
    private val queryDebounceMillis = 600L
    // Passed to currentView.onBackPressed from onBackPressed.
    private var isBackArrowShown = false

    // Also read by onPause to dismiss the sort dialog, and by the inbox visibility callback, which
    // acts only while this is non-null.
    private var inboxFragment: InboxListFragment? = null

    companion object
    {

        // Uses an explicit intent with no extras or flags.
        fun start(context: Context)
        {
            context.startActivity(Intent(context, MainActivity::class.java))
        }

    }

    // Does nothing when no logout dialog has been built yet.
    override fun dismissLogoutDialog()
    {
        alertDialog?.dismiss()
    }

    // Runs the resume flow again, passing false where onResume passes workspaceMenu == null.
    override fun onAutoFedAuthComplete()
    {
        component.dispatchAction(MainActions.OnResume(false))
    }

    // The order here matters: the toolbar is themed and set as the action bar first, injection
    // must come before the store, component and logger are used, and the drawer toggle needs the
    // toolbar to be in place.
    override fun initContent()
    {
        applyToolbarTheme()

        this.setSupportActionBar(findViewById<Toolbar>(R.id.inbox_toolbar))
        // The hamburger from the drawer toggle is shown at first; processLifecycleState switches
        // to the up arrow later.
        this.supportActionBar?.setDisplayHomeAsUpEnabled(false)

        // Injects dependencies into the activity.
        injectDependencies()
        // Needs deviceDetailsManager and logger, so it has to stay after injectDependencies.
        logDeviceDetails()

        // Store subscriptions.
        this.storeSubscription = store
                .addListener(CurrentRoutingState::class.java,
                        object : Listener<CurrentRoutingState>
                        {
                            override fun update(state: CurrentRoutingState)
                            {
                                this@MainActivity.update(state)
                            }
                        })

        // Only attachViewOnly here; onResume later calls attachView and dispatches OnResume.
        component.attachViewOnly(this)

        // Setups up the navigation drawer.
        val drawerLayout = findViewById<DrawerLayout>(R.id.inbox_drawer_layout)
        // The !! throws if the layout has no inbox_drawer_layout. setupDrawerToggle also stores
        // the toggle in drawerToggle, which processLifecycleState relies on.
        drawerLayout!!.addDrawerListener(setupDrawerToggle())

        // Log if device is offline or online
        logger.logInfo(DevLoggingStandard.connectionStatus, "Is Online : ${AndroidNetworkInfo.isNetworkConnected(this)}")

        // Schedule background refresh worker
        BackgroundRefreshManager.scheduleWorker(logger)
    }

    // Acts only when the search field is expanded. It empties the query with submit false, so
    // onQueryTextSubmit is not called, and then collapses the field.
    private fun clearSearchView()
    {
        val searchItem = optionsMenu?.findItem(R.id.main_activity_search)
        val searchView: SearchView? = searchItem?.actionView as? SearchView

        if (searchView != null && searchView.isIconified.not())
        {
            searchView.setQuery("", false)
            searchView.isIconified = true
        }
    }

    // Must run after currentView has been set to the new screen. Example: going from drafts to the
    // outbox, currentView is an OutboxListFragment, so draftsFragment gets onDestroyView and is
    // dropped while outboxListFragment is kept. The caching status indicator is hidden only while
    // the caching overview is current.
    private fun releaseStaleFragments()
    {
        if (currentView !is InboxListFragment)
        {
            inboxFragment?.onDestroyView()
            inboxFragment = null
        }
        if (currentView !is AppFormsFragment)
        {
            appFormsFragment?.onDestroyView()
            appFormsFragment = null
        }
        if (currentView !is DraftsFragment)
        {
            draftsFragment?.onDestroyView()
            draftsFragment = null
        }
        if (currentView !is OutboxListFragment)
        {
            outboxListFragment?.onDestroyView()
            outboxListFragment = null
        }
        if (currentView !is CachingOverviewFragment)
        {
            // Reset even when the filter is already All, so a filter stored while another screen
            // is shown survives only until the next switch that is not to the caching overview.
            cachingOverviewFilters = CachingOverviewFilters.All
            cachingOverviewFragment?.onDestroyView()
            cachingOverviewFragment = null
        }
        if (currentView !is CompletedDraftsFragment)
        {
            completedDraftsFragment?.onDestroyView()
            completedDraftsFragment = null
        }
        if (currentView is CachingOverviewFragment) super.hideCachingStatus() else super.showCachingStatus()
    }

    // Reads the colors from themePackage of the base activity; each !! throws if the layout lacks
    // inbox_toolbar.
    private fun applyToolbarTheme()
    {
        // Toolbar
        findViewById<Toolbar>(R.id.inbox_toolbar)!!
                .setBackgroundColor(ContextCompat.getColor(this, themePackage.primaryColor))
        // Sets the theme of the toolbar overflow popup to the base theme style.
        findViewById<Toolbar>(R.id.inbox_toolbar)!!.setPopupTheme(themePackage.baseTheme.styleRes)

        // Dialog buttons theme
        dialogButtonColor = ContextCompat.getColor(this, themePackage.accentColor)

        ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor)

        // Tint for the caching overview menu icons
        iconTintColor = ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor)

        ContextCompat.getColor(this, themePackage.baseTheme.backgroundColor)
        themePackage.primaryStyle
    }

    // The cast throws ClassCastException if the application object is not the app's own
    // application class; loggedInComponent provides the graph that fills the @Inject fields.
    private fun injectDependencies()
    {
        (applicationContext as K2Application).loggedInComponent.inject(this)
    }

    // True only while the caching overview is current, because releaseStaleFragments clears the
    // field for every other screen.
    fun isCachingOverviewShown() = cachingOverviewFragment != null

    // Posted to the UI thread so that callers on other threads can use it; nothing happens before
    // setupWorkspaceMenu has set workspaceMenu.
    override fun showWorkspaceLink(item: WorkspaceMenuItemDTO?, workspace: WorkspaceDTO?)
    {
        runOnUiThread {
            workspaceMenu?.selectWorkspaceLinkFromDeepLink(item, workspace)
        }
    }

    // Unlike the other list screens it keeps the current subtitle and starts the sync service each
    // time the outbox is opened; after that the fragment's toolbar state decides whether search is
    // shown.
    override fun showOutbox(toolbarTitle: String)
    {
        if (currentView is OutboxListFragment) return

        this.supportActionBar?.setTitle(toolbarTitle)
        prepareListScreen()

        // When the service posts SyncServiceStartedEvent, syncStartedEvent sets the syncing
        // subtitle, since currentView is by then the outbox.
        syncService.start()

        val outboxFragment = OutboxListFragment()
        outboxFragment.setToolbarListener { state ->
            updateSearchVisibility(state.searchVisible)
        }

        currentView = outboxFragment
        outboxListFragment = outboxFragment

        // commit is applied asynchronously and throws IllegalStateException if it runs after the
        // activity state has been saved.
        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_view_holder, outboxFragment)
                .commit()

        // Back clicks and changes to the toolbar icon that this fragment reports arrive in
        // processLifecycleState.
        currentView?.observeState { processLifecycleState(it) }

        releaseStaleFragments()
    }

    // A new dialog is built on each call and not stored, so dismissLogoutDialog does not affect
    // it. The button color is set in the show listener because getButton returns the buttons only
    // once the dialog is shown.
    override fun showDeepLinkError(title: String, message: String)
    {
        this.runOnUiThread {
            val errorDialog = AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(true)
                    .setPositiveButton(resources.getString(R.string.okay_string),
                            { dialog, _ -> dialog.dismiss() })
                    .create()

            errorDialog.setOnShowListener {
                val posBtn = errorDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                posBtn?.setTextColor(dialogButtonColor)
            }
            errorDialog.show()
        }
    }

    // The sort state callback writes the chosen sort order as the subtitle through applySortTitle.
    override fun showInbox(toolbarTitle: String)
    {
        if (currentView is InboxListFragment) return

        this.supportActionBar?.setTitle(toolbarTitle)
        this.supportActionBar?.setSubtitle("")

        prepareListScreen()

        val fragment = InboxListFragment()
        // The visibility change is applied only while inboxFragment is non-null, and
        // releaseStaleFragments clears it when another screen replaces the inbox.
        fragment.setActionsVisibilityCallback { inboxActionsVisibility ->
            inboxFragment?.`let` { updateSearchVisibility(inboxActionsVisibility.searchVisible) }
        }

        inboxFragment = fragment
        fragment.setSortStateCallback { state ->
            applySortTitle(state)
        }
        currentView = fragment

        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_view_holder, fragment)
                .commit()

        currentView?.observeState { processLifecycleState(it) }

        releaseStaleFragments()
    }

    // The drafts toolbar state controls the delete and rename items and search, through
    // handleToolbarStateChange.
    override fun showDrafts(toolbarTitle: String)
    {
        if (currentView is DraftsFragment) return

        this.supportActionBar?.setTitle(toolbarTitle)
        this.supportActionBar?.setSubtitle("")

        prepareListScreen()

        val fragment = DraftsFragment()
        fragment.setDraftsToolbarListener { handleToolbarStateChange(it) }

        draftsFragment = fragment
        currentView = fragment

        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_view_holder, fragment)
                .commit()

        currentView?.observeState { processLifecycleState(it) }

        releaseStaleFragments()
    }

    // Search is turned on twice, once through prepareListScreen(true) and again after the
    // transaction, and the toolbar state from the fragment can change it later.
    override fun showDraftsCompleted(toolbarTitle: String)
    {
        if (currentView is CompletedDraftsFragment) return

        this.supportActionBar?.setTitle(toolbarTitle)
        this.supportActionBar?.setSubtitle("")

        prepareListScreen(true)

        val fragment = CompletedDraftsFragment()
        fragment.setToolbarListener { handleToolbarStateChange(it) }

        completedDraftsFragment = fragment
        currentView = fragment

        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_view_holder, fragment)
                .commit()

        currentView?.observeState { processLifecycleState(it) }

        updateSearchVisibility(true)
        releaseStaleFragments()
    }

    // The listener changes title, subtitle and search only for AppFormToolbarState.Update; other
    // states leave the toolbar as it is. Closing search in the fragment collapses the toolbar
    // search through clearSearchView.
    override fun showAppForms(toolbarTitle: String)
    {
        if (currentView is AppFormsFragment) return

        this.supportActionBar?.setTitle(toolbarTitle)
        this.supportActionBar?.setSubtitle("")

        prepareListScreen(true)

        val fragment = AppFormsFragment()

        currentView = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_activity_view_holder, fragment)
            .commit()

        currentView?.observeState { processLifecycleState(it) }

        fragment.setToolbarTitleListener { state ->
            if (state is AppFormToolbarState.Update)
            {
                this.supportActionBar?.setTitle(state.title)
                this.supportActionBar?.setSubtitle(state.subTitle)
                updateSearchVisibility(state.searchVisible)
            }
        }

        appFormsFragment = fragment
        fragment.setSearchCloseListener { clearSearchView() }

        releaseStaleFragments()
    }

    // A null link is passed on as an empty string.
    override fun openDeepLink(link: String?)
    {
        runOnUiThread {
            TaskFormActivity.launchWithDeepLinkData(this, link ?: "")
        }
    }

    // There is no check for the current type here, so every call creates and shows a new web
    // fragment even when one is already shown.
    override fun showUri(toolbarTitle: String, uri: String)
    {
        this.supportActionBar?.setTitle(toolbarTitle)
        this.supportActionBar?.setSubtitle("")

        prepareListScreen()

        val fragment = WebViewFragment.newInstance(uri, "")
        // Ties the web fragment to this activity before the transaction; the second argument is
        // null.
        fragment.attachActivity(this, null)

        currentView = fragment

        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_view_holder, fragment)
                .commit()

        currentView?.observeState { processLifecycleState(it) }

        releaseStaleFragments()
    }

    // When the stored filter is Failed, the fragment starts with search active and the subtitle
    // for failed items. Its toolbar listener then replaces the subtitle and shows or hides the
    // clear-cache and filter items, which prepareListScreen hid.
    override fun showDownloads(toolbarTitle: String)
    {
        if (currentView is CachingOverviewFragment) return

        this.supportActionBar?.setTitle(toolbarTitle)
        this.supportActionBar?.setSubtitle("")

        prepareListScreen(true)

        val fragment = CachingOverviewFragment()

        cachingOverviewFilters?.takeIf { it == CachingOverviewFilters.Failed }?.run {
            fragment.setSearchActive(true)
            this@MainActivity.supportActionBar?.setSubtitle(getString(R.string.overview_filter_failed))
        }

        fragment.setToolbarListener { state ->
            applyCachingFilterTitle(state.overviewFilters)
            optionsMenu?.findItem(R.id.caching_overview_clear_cache)?.isVisible = state.clearCacheEnabled
            optionsMenu?.findItem(R.id.caching_overview_filtering)?.isVisible = state.filterEnabled
            updateSearchVisibility(state.searchVisible)
        }

        cachingOverviewFragment = fragment

        currentView = fragment

        supportFragmentManager.beginTransaction()
                .replace(R.id.main_activity_view_holder, fragment)
                .commit()

        currentView?.observeState { processLifecycleState(it) }

        releaseStaleFragments()
    }

    // The subtitle comes from the outbox_last_sync_date format string with dateBuilder's text for
    // timeMillis in place of its placeholder.
    override fun onOutboxSyncTimeUpdated(timeMillis: Long)
    {
        runOnUiThread {
            this.supportActionBar?.`let` { actionBar ->
                actionBar.setSubtitle(String.format(resources.getString(R.string.outbox_last_sync_date),
                        dateBuilder.formatDate(timeMillis)))
            }
        }
    }

    // Only the four detail routes open an activity; any other routing state returns early, so
    // RoutingDone is dispatched only after a launch. Handler() binds to the main looper here
    // because the block runs on the UI thread, and the dispatch happens 50 ms later.
    override fun update(state: CurrentRoutingState)
    {
        runOnUiThread {
            when (val routingState = state.routingState)
            {
                is RoutingState.RouteToInboxDetail -> TaskFormActivity.launchWithTaskSerialNumber(this, routingState.id)
                is RoutingState.RouteToAppForm -> TaskFormActivity.launchWithFormUrl(this, routingState.id)
                is RoutingState.RouteToOutboxDetail -> OutboxDetailActivity.start(this, routingState.id)
                is RoutingState.RouteToDraftDetail -> TaskFormActivity.launchForResultWithDraftId(this, routingState.draftId)
                else -> return@runOnUiThread
            }
            Handler().postDelayed({ store.dispatch(RoutingActions.RoutingDone) }, 50)
        }
    }

    // Posted to the UI thread; showLockAppAuthFailed opens the same lock screen.
    override fun showLock()
    {
        runOnUiThread {
            AppLockActivity.start(this)
        }
    }

    // The steps run in this order: workspace menu events are unregistered, the background refresh
    // worker is cancelled, every activity in the task is finished, the login screen is started and
    // then the process is killed.
    override fun onSignedOut()
    {
        workspaceMenu?.unregisterEvents()

        BackgroundRefreshManager.cancelWorker(logger)

        finishAffinity()
        TransitionHelper.applyTransition(this, TransitionHelper.fadeInSlideInLeftTransition)
        try
        {
            LoginActivity.start(this)
        }
        catch (ex: Exception)
        {
            // Ignored; the process is killed right after.
        }
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    // The layout direction is read from the default locale before posting to the UI thread.
    override fun showLogoutConfirmation(dialogMessage: String, positiveText: String, negativeText: String,
                                        title: String)
    {
        val isRTL = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == 1
        runOnUiThread {
            // Built only once and reused. While alertDialog is non-null, the title, message and
            // button texts from later calls are not applied. dismissLogoutDialog dismisses this
            // same dialog.
            if (alertDialog == null)
            {
                alertDialog = AlertDialog.Builder(this)
                        .setTitle(title)
                        .setMessage(dialogMessage)
                        .setCancelable(true)
                        .setPositiveButton(positiveText) { _, _ ->
                            component.dispatchAction(MainActions.LogoutConfirmed)
                        }
                        .setNegativeButton(negativeText) { _, _ ->
                            component.dispatchAction(MainActions.LogoutCancelled)
                        }
                        .create()
            }
            // Set again on every call; the button colors and the right-to-left gravity are applied
            // only at or after show, because before that getButton returns no buttons.
            alertDialog?.setOnShowListener {
                alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(dialogButtonColor)
                alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(dialogButtonColor)
            }
            alertDialog?.show()

            // Right-align the dialog buttons for right-to-left locales
            if (isRTL)
            {
                alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.gravity = Gravity.RIGHT
                alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.gravity = Gravity.RIGHT
            }
        }
    }

    // Builds a new progress dialog on each call; back and touches outside the dialog cannot cancel
    // it.
    override fun showLogoutProgress()
    {
        this.runOnUiThread {
            val pd = ProgressDialog(this)
            pd.setCancelable(false)
            pd.setCanceledOnTouchOutside(false)
            pd.setMessage(getString(R.string.logout_busy))
            pd.show()
        }
    }

    override fun showLockAppAuthFailed()
    {
        runOnUiThread {
            AppLockActivity.start(this)
        }
    }

    // Maps the three known sort states to strings; null or any other state clears the subtitle.
    private fun applySortTitle(state: TaskListSortState?)
    {
        val stateValue = when
        {
            (state == TaskListSortState.Priority) -> getString(R.string.action_sort_priority)
            (state == TaskListSortState.StartDate) -> getString(R.string.action_sort_start_date)
            (state == TaskListSortState.DueDate) -> getString(R.string.action_sort_due_date)
            else -> ""
        }
        this@MainActivity.supportActionBar?.setSubtitle(stateValue)
    }

    // Downloaded and Failed get a subtitle; All, null or any other value clears it.
    private fun applyCachingFilterTitle(filters: CachingOverviewFilters?)
    {
        val filterTitle = when
        {
            (filters == CachingOverviewFilters.Downloaded) -> getString(R.string.overview_filter_downloaded)
            (filters == CachingOverviewFilters.Failed) -> getString(R.string.overview_filter_failed)
            else -> ""
        }
        this@MainActivity.supportActionBar?.setSubtitle(filterTitle)
    }

    // The delete item follows backEnabled, and the rename item and search follow renameEnabled and
    // searchEnabled.
    private fun handleToolbarStateChange(state: ListToolbarState)
    {
        optionsMenu?.findItem(R.id.action_delete_list_item)?.isVisible = state.backEnabled
        optionsMenu?.findItem(R.id.action_rename_draft_list_item)?.isVisible = state.renameEnabled
        updateSearchVisibility(state.searchEnabled)
    }

    // For BackClicked the checks run in order: an open drawer is closed first, otherwise an
    // expanded search field is collapsed, and only if neither applies does default back handling
    // run. ShowBackArrowInToolbar and ShowMenuIcon switch between the up arrow with a locked
    // drawer and the hamburger with an unlocked one.
    private fun processLifecycleState(state: LifecycleAwareState)
    {
        when (state)
        {
            LifecycleAwareState.BackClicked ->
            {
                val drawerLayout = findViewById<DrawerLayout>(R.id.inbox_drawer_layout)!!
                val menuIsOpen = drawerLayout.isDrawerOpen(findViewById<View>(R.id.workspace_menu_view)!!)

                if (menuIsOpen)
                {
                    drawerLayout.closeDrawers()
                    return
                }

                val searchItem = optionsMenu?.findItem(R.id.main_activity_search)
                val searchView: SearchView? = searchItem?.actionView as? SearchView

                // Collapse the search view if it is open
                if (searchView != null && searchView.isIconified.not())
                {
                    searchView.isIconified = true
                    return
                }

                // Calls the framework's back handling and not this class's override, which would
                // send the press back to currentView.
                super.onBackPressed()
            }

            LifecycleAwareState.ShowBackArrowInToolbar ->
            {
                isBackArrowShown = true
                drawerToggle?.setDrawerIndicatorEnabled(false)
                // Locked closed so the drawer cannot be swiped open while the up arrow is shown;
                // navigation clicks then go to onBackPressed through the toggle's click listener.
                findViewById<DrawerLayout>(R.id.inbox_drawer_layout)!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            }
            LifecycleAwareState.ShowMenuIcon ->
            {
                isBackArrowShown = false
                this.supportActionBar?.setDisplayHomeAsUpEnabled(false)
                drawerToggle?.setDrawerIndicatorEnabled(true)
                findViewById<DrawerLayout>(R.id.inbox_drawer_layout)!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }
            else -> return
        }
    }

    // Does nothing until onCreateOptionsMenu has stored optionsMenu.
    private fun updateSearchVisibility(visible: Boolean) {
        val searchItem = optionsMenu?.findItem(R.id.main_activity_search)
        searchItem?.isVisible = visible
    }

    // Hides search unless asked otherwise and always hides the two caching items; screens that
    // need them turn them on again through their toolbar listeners.
    private fun prepareListScreen(searchVisible: Boolean = false)
    {
        clearSearchView()

        updateSearchVisibility(searchVisible)
        optionsMenu?.findItem(R.id.caching_overview_clear_cache)?.isVisible = false
        optionsMenu?.findItem(R.id.caching_overview_filtering)?.isVisible = false
    }

    // Matching is on the literal request and result codes: 439 with 451 discards an outbox task
    // and 505 with 451 marks a draft for deletion, each only when that fragment is current and
    // data is present. The !! throws if the expected extra is missing. For 688 the auth result
    // counts as success only when resultCode is 1.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 439 && resultCode == 451 && outboxListFragment != null && data != null)
        {
            outboxListFragment?.discardTaskById(data.getStringExtra("ITEM_ID")!!)
            return
        }
        if (requestCode == 505 && resultCode == 451 && draftsFragment != null && data != null)
        {
            draftsFragment?.swipeDraftForDeletion(data.getStringExtra("DELETED_DRAFT_ID")!!)
            return
        }
        if (requestCode == 688)
        {
            component.dispatchAction(MainActions.ExternalAuthResultReceived(resultCode == 1))
        }
    }

    // Puts the same id under both extra keys so that one call serves either branch. Example:
    // onItemResult("7", 505, 451) reaches swipeDraftForDeletion("7") when the drafts screen is
    // current.
    fun onItemResult(itemId: String, requestCode: Int, resultCode: Int) =
            onActivityResult(requestCode, resultCode, Intent().putExtra("ITEM_ID", itemId).putExtra("DELETED_DRAFT_ID", itemId))

    // Back is handed entirely to the current screen, and nothing happens if there is none; that
    // screen reports BackClicked, which processLifecycleState handles.
    override fun onBackPressed()
    {
        currentView?.onBackPressed(isBackArrowShown)
    }

    // setOptionalIconsVisible is a restricted API of MenuBuilder, hence the suppression; it makes
    // icons show in the overflow menu.
    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {

        // Stored before inflation so that the other methods, which all reach the menu through
        // optionsMenu?., can use it from here on.
        optionsMenu = menu
        menuInflater.inflate(R.menu.main_view_menu, menu)

        if (menu is MenuBuilder)
        {
            menu.setOptionalIconsVisible(true)
        }

        // findItem is not null-checked, so the menu resource must contain main_activity_search.
        val searchItem = menu.findItem(R.id.main_activity_search)
        val searchView = searchItem.actionView as? SearchView

        searchView?.setOnQueryTextListener(this)
        searchView?.setOnCloseListener(this)
        searchView?.setOnSearchClickListener { currentView?.onSearchOpened() }
        menu.findItem(R.id.caching_overview_filtering)?.icon?.setTint(iconTintColor)
        menu.findItem(R.id.caching_overview_clear_cache)?.icon?.setTint(iconTintColor)

        return true
    }

    // Only NewIntent is dispatched; the content of the new intent is not read here.
    override fun onNewIntent(intent: Intent?)
    {
        super.onNewIntent(intent)
        component.dispatchAction(MainActions.NewIntent)
    }

    // Sticky, so with the event bus library an event posted before registration is still delivered
    // when onResume registers. The default thread mode delivers on the posting thread, hence
    // runOnUiThread. InMemoryCache.isSyncing allows only the first event to start
    // re-authentication until something else clears it. Example: base URL "host/app" becomes
    // "host/app/" and the activity receives "host/app/Runtime/".
    @Subscribe(sticky = true)
    fun onOAuthInternalServerErrorEvent(event: InternalServerErrorEvent)
    {
        logger.logDebug("oAuth - Internal Server Error", "InternalServerErrorEvent Received")
        if (!InMemoryCache.isSyncing)
        {
            InMemoryCache.isSyncing = true
            var url: String = event.baseUrl
            if (!url.endsWith("/"))
            {
                url += '/'
            }

            this.runOnUiThread {
                logger.logDebug("oAuth - Internal Server Error", "Starting ExternalAuthenticationActivity to re-authenticate")
                ExternalAuthenticationActivity.start(this, url + "Runtime/", false, false, true)
            }
        }
        else
        {
            logger.logDebug("oAuth - Internal Server Error", "oAuth Re-Authentication already attempted.")
        }
    }

    // Always returns the result of the super call, including for the items handled here.
    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            R.id.action_delete_list_item ->
            {
                // run returns Unit, so the elvis branch is reached only when draftsFragment is
                // null, and the completed-drafts deletion runs only then.
                draftsFragment?.run { onDeleteDraftMenuTapped() } ?: completedDraftsFragment?.deleteSelectedItems()
            }
            R.id.action_rename_draft_list_item ->
            {
                draftsFragment?.onRenameDraftMenuTapped()
            }
            R.id.caching_overview_clear_cache ->
            {
                cachingOverviewFragment?.showClearCacheAlertDialog()
            }
            R.id.caching_overview_filtering ->
            {

                // The dialog opens with the fragment's current filter, or All when the fragment or
                // its component is absent.
                val filter = cachingOverviewFragment?.component?.getFilters() ?: CachingOverviewFilters.All
                val filterDialog = CachingOverviewFilterDialog.newInstance(filter).apply {
                    setFilterSelectedListener {
                        cachingOverviewFilters = it
                        // The choice is stored first; only All, Downloaded and Failed become a
                        // UserFiltered action, and any other value returns without a dispatch.
                        val action = when (it)
                        {
                            (CachingOverviewFilters.All) -> CachingOverviewActions.UserFiltered(filter = CachingOverviewFilters.All)
                            (CachingOverviewFilters.Downloaded) -> CachingOverviewActions.UserFiltered(filter = CachingOverviewFilters.Downloaded)
                            (CachingOverviewFilters.Failed) -> CachingOverviewActions.UserFiltered(filter = CachingOverviewFilters.Failed)
                            else -> return@setFilterSelectedListener
                        }
                        cachingOverviewFragment?.component?.dispatchAction(action) ?: return@setFilterSelectedListener
                    }
                }
                filterDialog.show(supportFragmentManager, filterDialog.tag)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    // The local variables wasOpened and slideStarted are captured and shared by the three
    // overrides. Example: opening from closed, the first slide event sets slideStarted and, on the
    // background executor, dismisses pending undos and refreshes the menu items once.
    // onDrawerOpened sets wasOpened. When it closes, the first slide below 0.1 clears wasOpened
    // and reports the drawer as closed, and onDrawerClosed resets both for the next open.
    private fun setupDrawerToggle(): ActionBarDrawerToggle
    {

        var wasOpened = false
        var slideStarted = false

        drawerToggle = object : ActionBarDrawerToggle(this,
                findViewById<DrawerLayout>(R.id.inbox_drawer_layout),
                findViewById<Toolbar>(R.id.inbox_toolbar),
                R.string.drawer_open,
                R.string.drawer_close)
        {
            override fun onDrawerOpened(drawerView: View)
            {
                super.onDrawerOpened(drawerView)

                wasOpened = true

                backgroundExecutor.execute {
                    workspaceMenu?.notifyMenuDrawerOpened()
                }
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float)
            {
                super.onDrawerSlide(drawerView, slideOffset)

                if (!wasOpened && !slideStarted)
                {
                    slideStarted = true
                    backgroundExecutor.execute {
                        outboxListFragment?.dismissPendingUndo()
                        draftsFragment?.clearUndo()
                        workspaceMenu?.updateMenuItems()
                    }
                }
                else if (wasOpened && slideOffset < 0.1)
                {
                    wasOpened = false
                    backgroundExecutor.execute {
                        workspaceMenu?.notifyMenuDrawerClosed()
                    }
                }
            }

            override fun onDrawerClosed(drawerView: View)
            {
                super.onDrawerClosed(drawerView)

                wasOpened = false
                slideStarted = false
            }
        }
        // Brings the toggle icon in line with the drawer's current state.
        drawerToggle!!.syncState()

        // The toggle calls this listener when the drawer indicator is disabled, that is, while the
        // up arrow is shown, so the arrow acts as back.
        drawerToggle!!.setToolbarNavigationClickListener(View.OnClickListener {
            onBackPressed()
        })

        return drawerToggle!!
    }

    // Undoes onPause: it registers with the event bus, adds the store listener again, attaches the
    // component and the lock component, and dispatches OnResume with true while the workspace menu
    // has not yet been set up.
    override fun onResume()
    {
        super.onResume()

        eventBus.register(this)

        if (storeSubscription == null)
        {
            storeSubscription = store.addListener(CurrentRoutingState::class.java, object : Listener<CurrentRoutingState>
            {
                override fun update(state: CurrentRoutingState)
                {
                    this@MainActivity.update(state)
                }
            })
        }

        component.attachView(this)
        component.dispatchAction(MainActions.OnResume(workspaceMenu == null))
        timeoutLockComponent.attach(this)

        workspaceMenu?.registerEvents()
        errorStateViewHandler.attach(findViewById<LinearLayout>(R.id.main_activity_content_holder)!!)

        // Copied to a local value because a mutable property cannot be smart cast in the checks
        // below.
        val currentView = currentView
        if (currentView is OutboxListFragment)
        {
            // Refreshes the outbox subtitle using whether the sync service is running.
            component.dispatchAction(MainActions.UpdateOutboxSyncTime(syncService.isRunning()))
        }
        else if (currentView is CachingOverviewFragment)
        {
            super.hideCachingStatus()
        }
    }

    // Mirrors onResume, so events, store updates and component callbacks are not handled while the
    // activity is paused.
    override fun onPause()
    {
        super.onPause()

        eventBus.unregister(this)

        errorStateViewHandler.detach()
        timeoutLockComponent.detach()
        component.detachView()

        // Detaches listeners.
        workspaceMenu?.unregisterEvents()
        storeSubscription?.removeListener()
        inboxFragment?.dismissSortDialog()
        storeSubscription = null
    }

    // Logs the orientation again after the configuration change.
    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)
        logDeviceDetails()
    }

    // Returning false lets the SearchView go on with its default close behavior after the current
    // screen has been told.
    override fun onClose(): Boolean
    {
        currentView?.onSearchClosed()
        return false
    }

    // A null text is sent as an empty string; returning true marks the change as handled by this
    // listener.
    override fun onQueryTextChange(newText: String?): Boolean
    {
        delayedExecutor.setCompletion {
            currentView?.onSearchQueryChanged(newText ?: "")
        }
        delayedExecutor.schedule(queryDebounceMillis, TimeUnit.MILLISECONDS)
        return true
    }

    // Submitting does nothing more, since results already follow the typed text, and returning
    // true stops the SearchView's default submit action.
    override fun onQueryTextSubmit(query: String?): Boolean
    {
        return true
    }

    // Not wrapped in runOnUiThread, so it must be called on the main thread, as syncStartedEvent
    // does.
    override fun showSyncProcessing()
    {
        this.supportActionBar?.setSubtitle(resources.getString(R.string.outbox_detail_syncing))
    }

    // Logs only when the device reports landscape or portrait; otherwise nothing is logged.
    private fun logDeviceDetails()
    {
        if (deviceDetailsManager.isLandscape())
        {
            logger.logDebug(DevLoggingStandard.userActions,
                    DevLoggingStandard.deviceOrientationLandscape)
        }
        else if (deviceDetailsManager.isPortrait())
        {
            logger.logDebug(DevLoggingStandard.userActions,
                    DevLoggingStandard.deviceOrientationPortrait)
        }
    }

    // With ThreadMode.MAIN the method already runs on the main thread, so runOnUiThread executes
    // the block at once.
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun defaultWorkspaceChangedEvent(event: WorkspaceMenuEvents.DefaultWorkspaceChangedEvent)
    {
        this.runOnUiThread {
            workspaceMenu?.onDefaultWorkspaceChangedEvent()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun activeWorkspaceRemovedEvent(event: WorkspaceMenuEvents.ActiveWorkspaceRemovedEvent)
    {
        this.runOnUiThread {
            workspaceMenu?.onActiveWorkspaceRemovedEvent(event.workspace)
        }
    }

    // Uses the default thread mode, so delivery is on the posting thread and the UI work is
    // posted; the syncing subtitle is shown only on the outbox screen.
    @Subscribe
    fun syncStartedEvent(event: SyncServiceStartedEvent)
    {
        this.runOnUiThread {
            if (currentView is OutboxListFragment)
            {
                showSyncProcessing()
            }
        }
    }

    // On the outbox screen it asks the component to refresh the sync time subtitle.
    @Subscribe
    fun syncStoppedEvent(event: SyncServiceStoppedEvent)
    {
        this.runOnUiThread {
            if (currentView is OutboxListFragment)
            {
                component.dispatchAction(MainActions.UpdateOutboxSyncTime(syncService.isRunning()))
            }
        }
    }

    // Clears and then looks up the drawer view; the cast throws if workspace_menu_view is not a
    // WorkspaceMenu. The menu is initialized with this activity, loads its default workspace, and
    // then gets the click and close listeners.
    override fun setupWorkspaceMenu()
    {
        this.runOnUiThread {
            // Configures the workspace menu.
            this.workspaceMenu = null
            this.workspaceMenu = findViewById<View>(R.id.workspace_menu_view) as WorkspaceMenu
            this.workspaceMenu?.let {
                it.initialize(this)

                it.loadDefaultWorkspace()

                // Navigation items become MainActions, so the component decides which show method
                // runs; settings, feedback, about and logs start their activities directly, and
                // unknown clicks are ignored.
                it.setMenuClickListener { menuItemClicked ->
                    when (menuItemClicked)
                    {
                        is MenuClicks.InboxClicked ->
                        {
                            component.dispatchAction(MainActions.InboxTapped(menuItemClicked.toolBarTitle))
                        }
                        is MenuClicks.FormsClicked ->
                        {
                            component.dispatchAction(MainActions.AppFormsTapped(menuItemClicked.toolBarTitle))
                        }
                        is MenuClicks.OutboxClicked ->
                        {
                            component.dispatchAction(MainActions.OutboxTapped(menuItemClicked.toolBarTitle))
                        }
                        is MenuClicks.UriClicked ->
                        {
                            component.dispatchAction(MainActions.UriTapped(menuItemClicked.navLinkName,
                                    menuItemClicked.uri))
                        }
                        is MenuClicks.DraftsClicked ->
                        {
                            component.dispatchAction(MainActions.DraftsTapped(menuItemClicked.toolBarTitle))
                        }
                        is MenuClicks.DraftsCompletedClicked ->
                        {
                            // The title comes from the nav_item_completed resource and not from
                            // the clicked item.
                            component.dispatchAction(MainActions.DraftsCompletedTapped(resources.getString(R.string.nav_item_completed)))
                        }
                        is MenuClicks.SettingsClicked ->
                        {
                            openSettings()
                        }
                        is MenuClicks.FeedbackClicked ->
                        {
                            openFeedback()
                        }
                        is MenuClicks.OpenFeedbackExternally ->
                        {
                            // startActivity throws ActivityNotFoundException if no installed app
                            // handles the feedback URI.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(menuItemClicked.feedbackUri))
                            startActivity(intent)
                        }
                        is MenuClicks.AboutClicked ->
                        {
                            openAbout()
                        }
                        is MenuClicks.LogsClicked ->
                        {
                            openLogs()
                        }
                        is MenuClicks.CachingOverviewClicked ->
                        {
                            component.dispatchAction(MainActions.DownloadsTapped(resources.getString(R.string.caching_overview)))
                        }
                        is MenuClicks.LogOutClicked ->
                        {
                            component.dispatchAction(MainActions.LogOutTapped)
                        }
                        else ->
                        {
                        }
                    }
                }

                // Lets the menu close the drawer itself, for example after an item is chosen.
                it.setCloseMenuDrawerListener {
                    findViewById<DrawerLayout>(R.id.inbox_drawer_layout)!!.closeDrawers()
                }
            }
        }
    }

    private fun openAbout()
    {
        AboutActivity.start(this)
    }

    private fun openSettings()
    {
        SettingsActivity.start(this)
    }

    private fun openFeedback()
    {
        FeedbackActivity.start(this)
    }

    private fun openLogs()
    {
        LoggingActivity.start(this)
    }

    // When the app forms screen is current and not at its root level, a separate caching overview
    // activity opens and the method returns. Otherwise the menu is asked to open downloads and the
    // filter is recorded as Failed or All.
    fun openCachingOverviewFiltered(failedOnly: Boolean)
    {
        appFormsFragment?.takeIf {
            it.isRootLevel.not()
        }?.run {
            CachingOverviewActivity.start(this@MainActivity, failedOnly)
            return
        }
        workspaceMenu?.manuallyOpenDownloads()
        cachingOverviewFilters = if(failedOnly) CachingOverviewFilters.Failed else CachingOverviewFilters.All
    }

}
