/*
 * Shows the outbox in a RecyclerView, sends user events to the injected component as
 * OutboxActions, and receives results back through the OutboxListView callbacks. Fields are
 * injected in onCreateView. onViewCreated then resolves the theme colors, builds the adapter,
 * pull-to-refresh and undo view, and binds the component, in that order. The component is attached
 * in onResume and detached in onPause. Every view callback is posted to the main looper. Discarded
 * items go through UndoManager. A pending undo is cancelled on pause, back, refresh, item click,
 * search opening and configuration change.
 */
package com.k2.workspace.features.outbox.list

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.k2.domain.LifecycleAwareState
import com.k2.domain.LifecycleAwareView
import com.k2.domain.data.ListViewItem
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.SyncService
import com.k2.domain.features.sync.outbox.OutboxActions
import com.k2.domain.features.sync.outbox.OutboxListComponent
import com.k2.domain.features.sync.outbox.OutboxListToolbarState
import com.k2.domain.features.sync.outbox.OutboxListView
import com.k2.domain.features.sync.outbox.undo.UndoManager
import com.k2.domain.features.sync.outbox.undo.UndoView
import com.k2.domain.features.sync.outbox.undo.UndoViewTapped
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.undo_view_manager.DiscardUndoView
import tr.xip.errorview.ErrorView
import javax.inject.Inject

class OutboxListFragment : Fragment(), OutboxListView, LifecycleAwareView, UndoViewTapped {
    /**
     * Set through observeState. It is only invoked with BackClicked, from onBackPressed.
     */
    private var lifecycleListener: ((LifecycleAwareState) -> Unit)? = null
    /**
     * Set by the host through setToolbarListener. While it is null, showToolbar drops each state.
     */
    private var toolbarListener: ((OutboxListToolbarState) -> Unit)? = null

    @Inject
    lateinit var component: OutboxListComponent

    @Inject
    lateinit var dateBuilder: DateBuilder

    @Inject
    lateinit var syncService: SyncService

    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager

    @Inject
    lateinit var undoManager: UndoManager<SyncItem>

    /**
     * Assigned in initViews during onViewCreated. showItems, removeItem and onConfigurationChanged
     * must not run before that.
     */
    lateinit var adapter: OutboxListAdapter

    /**
     * These colors stay 0 until applyThemeColors runs, so it must precede initViews and
     * initUndoView, which read them.
     */
    private var titleColor: Int = 0
    private var buttonColor: Int = 0
    private var refreshColorPrimary: Int = 0
    private var refreshColorSecondary: Int = 0
    private var toastContentColor: Int = 0
    /**
     * Null until initUndoView runs. While it is null, showItem schedules nothing.
     */
    private var undoView: UndoView? = null
    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the undo view that was built over the root view now being destroyed. The field
        // itself keeps its reference.
        undoView?.reset()
    }

    override fun onPause() {
        super.onPause()
        // Cancels any pending undo before detaching. onResume attaches again and reloads.
        dismissPendingUndo()
        component.detach()
    }

    override fun onResume() {
        super.onResume()
        component.attach(this)
        // Load is dispatched after attach on every resume, so the results reach this view.
        component.dispatchAction(OutboxActions.Load)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_outbox, container, false)
            .also { requireContext().injectDependencies() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colors must be resolved first, because the refresh layout and undo view read them.
        applyThemeColors()
        initViews()
        initUndoView()
        component.bindView(this)
    }

    /**
     * This is the adapter's swipe callback. It removes the row locally, then rebinds the rows
     * after it so their positions update. For example, removing position 1 of 5 leaves itemCount
     * 4, so rows 1 to 3 are rebound. Any earlier undo is cancelled before TaskDiscardedByUser is
     * sent with false, whereas discardTaskById sends true.
     */
    private fun removeItem(position: Int, serialNumber: String) {
        (adapter.outboxList as MutableList<ListViewItem>).removeAt(position)
        adapter.notifyItemRemoved(position)
        adapter.notifyItemRangeChanged(position, adapter.itemCount - position)
        undoManager.cancelUndo()
        component.dispatchAction(OutboxActions.TaskDiscardedByUser(serialNumber, false))
    }

    /**
     * Schedules an undo for the item on the undo view with the one-item discard text.
     * openTaskOnUndoVisibilityChange is passed through to UndoManager.
     */
    override fun showItem(syncItem: SyncItem, openTaskOnUndoVisibilityChange: Boolean) {
        runOnUiThread {
            undoView?.also { undoView ->
                undoManager.scheduleUndo(
                    syncItem,
                    requireContext().resources.getString(R.string.one_item_discard),
                    openTaskOnUndoVisibilityChange,
                    undoView)
            }
        }
    }

    override fun showToolbar(toolbarState: OutboxListToolbarState) {
        runOnUiThread {
            toolbarListener?.invoke(toolbarState)
        }
    }

    override fun showItems(items: List<ListViewItem>) {
        runOnUiThread {
            // areEquivalent compares the lists as sets. A change only in order or in the number of
            // duplicates therefore leaves the adapter untouched, while any added or removed
            // element replaces the whole list.
            if (adapter.outboxList.areEquivalent(items).not()) {
                adapter.outboxList = items
                adapter.notifyDataSetChanged()
            }
        }
    }
    private fun runOnUiThread(f: () -> Unit) {
        // Posts to the main looper even when already on the main thread, so the block always runs
        // later, in posting order.
        Handler(Looper.getMainLooper()).post(f)
    }
    override fun observeState(listener: (LifecycleAwareState) -> Unit) {
        this.lifecycleListener = listener
    }



    /**
     * Looks the error view up on each call. If the fragment's view is gone, every ?. call does
     * nothing.
     */
    override fun setEmptyStateVisible(visible: Boolean, isSearch: Boolean) {
        runOnUiThread {
            val errorView = view?.findViewById<ErrorView>(R.id.outbox_list_errorview)
            when {
                visible -> {
                    // isSearch picks the string set for the empty state: no search results, or an
                    // empty outbox with a pull-to-refresh hint.
                    when (isSearch) {
                        true -> {
                            errorView?.f(R.string.no_results_string)
                            errorView?.b("")
                        }
                        false -> {
                            errorView?.f(R.string.error_empty_outboxList)
                            errorView?.d(R.string.pull_down_to_refresh)
                        }
                    }
                    errorView?.visibility = View.VISIBLE
                }
                else -> {
                    errorView?.visibility = View.GONE
                }
            }
            // The colors are applied whether the view is being shown or hidden.
            errorView?.g(titleColor)
            errorView?.c(titleColor)
            errorView?.e(buttonColor)
        }
    }

    private fun Context.injectDependencies() {
        // The application context must be a K2Application. Its logged-in component fills the
        // @Inject fields.
        val application = applicationContext as K2Application
        application.loggedInComponent.inject(this@OutboxListFragment)
    }

    fun setToolbarListener(toolbarListener: (OutboxListToolbarState) -> Unit) {
        this.toolbarListener = toolbarListener
    }

    /**
     * backArrowShown is not used. The undo is cancelled before the lifecycle listener hears
     * BackClicked.
     */
    override fun onBackPressed(backArrowShown: Boolean) {
        dismissPendingUndo()
        lifecycleListener?.invoke(LifecycleAwareState.BackClicked)
    }

    override fun onUndoVisibilityChanged(openTask: Boolean) {
        // takePendingItem yields the item awaiting undo, or null, in which case nothing is
        // dispatched. The item is restored first, and it is opened by objectId only when openTask
        // is true.
        undoManager.takePendingItem()?.also {
            component.dispatchAction(OutboxActions.RestoreSyncItem(it))
            if(openTask) {
                component.dispatchAction(OutboxActions.OnOutboxItemClicked(it.objectId))
            }
        }
    }

    override fun onSearchQueryChanged(searchQuery: String) {
        // Every query change is forwarded as-is to the component.
        component.dispatchAction(OutboxActions.OnSearch(searchQuery))
    }

    private fun applyThemeColors() {
        val context = requireContext()
        val theme = CustomThemeManager.getThemePackage(context)
        refreshColorPrimary = ContextCompat.getColor(context, theme.primaryColor)
        refreshColorSecondary = ContextCompat.getColor(context, theme.accentColor)
        titleColor = ContextCompat.getColor(context, theme.baseTheme.primaryTextColor)
        buttonColor = ContextCompat.getColor(context, theme.accentColor)
        toastContentColor = ContextCompat.getColor(context, R.color.genericToastContentColor)
    }

    private fun initViews() {
        val context = requireContext()
        // The trailing lambda handles item clicks. It cancels any pending undo, then opens the
        // clicked item by its id.
        this@OutboxListFragment.adapter = OutboxListAdapter(
            context,
            dateBuilder = dateBuilder,
            deviceDetailsManager = deviceDetailsManager,
            swipeListener = ::removeItem,
            syncService = syncService
            ) {
                dismissPendingUndo()
                component.dispatchAction(OutboxActions.OnOutboxItemClicked(it))
            }
        requireView().findViewById<SwipeRefreshLayout>(R.id.outbox_pull_retry)!!.apply {
            // The refresh spinner alternates between the primary and secondary colors.
            setColorSchemeColors(refreshColorPrimary, refreshColorSecondary, refreshColorPrimary, refreshColorSecondary)
            setOnRefreshListener {
                dismissPendingUndo()
                component.dispatchAction(OutboxActions.UserRefreshed)
                // The spinner is cleared after 100 ms whether or not loading has finished. The
                // view is looked up again because the fragment's view may be gone by then.
                postDelayed({
                    this@OutboxListFragment.view?.findViewById<SwipeRefreshLayout>(R.id.outbox_pull_retry)
                        ?.isRefreshing = false
                    this@OutboxListFragment.view?.findViewById<SwipeRefreshLayout>(R.id.outbox_pull_retry)
                        ?.clearAnimation()
                }, 100)
            }
        }

        requireView().findViewById<RecyclerView>(R.id.outbox_list_rv)!!
            .apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@OutboxListFragment.adapter
        }
    }
    fun dismissPendingUndo() {
        undoManager.cancelUndo()
    }

    private fun initUndoView() {
        // Only runs when the view exists. onViewCreated calls it, so at that point it does.
        view?.let {
            val undoViewDescription = requireContext().resources.getString(R.string.drafts_undo_delete_text)
            undoView = DiscardUndoView(
                this@OutboxListFragment,
                it,
                refreshColorSecondary,
                toastContentColor,
                undoViewDescription
            )

        }
    }

    override fun onSearchOpened() {
        dismissPendingUndo()
    }


    fun discardTaskById(itemId: String) {
        // onPause detaches the component, so this attaches first so that callbacks from the
        // discard reach this view.
        component.attach(this)
        component.dispatchAction(OutboxActions.TaskDiscardedByUser(itemId, true))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // All rows are rebound for the new configuration, and any pending undo is dropped.
        adapter.notifyDataSetChanged()
        dismissPendingUndo()
    }

    override fun onSearchClosed() {
        // Unlike onSearchOpened, closing the search leaves a pending undo in place.
        component.dispatchAction(OutboxActions.OnSearchClosed)
    }
}
