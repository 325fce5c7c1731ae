/*
 * Shows caching progress or a failure count in a horizontal strip and routes caching events to
 * CachingStatusComponent. initialize injects the fields and builds a label, a determinate progress
 * bar and a detail text, and the strip starts hidden. registerForEvents and unregisterFromEvents
 * pair up after it. Bus events become CachingStatusActions, and the component answers through the
 * CachingStatusView methods, which post their changes to the view's UI queue. showingErrors
 * records which mode is shown, so a tap opens the overview with the matching filter.
 */
package com.k2.workspace.features.lifecycle.caching

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.k2.domain.features.caching.CachingStateHolder
import com.k2.domain.features.lifecycle.caching.CachingStatusActions
import com.k2.domain.features.lifecycle.caching.CachingStatusComponent
import com.k2.domain.features.lifecycle.caching.CachingStatusView
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.events.CachingItemAddedToQueueEvent
import com.k2.domain.other.events.CachingStartedEvent
import com.k2.domain.other.events.CachingStoppedEvent
import com.k2.domain.other.events.EventBus
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.caching.overview.CachingOverviewActivity
import com.k2.workspace.features.caching.overview.CachingOverviewFragment
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.utilities.dpToPx
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

/**
 * The strip at the foot of every screen that shows caching progress or the count of forms that
 * failed to cache. A tap opens the caching overview, filtered to the failures when they are shown.
 */
class CachingStatusMiniView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), CachingStatusView {

    @Inject lateinit var cachingStatusComponent: CachingStatusComponent
    @Inject lateinit var keyValueStore: KeyValueStore
    @Inject lateinit var eventBus: EventBus

    private val labelText = TextView(context)
    /**
     * The horizontal style attribute gives a determinate bar that max and progress fill, instead
     * of a spinner.
     */
    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
    private val detailText = TextView(context)
    /**
     * True only while the failure count is displayed; it is written in the posted display blocks
     * and read by the click listener, both on the UI thread.
     */
    private var showingErrors = false

    /**
     * Must run once before registerForEvents, which uses the injected fields; a second call would
     * add the same child views again, which throws because they already have a parent.
     */
    fun initialize() {
        (context.applicationContext as K2Application).loggedInComponent.inject(this)
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8))
        setBackgroundColor(ContextCompat.getColor(context, CustomThemeManager.getThemePackage(context).primaryStyle.primaryColor))
        labelText.setTextColor(Color.WHITE)
        detailText.setTextColor(Color.WHITE)
        addView(labelText)
        addView(progressBar, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(dpToPx(16), 0, dpToPx(16), 0) })
        addView(detailText)
        visibility = View.GONE
        setOnClickListener {
            // Read at tap time, so the filter matches what the strip shows at that moment.
            val failedOnly = showingErrors
            val activity = context
            if (activity is MainActivity) activity.openCachingOverviewFiltered(failedOnly) else CachingOverviewActivity.start(activity, failedOnly)
            // Only a tap on the failure count reports a dismissal; a tap on progress sends
            // nothing.
            if (failedOnly) cachingStatusComponent.onAction(CachingStatusActions.OnDismissClicked)
        }
    }

    fun registerForEvents() {
        eventBus.register(this)
        cachingStatusComponent.attach(this)
        // Attaching before this action gives the component a view to answer, and the action
        // carries the current caching flag, so the strip reflects the state at once without
        // waiting for the next event.
        cachingStatusComponent.onAction(CachingStatusActions.OnCachingStatusViewAttached(CachingStateHolder.flag, isViewingDownloads()))
    }

    fun unregisterFromEvents() {
        eventBus.unregister(this)
        cachingStatusComponent.unbind()
    }

    /**
     * Each subscriber computes isViewingDownloads when the event arrives; this one passes true for
     * caching, while the others read CachingStateHolder.flag.
     */
    @Subscribe
    fun onCachingStarted(event: CachingStartedEvent) =
        cachingStatusComponent.onAction(CachingStatusActions.OnUpdateCachingStatusView(true, isViewingDownloads()))

    @Subscribe
    fun onItemAddedToCachingQueue(event: CachingItemAddedToQueueEvent) =
        cachingStatusComponent.onAction(CachingStatusActions.OnItemAddedToCachingQueue(CachingStateHolder.flag, isViewingDownloads()))

    @Subscribe
    fun onCachingStopped(event: CachingStoppedEvent) =
        cachingStatusComponent.onAction(CachingStatusActions.OnCachingStopped(isViewingDownloads()))

    // The overview shows the same progress itself, so the strip stays hidden there.
    private fun isViewingDownloads() = (context as? FragmentActivity)?.supportFragmentManager?.fragments
        ?.any { it is CachingOverviewFragment && it.isVisible } == true

    // The component calls this for exactly one failed form; displayErrorCount covers more.
    override fun displaySingleError() = displayErrorCount(1)

    override fun displayErrorCount(cachingErrorsCount: Int) {
        post {
            showingErrors = true
            labelText.setText(R.string.overview_filter_failed)
            // Invisible rather than gone keeps the bar's space, so the label and count stay in
            // place; for 3 failures the detail reads "3".
            progressBar.visibility = View.INVISIBLE
            detailText.text = cachingErrorsCount.toString()
            visibility = View.VISIBLE
        }
    }

    override fun updateCachingStatus(validCachedForms: Int, totalFormsToCacheSize: Int) {
        post {
            showingErrors = false
            labelText.setText(R.string.caching_overview_downloading)
            progressBar.visibility = View.VISIBLE
            // Max is set before progress because ProgressBar clamps progress to the current max;
            // for 4 of 10 forms the bar is 40% full and the detail reads "4/10".
            progressBar.max = totalFormsToCacheSize
            progressBar.progress = validCachedForms
            detailText.text = "$validCachedForms/$totalFormsToCacheSize"
            visibility = View.VISIBLE
        }
    }

    // The component calls this for its HideCachingView state and when the error delay ends.
    override fun hideCachingView() {
        post {
            showingErrors = false
            visibility = View.GONE
        }
    }
}
