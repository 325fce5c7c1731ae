/*
 * Shows the inbox task list in a RecyclerView with pull-to-refresh, an error or empty view and a
 * sticky sort header, and acts as the InboxListView that InboxComponent drives. User input such as
 * item clicks, refresh gestures, search changes and sort choices becomes InboxActions sent to the
 * component, which calls back into the view methods here to push data, loading state and sort
 * state. Dependencies must be injected in onCreateView before any action is sent, and the theme
 * must be read in onViewCreated before the views are set up. The component and the event bus are
 * attached only between onStart and onStop. Every view update goes through runOnUiThread, which
 * posts to the main looper and drops the work if the fragment is no longer added.
 */
package com.k2.workspace.features.inbox

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.k2.domain.LifecycleAwareState
import com.k2.domain.LifecycleAwareView
import com.k2.domain.data.ListViewItem
import com.k2.domain.features.forms.form_info.OfflineAbleChecksDone
import com.k2.domain.features.inbox.InboxActions
import com.k2.domain.features.inbox.InboxActionsVisibility
import com.k2.domain.features.inbox.InboxComponent
import com.k2.domain.features.inbox.InboxListView
import com.k2.domain.features.inbox.TaskListSecondarySortState
import com.k2.domain.features.inbox.TaskListSortState
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.events.CachingStartedEvent
import com.k2.domain.other.events.CachingStoppedEvent
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.utils.dates.DateParser
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.inbox.sorting.HeaderItemDecoration
import com.k2.workspace.features.inbox.sorting.TaskListSortDialog
import com.k2.workspace.features.utilities.applyMarginsForDevice
import javax.inject.Inject
import kotlinx.android.synthetic.main.inbox_list_view.*
import org.greenrobot.eventbus.Subscribe

class InboxListFragment : Fragment(), InboxListView, LifecycleAwareView {

    @Inject
    lateinit var component: InboxComponent

    @Inject
    lateinit var dateBuilder: DateBuilder

    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager

    @Inject
    lateinit var dateParser: DateParser

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Set through observeState and only invoked to report a back press.
     */
    private var lifecycleListener: ((LifecycleAwareState) -> Unit)? = null

    private var inboxActionsVisibilityCallback: ((InboxActionsVisibility) -> Unit)? = null

    private var sortStateChangeCallback: ((TaskListSortState) -> Unit)? = null

    private lateinit var adapter: InboxListAdapter

    /**
     * The four colour fields stay 0 until applyTheme resolves them from the theme package.
     */
    private var colorPrimary = 0

    private var colorAccent = 0

    private var colorSecondary = 0

    private var headerBackgroundColor = 0

    /**
     * Holds only the most recently created dialog; dismissSortDialog clears it.
     */
    private var sortDialog: TaskListSortDialog? = null

    /**
     * Holds the sort last delivered by setTaskList and is passed first to RefreshInboxFromDevice;
     * it is also the adapter's initial sort.
     */
    private var currentSecondarySortState: TaskListSortState = TaskListSortState.StartDate

    private var currentComplexSortState: TaskListSecondarySortState = TaskListSecondarySortState.Descending

    /**
     * Records which arrow direction the header icon was last animated for, so the icon rotates
     * only when the order really changes; it is also passed to the sort dialog.
     */
    private var animateUp = true

    /**
     * Sort that the dialog shows as selected; selectSortState compares taps against it.
     */
    private var currentFirstSortState: TaskListSortState = TaskListSortState.StartDate

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.inbox_list_view, container, false)

        val context = context!!
        // Injection must come first, because component is a lateinit field and reading it before
        // injection throws.
        injectDependencies(context)
        component.handleAction(InboxActions.InboxViewCreated)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // applyTheme must run before initViews, which reads themePackage and the resolved colours.
        applyTheme()
        initViews()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebinding every row after a configuration change lets rows pick up the new layout; this
        // assumes initViews has already created the adapter.
        adapter.notifyDataSetChanged()
        applyMarginsForDevice(deviceDetailsManager, task_list_sort_header_content_holder)
    }

    override fun onStart() {
        super.onStart()

        eventBus.register(this)
        // Attaching before sending actions lets the component call back into this view with the
        // results.
        component.attach(this)

        // Reloads from the device with the stored sort and order, then requests the task list.
        component.handleAction(InboxActions.RefreshInboxFromDevice(currentSecondarySortState, currentComplexSortState))

        component.handleAction(InboxActions.LoadTaskList)
    }

    override fun onStop() {
        super.onStop()

        eventBus.unregister(this)
        // Unregistering and detaching stop events and callbacks from reaching a stopped fragment.
        component.detach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onSearchClosed() {
        component.handleAction(InboxActions.OnSearchClosed)
        // Search closed: both inbox actions are shown again; onSearchOpened sends (false, true).
        inboxActionsVisibilityCallback?.invoke(InboxActionsVisibility(true, true))
    }

    override fun onBackPressed(backArrowShown: Boolean) {
        lifecycleListener?.invoke(LifecycleAwareState.BackClicked)
    }

    override fun setErrorVisibility(visible: Boolean, message: String, isEmptyList: Boolean) {
        runOnUiThread {
            inbox_list_errorview?.apply {
                // Icon and text are set only when showing; hiding just changes visibility. An
                // empty list gets the fixed empty-list text, while other errors show the given
                // message.
                if (visible) {
                    if (isEmptyList) {
                        a(R.drawable.ic_form_empty)
                        f(R.string.error_empty_tasklist)
                    } else {
                        a(R.drawable.ic_form_error)
                        c(message)
                    }
                    c(colorPrimary)
                    g(colorPrimary)
                    e(colorAccent)
                    d(R.string.pull_down_to_refresh)
                }
                visibility = if (visible) View.VISIBLE else View.GONE
            }
        }
    }

    // region InboxListView
    override fun showNoResults() {
        runOnUiThread {
            inbox_list_errorview?.apply {
                a(R.drawable.ic_form_empty)
                f(R.string.no_results_string)
                b("")
                c(colorPrimary)
                g(colorAccent)
            }

            inbox_list_errorview.visibility = View.VISIBLE
        }
    }

    override fun observeState(listener: (LifecycleAwareState) -> Unit) {
        lifecycleListener = listener
    }

    fun setActionsVisibilityCallback(inboxActionsVisibilityCallback: (InboxActionsVisibility) -> Unit) {
        this.inboxActionsVisibilityCallback = inboxActionsVisibilityCallback
    }

    fun setSortStateCallback(sortStateChangeCallback: (TaskListSortState) -> Unit) {
        this.sortStateChangeCallback = sortStateChangeCallback
    }

    override fun onSearchOpened() {
        component.handleAction(InboxActions.OnSearchOpened)
        inboxActionsVisibilityCallback?.invoke(InboxActionsVisibility(false, true))
    }

    override fun setActionsVisibility(inboxActions: InboxActionsVisibility) {
        runOnUiThread {
            inboxActionsVisibilityCallback?.invoke(inboxActions)
        }
    }

    /**
     * Stores the sort and order without reloading; only the callback is notified.
     */
    override fun setSortState(sortState: TaskListSortState, secondarySortState: TaskListSecondarySortState) {
        currentFirstSortState = sortState

        currentComplexSortState = secondarySortState

        runOnUiThread { sortStateChangeCallback?.invoke(sortState) }
    }

    override fun onSearchQueryChanged(searchQuery: String) {
        component.handleAction(InboxActions.OnSearch(searchQuery))
    }

    /**
     * Swaps the whole list and rebinds all rows, then saves the sort state and updates the header
     * arrow.
     */
    override fun setTaskList(taskDtos: List<ListViewItem>, sortState: TaskListSortState, secondarySortState: TaskListSecondarySortState) {
        runOnUiThread {
            adapter.lists = taskDtos
            adapter.sortState = sortState
            adapter.notifyDataSetChanged()
            currentSecondarySortState = sortState
            currentComplexSortState = secondarySortState
            applySecondarySortIcon(secondarySortState)
        }
    }

    override fun setLoading(isLoading: Boolean) {
        runOnUiThread {
            // Posting to the refresh layout defers the change until that view's queue runs it; the
            // animation is cleared only when loading stops.
            inbox_pull_refresh?.post {
                inbox_pull_refresh?.isRefreshing = isLoading
                if (!isLoading) {
                    inbox_pull_refresh?.clearAnimation()
                }
            }
        }
    }

    override fun showSortHeader() {
        runOnUiThread {
            task_list_sort_header_holder.visibility = View.VISIBLE
        }
    }

    override fun scrollToTop() {
        runOnUiThread {
            inbox_list_rv.scrollToPosition(0)
        }
    }

    override fun hideSortHeader() {
        runOnUiThread {
            task_list_sort_header_holder.visibility = View.GONE
        }
    }

    // endregion

    private fun filterByStartDate() {
        component.handleAction(InboxActions.FilterByStartDate)
    }

    private fun filterByDueDate() {
        component.handleAction(InboxActions.FilterByDueDate)
    }

    private fun filterByPriority() {
        component.handleAction(InboxActions.FilterByPriority)
    }

    /**
     * Builds a new dialog on each call with the current sort and colours, replacing any earlier
     * reference, and routes the selected sort into selectSortState.
     */
    private fun getTaskListSortDialog(primaryColor: Int, isLightTheme: Boolean): TaskListSortDialog {
        sortDialog = TaskListSortDialog.create(currentFirstSortState, colorPrimary, colorAccent, colorSecondary, primaryColor, isLightTheme, animateUp)

        sortDialog?.setOnSortStateSelectedListener {
            selectSortState(it)
        }

        return sortDialog!!
    }

    private fun selectSortState(taskListSortState: TaskListSortState) {
        // Example: with StartDate selected, tapping StartDate again sends OnSecondarySortTapped
        // with the current order, while tapping DueDate switches the primary sort.
        if (currentFirstSortState == taskListSortState) {
            // Tapping the already selected sort flips the secondary (ascending/descending) order
            component.handleAction(InboxActions.OnSecondarySortTapped(currentComplexSortState))
        } else {
            currentFirstSortState = taskListSortState
            // The when covers the three sort states the dialog can return, each mapped to its own
            // filter action.
            when (taskListSortState) {
                is TaskListSortState.StartDate -> filterByStartDate()
                is TaskListSortState.DueDate -> filterByDueDate()
                is TaskListSortState.Priority -> filterByPriority()
            }

            // The callback is told only when the primary sort changes, not when the order flips.
            sortStateChangeCallback?.invoke(currentFirstSortState)
        }

        // The dialog is dismissed in both branches.
        dismissSortDialog()
    }

    fun dismissSortDialog() {
        sortDialog?.dismiss()
        sortDialog = null
    }

    private fun injectDependencies(context: Context) {
        // Throws ClassCastException if the application is not a K2Application.
        val application = context.applicationContext as K2Application
        application.loggedInComponent.inject(this)
    }

    private fun initViews() {
        val context = context!!

        // Item clicks become ItemClicked actions with the item id, and the adapter pushes the
        // current sticky section title into the header text.
        adapter = InboxListAdapter(context = context,
                dateBuilder = dateBuilder,
                deviceDetailsManager = deviceDetailsManager,
                listener = { itemId: String -> component.handleAction(InboxActions.ItemClicked(itemId)) },
                theme = themePackage,
                sortState = currentSecondarySortState,
                stickyHeaderTitleListener = { task_list_sort_header_title.text = it },
                dateParser = dateParser)

        inbox_list_rv.layoutManager = LinearLayoutManager(context)
        // The decoration receives the adapter so it can draw the section headers.
        inbox_list_rv.addItemDecoration(HeaderItemDecoration(adapter))
        inbox_list_rv.adapter = adapter

        // headerColor comes from the theme's primary colour and primaryColor from its accent
        // colour; the refresh spinner alternates the two.
        val headerColor = ContextCompat.getColor(context, themePackage.primaryColor)
        val primaryColor = ContextCompat.getColor(context, themePackage.accentColor)
        val isLightTheme = themePackage.isLightTheme

        inbox_pull_refresh.setColorSchemeColors(headerColor, primaryColor, headerColor, primaryColor)
        // Pulling down, or the callback set on the error view, requests the task list again.
        inbox_pull_refresh.setOnRefreshListener { component.handleAction(InboxActions.LoadTaskList) }
        inbox_pull_refresh.visibility = View.VISIBLE

        inbox_list_errorview.a {
            component.handleAction(InboxActions.LoadTaskList)
        }

        applyMarginsForDevice(deviceDetailsManager, task_list_sort_header_content_holder)

        task_list_sort_header_holder.setBackgroundColor(headerBackgroundColor)

        task_list_sort_header_title.setTextColor(colorAccent)

        applySecondarySortIcon(currentComplexSortState)

        // Each tap builds a fresh dialog and shows it with the parent fragment manager.
        task_list_sort_holder.setOnClickListener {
            sortDialog = getTaskListSortDialog(primaryColor, isLightTheme)
            sortDialog?.show(parentFragmentManager, sortDialog?.tag)
        }

    }

    /**
     * Ascending shows an up arrow and any other value, null included, a down arrow, both tinted
     * with the accent colour. Trace: animateUp starts true, so the first Descending call does not
     * animate; a later Ascending call rotates and sets animateUp to false; a second Ascending call
     * does not rotate again.
     */
    private fun applySecondarySortIcon(value: TaskListSecondarySortState?) {
        if (value == TaskListSecondarySortState.Ascending) {
            val drawable = AppCompatResources.getDrawable(context!!, R.drawable.ic_list_uparrow)
            drawable?.setTint(colorAccent)
            task_list_sort_header_image?.background = drawable

            if (animateUp) {
                animateIcon(180f, 0f, 150)
                animateUp = false
            }
        } else {
            val drawable = AppCompatResources.getDrawable(context!!, R.drawable.ic_list_arrowdown)
            drawable?.setTint(colorAccent)
            task_list_sort_header_image?.background = drawable

            if (!animateUp) {
                animateIcon(180f, 0f, 150)
                animateUp = true
            }
        }
    }

    private fun animateIcon(fromDegrees: Float, toDegrees: Float, animationDuration: Int) {
        // Animation rotate clockwise/counter-clockwise
        val rotate = RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f)
        // Set the animation's parameters
        rotate.duration = animationDuration.toLong()
        // fillAfter keeps the final rotation after the animation ends.
        rotate.fillAfter = true

        val imageView = task_list_sort_header_image

        imageView?.startAnimation(rotate)
    }

    @Subscribe
    fun cachingStartedEvent(event: CachingStartedEvent) {
        runOnUiThread {
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun cachingStoppedEvent(event: CachingStoppedEvent) {
        runOnUiThread {
            adapter.notifyDataSetChanged()
        }
    }

    @Subscribe
    fun offlineAbleChecksDoneEvent(event: OfflineAbleChecksDone) {
        runOnUiThread {
            // After the offline checks finish, the inbox is reloaded from the device with the
            // stored sort and order.
            component.handleAction(InboxActions.RefreshInboxFromDevice(currentSecondarySortState, currentComplexSortState))
        }
    }

    /**
     * Initialised only by applyTheme; any read before onViewCreated throws.
     */
    private lateinit var themePackage: ThemePackage

    private fun applyTheme() {
        themePackage = CustomThemeManager.getThemePackage(context!!)

        colorPrimary = ContextCompat.getColor(context!!, themePackage.baseTheme.primaryTextColor)
        colorAccent = ContextCompat.getColor(context!!, themePackage.accentColor)
        colorSecondary = ContextCompat.getColor(context!!, themePackage.baseTheme.secondaryTextColor)
        headerBackgroundColor = ContextCompat.getColor(context!!, themePackage.baseTheme.contentBackgroundColor)
    }

    /**
     * Posts even when already on the main thread, so the work always runs later; the isAdded check
     * drops it if the fragment has been removed by then.
     */
    private fun runOnUiThread(run: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            if (isAdded) run()
        }
    }
}
