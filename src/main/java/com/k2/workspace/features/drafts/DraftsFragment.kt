/*
 * Shows the user's saved drafts and connects the screen to the injected DraftsComponent. User
 * input (taps, swipes, refresh, dialog buttons, search, event-bus updates) goes to the component
 * as DraftsActions, and the component answers through the DraftsListView callbacks, which post
 * their work to the main looper via runOnUiThread. Dependencies are injected in onCreateView, and
 * colors, list and undo view are built in onViewCreated. The component and event bus are attached
 * in onResume and released in onPause, and every resume sends LoadDrafts. Deleted drafts go
 * through UndoManager until the undo view reports back, and many user actions first cancel the
 * pending undo with clearUndo.
 */
package com.k2.workspace.features.drafts

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.k2.domain.LifecycleAwareState
import com.k2.domain.LifecycleAwareView
import com.k2.domain.data.DraftDTO
import com.k2.domain.data.ListViewItem
import com.k2.domain.features.drafts.DraftRenameActions
import com.k2.domain.features.drafts.DraftsActions
import com.k2.domain.features.drafts.DraftsComponent
import com.k2.domain.features.drafts.DraftsCurrentState
import com.k2.domain.features.drafts.DraftsListView
import com.k2.domain.features.forms.form_info.OfflineAbleChecksDone
import com.k2.domain.features.main.ListToolbarState
import com.k2.domain.features.sync.outbox.undo.UndoManager
import com.k2.domain.features.sync.outbox.undo.UndoView
import com.k2.domain.features.sync.outbox.undo.UndoViewTapped
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.events.CachingStartedEvent
import com.k2.domain.other.events.CachingStoppedEvent
import com.k2.domain.other.events.EventBus
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.undo_view_manager.DiscardUndoView
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe
import tr.xip.errorview.ErrorView

/**
 * Provides a view which lists all the drafts which a user might have saved.
 *
 * The drafts list itself is split across a RecyclerView and a helper adapter.
 */
class DraftsFragment: Fragment(),
        DraftsListView, LifecycleAwareView,
        UndoViewTapped {


    /**
     * Receives every DraftsActions this fragment produces; it is attached in onResume and detached
     * in onPause, so actions sent outside that window reach a detached component.
     */
    @Inject
    lateinit var component: DraftsComponent

    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager

    @Inject
    lateinit var dateBuilder: DateBuilder

    @Inject
    lateinit var eventBus: EventBus

    /**
     * Holds deleted drafts between scheduleUndo and onUndoVisibilityChanged, where takePendingItem
     * hands them back for restoring.
     */
    @Inject
    lateinit var undoManager: UndoManager<List<DraftDTO>>

    /**
     * Null until initView runs; the safe calls on it turn list updates arriving earlier into
     * no-ops.
     */
    private var draftsListAdapter: DraftsListAdapter? = null

    /**
     * Set through observeState; until then navigateBack, showMenuIcon and showBackArrow post
     * runnables that do nothing.
     */
    private var lifecycleAwareListener: ((LifecycleAwareState) -> Unit)? = null

    /**
     * These colors stay 0 until initColors runs in onViewCreated, and dialogs, the error view and
     * the undo view read them afterwards.
     */
    private var titleTextColor: Int = 0

    private var contentTextColor: Int = 0

    private var buttonColor: Int = 0

    private var accentColor: Int = 0

    private var backgroundColor: Int = 0

    private var toastContentColor: Int = 0

    /**
     * Supplied from outside through setDraftsToolbarListener; renderToolbar forwards each
     * ListToolbarState to it.
     */
    private var draftsToolbarListener: ((ListToolbarState) -> Unit)? = null

    /**
     * A representation of the currently active dialog, if it exists.
     */
    private var currentDialog: MaterialDialog? = null

    /**
     * Stays null when initUndoView finds no view, and scheduleUndo then does nothing.
     */
    private var undoView: UndoView? = null

    /**
     * Posted like the other render callbacks, so the component may call it from any thread.
     */
    override fun navigateBack() = runOnUiThread {
        lifecycleAwareListener?.invoke(LifecycleAwareState.BackClicked)
    }

    override fun showMenuIcon() = runOnUiThread {
        lifecycleAwareListener?.invoke(LifecycleAwareState.ShowMenuIcon)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Unregistering stops caching events from sending actions to a component that is about to be
     * detached, and clearUndo drops any undo still pending when the screen is left.
     */
    override fun onPause() {
        super.onPause()
        eventBus.unregister(this)
        component.detach()
        clearUndo()
    }

    /**
     * The view is attached before LoadDrafts is sent, so the component has somewhere to render the
     * loaded list.
     */
    override fun onResume() {
        super.onResume()
        eventBus.register(this)
        component.attach(this)
        component.onAction(DraftsActions.LoadDrafts)
    }

    /**
     * Injection happens here, before onViewCreated, because initView hands dateBuilder and
     * deviceDetailsManager to the adapter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.drafts_list_view, container, false)

        // Start our dependency injection
        injectDependencies(requireContext())

        // Return the inflated view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Colors must be read first, because initView uses accentColor and backgroundColor for the
        // refresh spinner and initUndoView passes backgroundColor and toastContentColor on.
        initColors()
        initView()
        // Needs the view from onViewCreated; with a null view no undo view is created and
        // scheduleUndo schedules nothing.
        initUndoView()
        component.attachReset(this)
    }

    /**
     * Called as the rename text changes; it rewrites the open dialog's content and enables or
     * disables its OK button. With no open dialog nothing changes.
     */
    override fun showRenameInputState(draftRenameState: DraftsCurrentState.UpdateDraftNameInputState) {
        runOnUiThread {
            currentDialog?.contentView?.setText(draftRenameState.subTitleText)
            currentDialog?.getActionButton(DialogAction.POSITIVE)?.isEnabled = draftRenameState.positiveButtonEnabled
        }
    }

    override fun renderToolbar(draftToolbarState: ListToolbarState) {
        runOnUiThread {
            draftsToolbarListener?.invoke(draftToolbarState)
        }
    }

    /**
     * Replaces any open dialog with a delete confirmation for one draft; the buttons send
     * SingleDeleteConfirmed with the draft id, or DeleteCancelled.
     */
    override fun showConfirmDeleteDialog(draftName: String, draftId: String, title: String?) {
        runOnUiThread {

            // Dismiss the current dialog if it exists.
            currentDialog?.dismiss()

            // Get strings from resources
            val delete = getString(R.string.delete)
            val deleteSingleDraft = getString(R.string.delete_single_draft)

            // A null title falls back to the delete string joined by a space to the single-draft
            // string.
            val dialogTitleText = title ?: String.format("$delete $deleteSingleDraft")

            val builder: MaterialDialog.Builder = MaterialDialog.Builder(requireContext())
                    .title(dialogTitleText)
                    .contentColor(contentTextColor)
                    .content(Html.fromHtml("$delete <b>$draftName</b> $deleteSingleDraft?"))
                    .cancelable(false)
                    .positiveText(getString(R.string.delete))
                    .positiveColor(backgroundColor)
                    .onPositive {_, _ ->
                        component.onAction(DraftsActions.SingleDeleteConfirmed(draftId))
                    }
                    .negativeText(getString(R.string.cancel))
                    .negativeColor(backgroundColor)
                    .onNegative { _, _ ->
                        component.onAction(DraftsActions.DeleteCancelled)
                    }
                    .typeface("Roboto-Medium.ttf", "Roboto-Regular.ttf")

            // Kept in currentDialog so a later dialog or hideRenameDialog can dismiss it.
            currentDialog = builder.build()
            currentDialog?.show()
        }
    }

    /**
     * The undo view is built only when the view existed in onViewCreated, so without it the
     * deleted drafts are not handed to the undo manager.
     */
    override fun scheduleUndo(deletedDrafts: List<DraftDTO>, snackBarText: String , shouldOpen: Boolean) = runOnUiThread {
        undoView?.let {
            undoManager.scheduleUndo(deletedDrafts, snackBarText, shouldOpen, undoView!!)
        }
    }

    /**
     * Replaces the adapter's whole list and rebinds every row.
     */
    override fun showListItems(items: List<ListViewItem>, selectedDraftIds: List<String>) = runOnUiThread {
        draftsListAdapter?.drafts = items as ArrayList<ListViewItem>
        draftsListAdapter?.notifyDataSetChanged()
    }

    /**
     * Always posts, even when already on the main thread, so the block runs after the current
     * message instead of straight away.
     */
    fun runOnUiThread(f: () -> Unit) {
        Handler(Looper.getMainLooper()).post { f() }
    }

    override fun observeState(listener: (LifecycleAwareState) -> Unit) {
        lifecycleAwareListener = listener
    }

    /**
     * Posted to the main thread. It stops the pull-to-refresh spinner that the refresh listener
     * started, and with showError it empties the list and shows the error view.
     */
    override fun setErrorVisibility(showError: Boolean, isSearchResult: Boolean) {
        runOnUiThread {
            // End refreshing from pull to refresh.
            view?.findViewById<SwipeRefreshLayout>(R.id.drafts_pull_refresh)?.isRefreshing = false

            requireView().findViewById<SwipeRefreshLayout>(R.id.drafts_pull_refresh)!!.clearAnimation()

            val errorView = requireView().findViewById<ErrorView>(R.id.drafts_list_error_view)

            if (showError) {
                draftsListAdapter?.drafts = ArrayList()
                draftsListAdapter?.notifyDataSetChanged()

                // A search with no hits gets the no-results message; an empty list also gets the
                // pull-down-to-refresh hint.
                if (isSearchResult) {
                    errorView?.a(R.drawable.ic_form_empty)
                    errorView?.f(R.string.no_results_string)
                } else {
                    errorView?.a(R.drawable.ic_form_empty)
                    errorView?.f(R.string.error_empty_drafts_list)
                    errorView?.d(R.string.pull_down_to_refresh)
                }

                errorView?.visibility = View.VISIBLE
            } else {
                errorView?.visibility = View.GONE
            }

            // Applied whether or not the error view is shown.
            errorView?.g(titleTextColor)
            errorView?.c(titleTextColor)
            errorView?.e(buttonColor)

        }
    }

    /**
     * Unlike the dialog builders, this runs directly on the caller's thread rather than being
     * posted; clearing the field makes later safe calls on it no-ops.
     */
    override fun hideRenameDialog() {
        currentDialog?.dismiss()
        currentDialog = null
    }

    /**
     * Requires the application object to be a K2Application.
     */
    fun injectDependencies(context: Context) {
        (context.applicationContext as K2Application).loggedInComponent.inject(this)
    }

    /**
     * Builds a rename dialog prefilled with the current name. Because alwaysCallInputCallback is
     * set, every edit sends DraftNameInputChanged, and the component answers through
     * showRenameInputState.
     */
    override fun showRenameDialog(draftName: String, draftId: String) {
        runOnUiThread {

            // Dismiss the current dialog if it exists.
            currentDialog?.dismiss()

            val builder = MaterialDialog.Builder(requireContext())
                    .inputType(InputType.TYPE_CLASS_TEXT)
                    .input(resources.getString(R.string.name_of_draft), draftName) {
                            _,
                            editTextContents ->
                        component.onAction(DraftRenameActions.DraftNameInputChanged(editTextContents.toString(), draftId))
                    }
                    .alwaysCallInputCallback()
                    .title(getString(R.string.rename_draft_title))
                    .contentColor(contentTextColor)
                    .content(getString(R.string.draft_name_instructions))
                    .widgetColor(contentTextColor)
                    .cancelable(false)
                    .positiveText(resources.getString(R.string.okay_string))
                    .positiveColor(backgroundColor)
                    .onPositive { dialog, _ ->
                        val editText: EditText? = dialog.inputEditText

                        // Sends the text as it is when OK is tapped; the component works out the
                        // outcome.
                        component.onAction(DraftsActions.RenameCompleted(editText?.text.toString()))
                    }
                    .negativeText(this.resources.getString(R.string.cancel))
                    .negativeColor(backgroundColor)
                    .onNegative { _, _ ->
                        component.onAction(DraftsActions.RenameCancelled)
                    }
                    .typeface("Roboto-Medium.ttf", "Roboto-Regular.ttf")

            // show() builds and displays the dialog in one call, unlike the delete dialogs, which
            // build and then show.
            currentDialog = builder.show()

        }
    }

    fun setDraftsToolbarListener(draftsToolbarListener: (ListToolbarState) -> Unit) {
        this.draftsToolbarListener = draftsToolbarListener
    }

    /**
     * Confirms a multi-draft delete; the count is shown in bold, for example count 3 gives
     * "<delete> <b>3</b> <drafts>?".
     */
    override fun showConfirmDeleteDraftsDialog(count: Int) {
        runOnUiThread {
            // Dismiss the current dialog if it exists.
            currentDialog?.dismiss()


            // Get strings from resources
            val delete = getString(R.string.delete)
            val deleteMultipleDrafts = getString(R.string.delete_multiple_drafts)

            val builder: MaterialDialog.Builder = MaterialDialog.Builder(requireContext())
                    .title(String.format("$delete $deleteMultipleDrafts"))
                    .contentColor(contentTextColor)
                    .content(Html
                            .fromHtml("$delete <b>$count</b> $deleteMultipleDrafts?")
                    )
                    .cancelable(false)
                    .positiveText(getString(R.string.delete))
                    .positiveColor(backgroundColor)
                    .onPositive { _, _ ->
                        component.onAction(DraftsActions.DeleteConfirmed)

                    }
                    .negativeText(getString(R.string.cancel))
                    .negativeColor(backgroundColor)
                    .onNegative({ _, _ ->
                        component.onAction(DraftsActions.DeleteCancelled)
                    })
                    .typeface("Roboto-Medium.ttf", "Roboto-Regular.ttf")

            currentDialog = builder.build()
            currentDialog?.show()

        }
    }

    /**
     * Cancels the pending undo before telling the component, so the back press does not leave an
     * undo open.
     */
    override fun onBackPressed(backArrowShown: Boolean) {
        clearUndo()
        component.onAction(DraftsActions.BackPressed)
    }


    /**
     * Each caching event is posted to the main thread and becomes the same ReceivedCachingUpdate
     * action; it is received only between onResume and onPause.
     */
    @Subscribe
    fun cachingStartedEvent(event: CachingStartedEvent) = runOnUiThread {
        component.onAction(DraftsActions.ReceivedCachingUpdate)
    }

    @Subscribe
    fun cachingStoppedEvent(event: CachingStoppedEvent) = runOnUiThread {
        component.onAction(DraftsActions.ReceivedCachingUpdate)
    }

    /**
     * Called back by the undo view; if undoManager has no pending drafts it returns early,
     * otherwise it asks the component to restore them.
     */
    override fun onUndoVisibilityChanged(shouldOpen: Boolean) {
        val pendingDrafts = undoManager.takePendingItem() ?: return
        component.onAction(DraftsActions.RestoreDrafts(pendingDrafts, shouldOpen))
    }

    override fun onSearchQueryChanged(searchQuery: String) {
        component.onAction(DraftsActions.OnSearch(searchQuery))
    }

    /**
     * The theme's primaryColor becomes accentColor and its accentColor becomes both
     * backgroundColor and buttonColor; title and content text share the primary text color.
     */
    fun initColors() {
        val themePackage = CustomThemeManager.getThemePackage(requireContext())
        accentColor = ContextCompat.getColor(requireContext(), themePackage.primaryColor)
        backgroundColor = ContextCompat.getColor(requireContext(), themePackage.accentColor)
        titleTextColor = ContextCompat.getColor(requireContext(), themePackage.baseTheme.primaryTextColor)
        contentTextColor = ContextCompat.getColor(requireContext(), themePackage.baseTheme.primaryTextColor)
        buttonColor = ContextCompat.getColor(requireContext(), themePackage.accentColor)
        toastContentColor = ContextCompat.getColor(requireContext(), R.color.genericToastContentColor)
    }

    fun onDeleteDraftMenuTapped() {
        component.onAction(DraftsActions.DeleteDraftMenuTapped)
    }

    /**
     * Passes this fragment as the UndoViewTapped callback, so the undo view's visibility changes
     * come back through onUndoVisibilityChanged.
     */
    fun initUndoView() {
        view?.let {
            val message = requireContext().resources.getString(R.string.drafts_undo_delete_text)
            undoView = DiscardUndoView(
                this,
                it,
                backgroundColor,
                toastContentColor,
                message
            )
        }
    }

    /**
     * Builds the adapter with a listener that turns row events into actions; taps and selections
     * cancel any pending undo first.
     */
    fun initView() {
        val draftsListAdapterListener: (DraftListenerState, String, Int) -> Unit = { draftListenerState, draftId, index ->
            when(draftListenerState) {
                DraftListenerState.CLICKED -> {
                    clearUndo()
                    component.onAction(DraftsActions.DraftTapped(draftId))
                }
                DraftListenerState.SELECTED -> {
                    clearUndo()
                    component.onAction((DraftsActions.DraftSelected(draftId)))
                }
                // Removes the row locally so it disappears at once, then rebinds the rows below.
                // For example with 5 rows and index 1, notifyItemRemoved(1) runs, itemCount
                // becomes 4, and rows 1 to 3 rebind with their new positions. Cancelling the old
                // undo before sending the new deletion keeps the earlier deletion from being
                // restored with it.
                DraftListenerState.SWIPED -> {
                    (draftsListAdapter?.drafts as MutableList<ListViewItem>).removeAt(index)
                    draftsListAdapter?.notifyItemRemoved(index)
                    draftsListAdapter?.apply { notifyItemRangeChanged(index, itemCount - index) }
                    undoManager.cancelUndo()
                    component.onAction(DraftsActions.DraftSwipedForDeletion(draftId, false))
                }
            }
        }

        // Initialize our recycler view and the associated adapter
        draftsListAdapter = DraftsListAdapter(
                context = requireContext(),
                dateBuilder = dateBuilder,
                deviceDetailsManager = deviceDetailsManager,
                listener = draftsListAdapterListener
        )
        val draftsListView = requireView().findViewById<RecyclerView>(R.id.drafts_list_rv)!!
        draftsListView.layoutManager = LinearLayoutManager(requireContext())
        draftsListView.adapter = draftsListAdapter

        val pullDownToRefresh = requireView().findViewById<SwipeRefreshLayout>(R.id.drafts_pull_refresh)!!
        // Alternates the two theme colors across the four spinner colors.
        pullDownToRefresh.setColorSchemeColors(*intArrayOf(accentColor, backgroundColor, accentColor, backgroundColor))
        pullDownToRefresh.setOnRefreshListener {
            clearUndo()
            // setErrorVisibility turns this flag off again when the component answers.
            pullDownToRefresh.isRefreshing = true
            component.onAction(DraftsActions.UserRefreshed)
        }
    }

    /**
     * Called by taps, selections, refresh, back, search, pause and configuration changes.
     */
    fun clearUndo() {
        undoManager.cancelUndo()
    }

    /**
     * Opening search drops any pending undo.
     */
    override fun onSearchOpened() = clearUndo()

    /**
     * Sent with null as its argument.
     */
    fun onRenameDraftMenuTapped() {
        component.onAction(DraftsActions.RenameDraftMenuTapped(null))
    }

    /**
     * Attaches this view before sending, so the component has a view to answer even when this is
     * called outside the resume window; the true flag differs from the in-list swipe, which sends
     * false.
     */
    fun swipeDraftForDeletion(itemId: String) {
        component.attach(this)
        component.onAction(DraftsActions.DraftSwipedForDeletion(itemId, true))
    }

    @Subscribe
    fun offlineAbleChecksDoneEvent(@Suppress("UNUSED_PARAMETER") event: OfflineAbleChecksDone) = runOnUiThread {
        component.onAction(DraftsActions.ReceivedCachingUpdate)
    }

    /**
     * Rebinds every row after a configuration change and drops any pending undo.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        draftsListAdapter?.notifyDataSetChanged()
        clearUndo()
    }

    /**
     * Forwards the closed search to the component; opening search only cancels the pending undo.
     */
    override fun onSearchClosed() {
        component.onAction(DraftsActions.OnSearchClosed)
    }

    override fun showBackArrow() = runOnUiThread {
        lifecycleAwareListener?.invoke(LifecycleAwareState.ShowBackArrowInToolbar)
    }
}
