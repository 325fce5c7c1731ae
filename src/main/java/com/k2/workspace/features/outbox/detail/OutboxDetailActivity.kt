/*
 * Shows one outbox item and forwards the user's actions and sync events to OutboxDetailComponent
 * as OutboxDetailActions, keyed by the item id from the launching intent. initContent injects the
 * collaborators, then rebuilds the inherited outbox list layout into a column of toolbar, detail
 * texts, command list and a hidden WebView, with a floating retry button on top. The component
 * answers through the OutboxDetailView callbacks, each wrapped in runOnUiThread so it can be
 * called from any thread. onResume registers for events, attaches views and reloads the item,
 * onPause detaches, and onDestroy disposes the component.
 */
package com.k2.workspace.features.outbox.detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.outbox.detail.OutboxDetailActions
import com.k2.domain.features.sync.outbox.detail.OutboxDetailComponent
import com.k2.domain.features.sync.outbox.detail.OutboxDetailView
import com.k2.domain.features.sync.sync_commands.SyncCommand
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.ItemSyncedEvent
import com.k2.domain.other.events.SyncServiceStartedEvent
import com.k2.domain.other.events.SyncServiceStoppedEvent
import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.drafts.DraftsFormSerializer
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import com.k2.workspace.features.outbox.ForegroundSubmitHandler
import com.k2.workspace.features.outbox.FormSubmitClient
import com.k2.workspace.features.utilities.TransitionHelper
import com.k2.workspace.features.utilities.applyMarginsForDevice
import com.k2.workspace.features.utilities.dpToPx
import com.k2.workspace.injection.ActivityModule
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

/**
 * One outbox item: its title, folio, instruction, sync status and pending commands, with a button
 * to retry the sync. An item holding a submitted offline form opens that form, with its draft, for
 * another submit instead. The pending commands use the outbox list's layout.
 */
class OutboxDetailActivity : K2Activity(), OutboxDetailView, TimeoutLockView {

    companion object {
        /**
         * Extra key for the item id; initContent reads it back and falls back to an empty id.
         */
        private const val ITEM_ID_KEY = "OUTBOX_DETAIL_ITEM_ID"

        fun start(context: Activity, itemId: String) {
            // Request code 439 lets the caller match the 451 result that closeAfterDiscard sends
            // with the discarded item's id.
            context.startActivityForResult(Intent(context, OutboxDetailActivity::class.java).putExtra(ITEM_ID_KEY, itemId), 439)
            TransitionHelper.applyTransition(context, TransitionHelper.defaultTransition)
        }
    }

    @Inject lateinit var timeoutLockComponent: TimeoutLockComponent
    @Inject lateinit var logger: Logger
    @Inject lateinit var outboxDetailComponent: OutboxDetailComponent
    @Inject lateinit var deviceDetailsManager: DeviceDetailsManager
    @Inject lateinit var eventBus: EventBus
    @Inject lateinit var stringAtm: StringAtm
    @Inject lateinit var dateBuilder: DateBuilder
    @Inject lateinit var draftsFormSerializer: DraftsFormSerializer
    @Inject lateinit var errorStateViewHandler: ErrorStateViewHandler
    @Inject lateinit var formSubmitClient: FormSubmitClient

    private var itemId = ""
    private lateinit var toolbar: Toolbar
    private lateinit var details: LinearLayout
    private lateinit var folioText: TextView
    private lateinit var instructionText: TextView
    private lateinit var statusText: TextView
    private lateinit var commandsList: View
    private lateinit var formWebView: WebView
    private lateinit var syncButton: FloatingActionButton
    private lateinit var adapter: OutboxDetailActionsAdapter

    /**
     * The outbox list layout supplies the RecyclerView, swipe-refresh and error view that
     * initContent finds by id.
     */
    override fun getLayoutResId(): Int = R.layout.fragment_outbox

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onAutoFedAuthComplete() {}

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Delete only sends the discard action for this item; what happens next comes back through
        // the component's callbacks.
        menu.add(R.string.delete).setOnMenuItemClickListener {
            outboxDetailComponent.handleAction(OutboxDetailActions.OnOutboxDetailDiscardClicked(itemId))
            true
        }
        return true
    }

    /**
     * Injection must come first, since later steps read injected fields such as
     * deviceDetailsManager and dateBuilder; every view is built before the components get this
     * view.
     */
    override fun initContent() {
        (applicationContext as K2Application).loggedInComponent
            .plus(ActivityModule(this))
            .inject(this)
        // A missing extra leaves an empty id, which the actions still carry.
        itemId = intent?.getStringExtra(ITEM_ID_KEY) ?: ""
        val themePackage = CustomThemeManager.getThemePackage(this)
        val textColor = ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor)

        toolbar = Toolbar(this)
        toolbar.setBackgroundColor(ContextCompat.getColor(this, themePackage.primaryStyle.primaryColor))
        toolbar.setTitleTextColor(Color.WHITE)
        folioText = TextView(this).apply { setTextColor(textColor) }
        instructionText = TextView(this).apply { setTextColor(textColor) }
        statusText = TextView(this).apply { setTextColor(textColor) }
        details = LinearLayout(this)
        details.orientation = LinearLayout.VERTICAL
        details.setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(8))
        listOf(folioText, instructionText, statusText).forEach { details.addView(it) }
        formWebView = WebView(this)
        // Hidden until showSubmittedForm swaps it in for the details and command list.
        formWebView.visibility = View.GONE

        // The commands list comes from the outbox list layout, inflated by K2Activity into the
        // holder; the toolbar and the item's details go above it.
        val holder = findViewById<FrameLayout>(R.id.current_activity_holder)!!
        // The holder's first child is the inflated outbox layout; it must leave the holder before
        // it can join the new column, because a view can have only one parent.
        commandsList = holder.getChildAt(0)
        holder.removeView(commandsList)
        holder.addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(details)
            // The command list and the WebView both take height 0 and weight 1, and one of them is
            // always gone; gone views take no space, so the visible one fills the rest of the
            // column.
            addView(commandsList, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(formWebView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        syncButton = FloatingActionButton(this)
        syncButton.setImageResource(R.drawable.ic_list_retry_light)
        syncButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, themePackage.accentStyle.accentColor))
        syncButton.setOnClickListener { outboxDetailComponent.handleAction(OutboxDetailActions.OnOutboxDetailFabClicked(itemId)) }
        // Added to the holder frame rather than the column, so the button floats over the bottom
        // end corner with a 16dp margin.
        holder.addView(syncButton, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.END).apply { setMargins(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16)) })

        // Making the toolbar the action bar shows the up arrow and the Delete item from
        // onCreateOptionsMenu.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        applyMarginsForDevice(deviceDetailsManager, details)
        // The list's own error view stays hidden; errorStateViewHandler is attached to the holder
        // in onResume instead.
        findViewById<View>(R.id.outbox_list_errorview)?.visibility = View.GONE
        adapter = OutboxDetailActionsAdapter(this, listOf(), dateBuilder)
        findViewById<RecyclerView>(R.id.outbox_list_rv)?.apply {
            layoutManager = LinearLayoutManager(this@OutboxDetailActivity)
            // Inside apply, a plain adapter would name the RecyclerView's own property, so the
            // activity's field needs the qualified this.
            adapter = this@OutboxDetailActivity.adapter
        }
        // Pull to refresh reloads the item; showPendingCommands stops the spinner.
        findViewById<SwipeRefreshLayout>(R.id.outbox_pull_retry)?.setOnRefreshListener {
            outboxDetailComponent.handleAction(OutboxDetailActions.OutboxDetailViewLoaded(itemId))
        }
        // setView links the components once here; attaching happens on each resume.
        outboxDetailComponent.setView(this)
        timeoutLockComponent.setView(this)
    }

    override fun onResume() {
        super.onResume()
        eventBus.register(this)
        timeoutLockComponent.attach(this)
        outboxDetailComponent.attachView(this)
        errorStateViewHandler.attach(findViewById<View>(R.id.current_activity_holder)!!)
        // Loading goes last, after attachView, so the component has an attached view to answer;
        // reloading on every resume also picks up changes made while paused.
        outboxDetailComponent.handleAction(OutboxDetailActions.OutboxDetailViewLoaded(itemId))
    }

    override fun onPause() {
        super.onPause()
        // Bus events are missed while paused; the reload in onResume covers them.
        eventBus.unregister(this)
        timeoutLockComponent.detach()
        errorStateViewHandler.detach()
    }

    override fun onDestroy() {
        outboxDetailComponent.dispose()
        super.onDestroy()
    }

    // The sync service may have taken up or finished this item, so it is read again.
    @Subscribe
    fun syncStartedEvent(event: SyncServiceStartedEvent) =
        outboxDetailComponent.handleAction(OutboxDetailActions.OutboxDetailViewLoaded(itemId))

    /**
     * The end of a sync run is handled like this item's own synced event, so the component checks
     * the item again.
     */
    @Subscribe
    fun syncStoppedEvent(event: SyncServiceStoppedEvent) =
        outboxDetailComponent.handleAction(OutboxDetailActions.ItemSyncedEvent(itemId))

    // The pipeline removes a sent item a second after its pass, then posts the item's own event.
    @Subscribe
    fun itemSyncedEvent(event: ItemSyncedEvent) {
        if (event.objectId == itemId) outboxDetailComponent.handleAction(OutboxDetailActions.ItemSyncedEvent(itemId))
    }

    override fun showLock() {
        // The lock screen is started on the UI thread because the component may call from another
        // thread.
        runOnUiThread { AppLockActivity.start(this) }
    }

    override fun showTitle(title: String) = runOnUiThread { toolbar.title = title }

    // The item's folio.
    override fun showFolio(folio: String) = showDetail(folioText, folio)

    // No folio.
    override fun hideFolio() = runOnUiThread { folioText.visibility = View.GONE }

    // The item's instruction.
    override fun showInstruction(instruction: String) = showDetail(instructionText, instruction)

    // No instruction.
    override fun hideInstruction() = runOnUiThread { instructionText.visibility = View.GONE }

    // Neither folio nor instruction.
    override fun hideFolioAndInstruction() = runOnUiThread {
        folioText.visibility = View.GONE
        instructionText.visibility = View.GONE
    }

    /**
     * Replaces the whole list and redraws every row; stopping the refresh spinner here ends a
     * pull-to-refresh whichever action started the load.
     */
    override fun showPendingCommands(syncCommands: List<SyncCommand<*, *>>) = runOnUiThread {
        adapter.commands = syncCommands
        adapter.notifyDataSetChanged()
        findViewById<SwipeRefreshLayout>(R.id.outbox_pull_retry)?.isRefreshing = false
    }

    // Waiting for the next sync, without errors.
    override fun showSyncPending() = showStatus(getString(R.string.outbox_detail_sync_pending), false)

    // The error of the last sync.
    override fun showSyncError(error: String) = showStatus(error, true)

    // The item is being synced now.
    override fun showSyncing() = runOnUiThread {
        // showStatus wraps itself in runOnUiThread again, which runs at once when already on the
        // UI thread, so the status and the disabled button change together. The button stays
        // disabled until the component calls setSyncButtonEnabled(true).
        showStatus(getString(R.string.outbox_detail_syncing), false)
        setSyncButtonEnabled(false)
    }

    override fun setSyncButtonEnabled(enabled: Boolean) = runOnUiThread {
        syncButton.isEnabled = enabled
        // A disabled button is dimmed to 40% opacity.
        syncButton.alpha = if (enabled) 1f else 0.4f
    }

    // The item is gone (synced or discarded).
    override fun close() = runOnUiThread { finish() }

    // The item can't be discarded while the sync service runs.
    override fun showBusySyncingDialog() = runOnUiThread {
        AlertDialog.Builder(this)
            .setMessage(R.string.outbox_detail_syncing)
            .setPositiveButton(R.string.okay_string) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    // The item was discarded from here and the outbox list takes over (with its undo).
    override fun closeAfterDiscard(itemId: String) = runOnUiThread {
        // 451 with ITEM_ID answers the 439 request from start; the other ways of closing finish
        // without a result.
        setResult(451, Intent().putExtra("ITEM_ID", itemId))
        finish()
    }

    /**
     * The component hands over a submitted offline form: its url with the draft id, the draft
     * data, the draft id and the outbox item's id. The form opens with its draft; when the page
     * submits it, the form's data replaces the item's draft and the screen closes.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun showSubmittedForm(url: String, draftData: String, draftId: String, objectId: String) = runOnUiThread {
        // A repeat call returns here once the form is showing, so the loaded page and anything
        // typed into it stay.
        if (formWebView.visibility == View.VISIBLE) return@runOnUiThread
        details.visibility = View.GONE
        commandsList.visibility = View.GONE
        formWebView.visibility = View.VISIBLE
        // A non-null draft means the page submitted: it replaces the item's draft and the screen
        // closes without a result. No draft with an error shows the message as a toast; no draft
        // without an error does nothing.
        val handler = ForegroundSubmitHandler(draftsFormSerializer, formWebView, { draft, isError, errorMessage ->
            if (draft != null) {
                outboxDetailComponent.handleAction(OutboxDetailActions.UpdateFormSubmittedData(objectId, draft))
                finish()
            } else if (isError) {
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        }, stringAtm)
        // The client gets the url, object id, draft data and handler before it becomes the
        // WebView's client and before loading, so it is ready for the first page events.
        formSubmitClient.start(url, formWebView, objectId, draftData, handler)
        formWebView.webViewClient = formSubmitClient
        formWebView.loadUrl(url)
    }

    /**
     * Also undoes an earlier hide, since a previous load may have hidden the folio or instruction.
     */
    private fun showDetail(textView: TextView, text: String) = runOnUiThread {
        textView.text = text
        textView.visibility = View.VISIBLE
    }

    /**
     * Errors use the SG_Error color and other states the theme's secondary text color; either
     * replaces the primary text color set in initContent.
     */
    private fun showStatus(text: String, isError: Boolean) = runOnUiThread {
        statusText.text = text
        statusText.setTextColor(ContextCompat.getColor(this, if (isError) R.color.SG_Error
            else CustomThemeManager.getThemePackage(this).baseTheme.secondaryTextColor))
    }
}
