/*
 * Shows the list of items queued for offline caching and forwards user input and lifecycle changes
 * to an injected CachingOverviewComponent as CachingOverviewActions. The component calls back
 * through the CachingOverviewView methods, and each of those posts its UI work to the main thread,
 * so the fragment can be called from any thread. The order of setup matters: onCreateView injects
 * dependencies, onViewCreated builds the adapter and reads the theme colors before handing itself
 * to the component, and onStart attaches the view, subscribes to caching events and requests a
 * load. onStop undoes attach and subscribe and closes any open dialogs.
 */
package com.k2.workspace.features.caching.overview

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.k2.domain.LifecycleAwareState
import com.k2.domain.LifecycleAwareView
import com.k2.domain.features.caching.CachingStateHolder
import com.k2.domain.features.caching.overview.CachingOverviewActions
import com.k2.domain.features.caching.overview.CachingOverviewComponent
import com.k2.domain.features.caching.overview.CachingOverviewItem
import com.k2.domain.features.caching.overview.CachingOverviewView
import com.k2.domain.features.caching.overview.DownloadsFragmentToolbarState
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.events.CachingStartedEvent
import com.k2.domain.other.events.CachingStoppedEvent
import com.k2.domain.other.events.EventBus
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.logging_analytics.LoggingActivity

import java.util.Collections
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

import tr.xip.errorview.ErrorView

class CachingOverviewFragment : Fragment(), CachingOverviewView, LifecycleAwareView {

    /**
     * Created in initViews, so any component callback that reaches showItems or a drag before
     * onViewCreated would hit an uninitialized property.
     */
    private lateinit var adapter: CachingOverviewAdapter
    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager
    @Inject
    lateinit var component: CachingOverviewComponent

    @Inject
    lateinit var dateBuilder: DateBuilder

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var delayedExecutor: DelayedExecutor

    /**
     * Holds only the most recent progress dialog; showProgressDialog replaces it and the
     * close-click timer, dismissProgressDialog and onStop all act on whatever it holds at that
     * moment.
     */
    private var progressDialog: ProgressDialog? = null
    private var alertDialog: AlertDialog? = null
    /**
     * Not changed by the fragment itself; set from outside through setSearchActive and sent with
     * every CachingOverviewLoad dispatched in onStart.
     */
    private var searchActive = false
    private var toolbarListener: ((DownloadsFragmentToolbarState) -> Unit)? = null
    private var lifecycleListener: ((LifecycleAwareState) -> Unit)? = null
    private lateinit var themePackage: ThemePackage
    /**
     * The four colors stay 0 until applyThemeColors runs in onViewCreated; the empty and
     * no-results messages and the alert buttons read them after that.
     */
    private var primaryColor = 0
    private var buttonColor = 0
    private var titleColor = 0
    private var subtitleColor = 0
    /**
     * Read once in onCreateView while resources are available and used later as the progress text
     * when clearing the cache is confirmed.
     */
    private var clearingCacheMessage = ""
    /**
     * Quiet period before a typed query is dispatched as UserSearch.
     */
    private val searchDebounceMillis = 600L

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.caching_overview_content, container, false)
        clearingCacheMessage = resources.getString(R.string.settings_offline_features_clearing_cache)
        // Injection happens here, before onViewCreated, because initViews and applyThemeColors use
        // dateBuilder, deviceDetailsManager and component.
        injectDependencies(context!!)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first: it creates the adapter and needs the view returned by
        // onCreateView through requireView.
        initViews()
        applyThemeColors()
        // Handed over last so that any callback the component makes lands on a fragment whose
        // adapter and colors are already set.
        component.setView(this)
    }

    /**
     * Apply changes to the toolbar.
     *
     * @param downloadsFragmentToolbarState
     */
    override fun updateToolbar(downloadsFragmentToolbarState: DownloadsFragmentToolbarState) {
        // The listener is read when the posted block runs, so a listener set after this call but
        // before the block runs still receives the state.
        runOnUiThread { toolbarListener?.invoke(downloadsFragmentToolbarState) }
    }

    private fun runOnUiThread(function: () -> Unit) {
        // Posts even when already on the main thread, so the work always runs after the current
        // message finishes rather than inline.
        Handler(Looper.getMainLooper()).post {
            function()
        }
    }

    /**
     * Allows a client to independently listen on certain lifecycle changes within the view.
     */
    override fun observeState(listener: (LifecycleAwareState) -> Unit) {
        // Only one listener is kept; a later call replaces the earlier one.
        lifecycleListener = listener
    }

    private fun injectDependencies(context: Context) {
        val app = context.applicationContext as K2Application
        // Requires the application to be a K2Application with a loggedInComponent; the cast fails
        // for any other Application.
        app.loggedInComponent.inject(this)
    }

    /**
     * Shows the message for an empty caching overview.
     */
    override fun showNothingToDownload() {
        runOnUiThread {
            // Each lookup goes through view?, so if the view is gone by the time the post runs,
            // nothing happens.
            view?.findViewById<RecyclerView>(R.id.caching_overview_rv)?.visibility = View.GONE
            view?.findViewById<ErrorView>(R.id.caching_overview_list_errorview)?.f(R.string.caching_overview_empty)
            view?.findViewById<ErrorView>(R.id.caching_overview_list_errorview)?.c(titleColor)
            view?.findViewById<ErrorView>(R.id.caching_overview_list_errorview)?.g(subtitleColor)
            view?.findViewById<ErrorView>(R.id.caching_overview_list_errorview)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * Displays a list of items to the view.
     *
     * @param data
     */
    override fun showItems(data: List<CachingOverviewItem>) {
        runOnUiThread {
            view?.findViewById<ErrorView>(R.id.caching_overview_list_errorview)?.visibility =
                View.GONE
            view?.findViewById<RecyclerView>(R.id.caching_overview_rv)?.visibility =
                View.VISIBLE
            // The whole list is replaced and redrawn; there is no per-item diff.
            adapter.items = data
            adapter.notifyDataSetChanged()
        }
    }

    fun setToolbarListener(toolbarListener: (DownloadsFragmentToolbarState) -> Unit) {
        this.toolbarListener = toolbarListener
    }

    /**
     * Shows the message that a search returned no results.
     */
    override fun showNoResults() {
        runOnUiThread {
            view?.findViewById<RecyclerView>(R.id.caching_overview_rv)?.visibility = View.GONE
            view?.findViewById<ErrorView>(R.id.caching_overview_list_errorview)?.f(R.string.no_results_string)
            view?.findViewById<ErrorView>(R.id.caching_overview_list_errorview)?.c(titleColor)
            view?.findViewById<ErrorView>(R.id.caching_overview_list_errorview)?.g(subtitleColor)
            view?.findViewById<ErrorView>(R.id.caching_overview_list_errorview)?.visibility =
                View.VISIBLE
        }
    }

    /**
     * Notifies the lifecycle listener that back was clicked.
     *
     * @param backArrowShown
     */
    override fun onBackPressed(backArrowShown: Boolean) {
        // backArrowShown is ignored; BackClicked is sent either way, and nothing happens if no
        // listener has been set through observeState.
        lifecycleListener?.invoke(LifecycleAwareState.BackClicked)
    }

    @Subscribe
    fun cachingStartedEvent(event: CachingStartedEvent) {
        runOnUiThread {
            component.dispatchAction(CachingOverviewActions.CachingStartedEventReceived)
        }
    }

    @Subscribe
    fun cachingStoppedEvent(event: CachingStoppedEvent) {
        runOnUiThread {
            component.dispatchAction(CachingOverviewActions.CachingStoppedEventReceived)
        }
    }

    /**
     * Debounces the search so only the latest query is dispatched.
     */
    override fun onSearchQueryChanged(searchQuery: String) {
        // The completion is replaced before scheduling, so the scheduled work carries this call's
        // query and not an earlier one.
        delayedExecutor.setCompletion {
            component.dispatchAction(CachingOverviewActions.UserSearch(searchQuery))
        }
        delayedExecutor.schedule(searchDebounceMillis, TimeUnit.MILLISECONDS)
    }

    override fun dismissProgressDialog() {
        runOnUiThread {
            progressDialog?.dismiss()
        }
    }

    /**
     * Dispatched directly on the calling thread, unlike the callbacks that use runOnUiThread.
     */
    override fun onSearchClosed() {
        component.dispatchAction(CachingOverviewActions.OnSearchClosed)
    }

    private fun applyThemeColors() {
        themePackage = CustomThemeManager.getThemePackage(context!!)
        val baseTheme = themePackage.baseTheme
        titleColor = ContextCompat.getColor(context!!, baseTheme.primaryTextColor)
        subtitleColor = ContextCompat.getColor(context!!, baseTheme.secondaryTextColor)
        val darkGray = ContextCompat.getColor(context!!, baseTheme.secondaryTextColor)
        val lightGray = ContextCompat.getColor(context!!, baseTheme.dividerColor)
        primaryColor = ContextCompat.getColor(context!!, themePackage.primaryColor)
        buttonColor = ContextCompat.getColor(context!!, themePackage.accentColor)
        // The refresh spinner alternates between the primary and accent colors.
        requireView().findViewById<SwipeRefreshLayout>(R.id.caching_overview_pull_refresh)!!
            .setColorSchemeColors(
                primaryColor,
                buttonColor,
                primaryColor,
                buttonColor
            )
    }

    private fun initViews() {
        // Reads the theme package separately from applyThemeColors, which runs after this method.
        val tp = CustomThemeManager.getThemePackage(context!!)
        adapter = CachingOverviewAdapter(
            context!!,
            tp, dateBuilder, deviceDetails = deviceDetailsManager
        )
        adapter.clicked = {
            if (it == CachingOverviewAdapter.Companion.ClickCallback.CloseClick) {
                // No message is given, so the dialog shows the default
                // caching_overview_moving_item text.
                showProgressDialog()
                component.dispatchAction(CachingOverviewActions.CancelCurrentProcessingItem)
                // The dialog is closed after 3000 ms whether or not the component calls
                // dismissProgressDialog first; the field is read when the timer fires, so it
                // cancels whichever dialog is current then.
                Handler().postDelayed({
                    progressDialog?.cancel()
                }, 3000)
            } else if (it is CachingOverviewAdapter.Companion.ClickCallback.RetryClick) {
                component.dispatchAction(CachingOverviewActions.RetryItem(it.item))
            } else if (it is CachingOverviewAdapter.Companion.ClickCallback.ItemClicked && context != null) {
                // Opens the log screen only when both itemUrl and activityName are present;
                // otherwise the click does nothing.
                if (it.item.itemUrl != null && it.item.activityName != null) {
                    LoggingActivity.startWithFilter(context!!, it.item.itemUrl!!, it.item.activityName!!)
                }
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.caching_overview_pull_refresh)!!
            .setOnRefreshListener {
                // When CachingStateHolder.instance.flag is true, no caching start is requested and
                // the spinner is stopped on the next frame.
                if (CachingStateHolder.instance.flag) {
                    view?.findViewById<SwipeRefreshLayout>(R.id.caching_overview_pull_refresh)
                        ?.post {
                            view?.findViewById<SwipeRefreshLayout>(R.id.caching_overview_pull_refresh)
                                ?.isRefreshing = false
                            view?.findViewById<SwipeRefreshLayout>(R.id.caching_overview_pull_refresh)
                                ?.clearAnimation()
                        }
                    return@setOnRefreshListener
                }
                component.dispatchAction(CachingOverviewActions.RequestCachingStart)
                // Handler() binds to the looper of the refresh callback's thread, the main thread,
                // and hides the spinner 1000 ms after the start request whatever its result.
                Handler().postDelayed({
                    view?.findViewById<SwipeRefreshLayout>(R.id.caching_overview_pull_refresh)
                        ?.post {
                            view?.findViewById<SwipeRefreshLayout>(R.id.caching_overview_pull_refresh)
                                ?.isRefreshing = false
                            view?.findViewById<SwipeRefreshLayout>(R.id.caching_overview_pull_refresh)
                                ?.clearAnimation()
                        }
                }, 1000)
            }
        requireView().findViewById<SwipeRefreshLayout>(R.id.caching_overview_pull_refresh)!!
            .visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.caching_overview_rv)!!.layoutManager =
            LinearLayoutManager(context!!)
        requireView().findViewById<RecyclerView>(R.id.caching_overview_rv)!!.adapter = adapter
        val simpleCallback: ItemTouchHelper.Callback = object : ItemTouchHelper.Callback() {

            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Only view type 1 can be dragged, in any of the four directions; other types get
                // no drag directions.
                val dragFlags = if (viewHolder.itemViewType == 1) {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END
                } else 0
                // Only one makeFlag call is made, so no swipe directions are registered and
                // onSwiped never has to act.
                return ItemTouchHelper.Callback.makeFlag(2, dragFlags)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {

                // A drop onto a view type other than 1 leaves the list unchanged, though the
                // method still returns true.
                if (target.itemViewType == 1) {
                    // Swaps in place within adapter.items; for example, dragging from position 2
                    // to 1 exchanges those two entries, and each later step of the same drag swaps
                    // one more neighbour.
                    Collections.swap(
                        adapter.items,
                        viewHolder.adapterPosition,
                        target.adapterPosition
                    )
                    adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                    // The whole reordered list is sent on every single-step move, not only when
                    // the drag ends.
                    component.dispatchAction(
                        CachingOverviewActions.ItemMoved(adapter.items)
                    )
                }
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        }
        val itemTouchHelper = ItemTouchHelper(simpleCallback)
        itemTouchHelper.attachToRecyclerView(requireView().findViewById(R.id.caching_overview_rv))
    }

    fun showClearCacheAlertDialog() {
        // Each call builds a new dialog and overwrites the field, so onStop dismisses only the
        // latest one.
        alertDialog = AlertDialog.Builder(context!!).create()
        alertDialog?.setTitle(R.string.delete_cached_forms)
        alertDialog?.setMessage(resources.getString(R.string.logout_unsaved_data))
        alertDialog?.setButton(
            DialogInterface.BUTTON_NEGATIVE,
            resources.getString(R.string.cancel),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            }
        )
        alertDialog?.setButton(
            DialogInterface.BUTTON_POSITIVE,
            resources.getString(R.string.yes),
            DialogInterface.OnClickListener { dialog, _ ->
                showProgressDialog(clearingCacheMessage)
                // The progress dialog is shown before the clear is dispatched, so the component
                // can close it with dismissProgressDialog when done.
                component.dispatchAction(CachingOverviewActions.ShouldClearCache)
                dialog.dismiss()
            })
        // Button colors are set in the show listener because AlertDialog creates its buttons only
        // when shown; before that getButton returns null.
        alertDialog?.setOnShowListener {
            alertDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(buttonColor)
            alertDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(buttonColor)
        }
        alertDialog?.show()
    }

    override fun onSearchOpened() {
        component.dispatchAction(CachingOverviewActions.OnSearchOpened)
    }

    fun setSearchActive(searchActive: Boolean) {
        this.searchActive = searchActive
    }

    private fun showProgressDialog(message: String? = null) {
        // Any earlier progress dialog is dismissed first, so at most one is shown. Dialogs are not
        // cancelable by the user and close only through code: dismissProgressDialog, the 3000 ms
        // timer or onStop.
        progressDialog?.dismiss()
        // The dialog is built on the fragment's context, so calling this while detached throws on
        // context!!.
        progressDialog = ProgressDialog(context!!)
        progressDialog?.let {
            it.setMessage(message ?: getString(R.string.caching_overview_moving_item))
            it.isIndeterminate = true
            it.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            it.setCancelable(false)
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    override fun onStart() {
        super.onStart()
        // Attach comes before the load is dispatched so that the component has a view to report
        // results to.
        component.attachView(this)
        eventBus.register(this)
        component.dispatchAction(CachingOverviewActions.CachingOverviewLoad(searchActive))
    }

    override fun onStop() {
        super.onStop()
        // The view is detached before the dialogs are dismissed and the event bus unregistered;
        // callbacks the component makes after this no longer reach the fragment.
        component.detachView()
        progressDialog?.dismiss()
        alertDialog?.dismiss()
        eventBus.unregister(this)
    }
}
