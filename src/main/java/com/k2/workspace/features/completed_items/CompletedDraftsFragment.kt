/*
 * Lists completed drafts and passes user actions to an injected component, which pushes list,
 * selection, empty and toolbar state back through the view callbacks. Dependencies are injected in
 * onCreateView, the adapter and undo view are built in onViewCreated before the initial load is
 * dispatched, and the component is attached from onStart to onStop. Swipe and toolbar deletes
 * first hand the affected items to the UndoManager and then dispatch a delete action; the undo
 * view's callback returns the pending items in an UndoDelete action. Callbacks from the component
 * are posted to the main thread before they touch views.
 */
package com.k2.workspace.features.completed_items

import android.content.Context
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
import com.k2.domain.LifecycleAwareState
import com.k2.domain.LifecycleAwareView
import com.k2.domain.data.CompletedItemDto
import com.k2.domain.features.completed_items.CompletedItemsActions
import com.k2.domain.features.completed_items.CompletedItemsComponent
import com.k2.domain.features.completed_items.CompletedItemsView
import com.k2.domain.features.main.ListToolbarState
import com.k2.domain.features.sync.outbox.undo.UndoManager
import com.k2.domain.features.sync.outbox.undo.UndoView
import com.k2.domain.features.sync.outbox.undo.UndoViewTapped
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.undo_view_manager.DiscardUndoView
import javax.inject.Inject
import tr.xip.errorview.ErrorView
import zendesk.suas.Action

class CompletedDraftsFragment : Fragment(), LifecycleAwareView, CompletedItemsView, UndoViewTapped {

    /**
     * Holds the deleted items between scheduleUndo and takePendingItem.
     */
    @Inject lateinit var undoManager: UndoManager<List<CompletedItemDto>>
    @Inject lateinit var component: CompletedItemsComponent
    @Inject lateinit var dateBuilder: DateBuilder

    /**
     * Set by observeState; receives toolbar icon changes and back clicks that are not handled
     * here.
     */
    private var stateListener: ((LifecycleAwareState) -> Unit)? = null
    private var toolbarListener: ((ListToolbarState) -> Unit)? = null

    private lateinit var adapter: CompletedItemsAdapter

    /**
     * Filled by applyThemeColors and left at zero before it runs, so it must precede initViews and
     * initUndoView.
     */
    private var emptyIconColor: Int = 0
    private var emptyTextColor: Int = 0
    private var undoTextColor: Int = 0
    private var undoBackgroundColor: Int = 0

    /**
     * Null until initUndoView finds a view; both delete paths assert it non-null.
     */
    private var undoView: UndoView? = null

    override fun onDestroyView() {
        undoView?.reset()
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        component.detach()
    }

    override fun onStart() {
        super.onStart()
        component.attach(this)
    }

    override fun onSearchOpened() {
    }

    override fun onSearchQueryChanged(searchQuery: String) {
    }

    override fun onSearchClosed() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_completed_drafts, container, false)
        // Injection runs here so the injected fields exist before onViewCreated and onStart use
        // them.
        injectDependencies(requireContext())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Theme colors are read first because initViews and initUndoView copy the color fields.
        applyThemeColors()
        initViews()
        initUndoView()
        component.setView(this)
        component.dispatch(CompletedItemsActions.CompletedItemsLoad)
    }

    private fun handleItemSelection(state: CompletedItemListenerState, itemId: String, itemPosition: Int) {
        // CLICKED reaches the else branch and returns without dispatching anything.
        val action: Action<Unit> = when(state) {
            CompletedItemListenerState.DESELECTED -> CompletedItemsActions.ItemDeSelected(itemId)
            CompletedItemListenerState.SELECTED -> CompletedItemsActions.ItemSelected(itemId)
            CompletedItemListenerState.SWIPED -> {
                // The row is wrapped in a one-element list because the UndoManager works with item
                // lists.
                val item = listOf(adapter.items[itemPosition])
                val undoText = requireContext().resources.getString(R.string.one_item_discard)
                undoManager.scheduleUndo(item, undoText, false, undoView!!)
                // The row leaves the adapter at once instead of waiting for the component to
                // resend the list.
                adapter.items.removeAt(itemPosition)
                adapter.notifyItemRemoved(itemPosition)
                // Rebinds the rows after the removed one so their stored positions shift down;
                // with 5 rows and position 1 swiped, itemCount becomes 4 and the range is
                // positions 1 through 3.
                adapter.notifyItemRangeChanged(itemPosition, adapter.itemCount - itemPosition)
                CompletedItemsActions.DeleteItem(itemId)
            }
            else -> { return }
        }

        component.dispatch(action)
    }

    override fun observeState(listener: (LifecycleAwareState) -> Unit) {
        stateListener = listener
    }

    /**
     * Posted, so it runs on the main thread even when the component calls from another thread.
     */
    override fun setToolbarState(showBackArrow: Boolean, toolbarState: ListToolbarState) = runOnUiThread {
        if (showBackArrow) {
            stateListener?.invoke(LifecycleAwareState.ShowBackArrowInToolbar)
        } else {
            stateListener?.invoke(LifecycleAwareState.ShowMenuIcon)
        }
        toolbarListener?.invoke(toolbarState)
    }

    private fun injectDependencies(context: Context) {
        (context.applicationContext as K2Application)
                .loggedInComponent.inject(this)
    }

    override fun showItems(items: List<CompletedItemDto>, selectedItems: List<String>) = runOnUiThread {
        // Copies into mutable lists because the swipe path removes entries from the adapter's list
        // in place.
        adapter.items = items.toMutableList()
        adapter.selectedItems = selectedItems.toMutableList()
        adapter.notifyDataSetChanged()
        // The toolbar listener is only called when at least one item is selected; an empty
        // selection sends nothing.
        if(selectedItems.isNotEmpty()){
            toolbarListener?.let{
                it(ListToolbarState(false, true, false))
            }
        }
    }

    fun setToolbarListener(listToolbarListener: (ListToolbarState) -> Unit) {
        this.toolbarListener = listToolbarListener
    }

    override fun setEmptyState(isEmpty: Boolean) {
        runOnUiThread {
            if (isEmpty) {
                // Clears stale rows so the error view does not sit over an old list.
                adapter.items = mutableListOf()
                adapter.notifyDataSetChanged()
                // The lookup can return null if the view is gone by the time the posted block
                // runs, and then nothing is shown.
                val error = view?.findViewById<ErrorView>(R.id.completed_items_list_error_view)
                if (error != null) {
                    error.a(R.drawable.ic_form_empty)
                    error.f(R.string.error_empty_completed_items_list)
                    error.visibility = View.VISIBLE
                }
            } else {
                val error = view?.findViewById<ErrorView>(R.id.completed_items_list_error_view)
                if (error != null) {
                    error.visibility = View.GONE
                }
            }
        }
    }

    private fun runOnUiThread(function: () -> Unit) {
        // Always posts to the main looper, even from the main thread, so the block runs after the
        // current message finishes.
        Handler(Looper.getMainLooper()).post { function() }
    }

    /**
     * While the back arrow is shown, back is sent to the component so it can clear the selection.
     * Otherwise the back click goes to the host.
     */
    override fun onBackPressed(backArrowShown: Boolean) {
        if(backArrowShown){
            component.dispatch(CompletedItemsActions.UserPressedBackWithSelectedItems)
        } else {
            stateListener?.invoke(LifecycleAwareState.BackClicked)
        }
    }

    override fun onUndoVisibilityChanged(isVisible: Boolean) {
        // Falls back to an empty list when nothing is pending, so UndoDelete is dispatched in
        // every case.
        val items = undoManager.takePendingItem() ?: listOf<CompletedItemDto>()
        component.dispatch(CompletedItemsActions.UndoDelete(items))
    }

    fun deleteSelectedItems() {
        // Keeps only adapter rows whose itemId is in the selection, in list order.
        val itemsList = adapter.items.filter {
            adapter.selectedItems.contains(it.itemId)
        }

        // A single item uses the fixed text; otherwise the count is formatted in, so 3 selected
        // items give the plural string with "3".
        val undoText = if (itemsList.size == 1) {
            requireContext().resources.getString(R.string.one_item_discard)
        } else {
            String.format(requireContext().resources.getString(R.string.multiple_item_discard),
                    itemsList.size.toString())
        }

        // Undo is scheduled before the component is told, so the pending items are in place before
        // any delete is processed.
        undoManager.scheduleUndo(itemsList, undoText, false, undoView!!)
        component.dispatch(CompletedItemsActions.ToolbarDeleteItemsTapped)
    }

    private fun applyThemeColors() {
        // Icon and text colors both use the theme's secondary text color, and the undo background
        // uses the accent color.
        val themePackage = CustomThemeManager.getThemePackage(requireContext())
        emptyIconColor = ContextCompat.getColor(requireContext(), themePackage.baseTheme.secondaryTextColor)
        emptyTextColor = ContextCompat.getColor(requireContext(), themePackage.baseTheme.secondaryTextColor)
        undoBackgroundColor = ContextCompat.getColor(requireContext(), themePackage.accentColor)
        val generalUndoTextColor = R.color.genericToastContentColor
        undoTextColor = ContextCompat.getColor(requireContext(), generalUndoTextColor)
    }

    private fun initViews() {
        val context = requireContext()
        // Row events go to handleItemSelection with the item id and its adapter position.
        adapter = CompletedItemsAdapter(context,
                listener = { state, id, position ->
                    handleItemSelection(state, id, position)
                },
                dateBuilder = dateBuilder)
        requireView().findViewById<RecyclerView>(R.id.completed_items_rv)!!.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.completed_items_rv)!!.adapter = adapter

        requireView().findViewById<ErrorView>(R.id.completed_items_list_error_view)?.g(emptyTextColor)
        requireView().findViewById<ErrorView>(R.id.completed_items_list_error_view)?.c(emptyIconColor)
    }

    private fun initUndoView() {
        // Only creates the undo view when the fragment view exists; otherwise undoView stays null.
        this.view?.let { view ->
            val undoMessage = requireContext().resources.getString(R.string.drafts_undo_delete_text)
            undoView = DiscardUndoView(this, view, undoBackgroundColor, undoTextColor, undoMessage)
        }
    }
}
