/*
 * Shows the about entries in a themed pull-to-refresh list, with an injected component that is
 * given this activity as its view and reports back through showAboutItems or showError.
 * initContent sets up the toolbar, injects dependencies, builds the adapter and then asks the
 * component to load. The component, the timeout lock and the error-state handler are attached in
 * onResume and detached in onPause, so they only call back while the screen is in the foreground.
 * A pull on the list asks the component to reload, and both result callbacks stop the refresh
 * spinner.
 */
package com.k2.workspace.features.about

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.k2.domain.features.about.AboutActions
import com.k2.domain.features.about.AboutComponent
import com.k2.domain.features.about.AboutItem
import com.k2.domain.features.about.AboutView
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import com.k2.workspace.features.utilities.TransitionHelper
import javax.inject.Inject

/**
 * Serves as both the about view and the timeout-lock view, so each injected component calls back
 * into this activity.
 */
class AboutActivity : K2Activity(), AboutView, TimeoutLockView {

    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager

    @Inject
    lateinit var component: AboutComponent

    @Inject
    lateinit var timeoutLockComponent: TimeoutLockComponent

    @Inject
    lateinit var errorStateViewHandler: ErrorStateViewHandler
    /**
     * Created in setupRecyclerView; because it is lateinit, showAboutItems would throw if it ran
     * before that.
     */
    lateinit var adapter: AboutAdapter

    /**
     * The toolbar's up arrow uses the same path as the system back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_about
    }

    override fun initContent() {

        val ab = findViewById<Toolbar>(R.id.about_toolbar) as Toolbar
        setSupportActionBar(ab)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The default action-bar title is switched off above, so the visible title is the one set
        // on the toolbar here.
        findViewById<Toolbar>(R.id.about_toolbar)?.title = getString(R.string.nav_item_about)
        applyToolbarColor()

        (applicationContext as K2Application).loggedInComponent.inject(this)
        // Injection must come first, because reading any lateinit field before it throws.
        timeoutLockComponent.setView(this)

        // The adapter must exist before the component gets the view and starts loading, since a
        // load result goes straight to showAboutItems.
        setupRecyclerView()
        component.setView(this)
        component.handleAction(AboutActions.AboutLoad)
    }

    fun applyToolbarColor() {
        val customPrimaryColor = ContextCompat.getColor(this, this.themePackage.primaryColor)
        findViewById<Toolbar>(R.id.about_toolbar)!!.setBackgroundColor(customPrimaryColor)

    }

    fun setupRecyclerView() {
        val customPrimaryColor = ContextCompat.getColor(this, this.themePackage.primaryColor)
        val customAccentColor = ContextCompat.getColor(this, this.themePackage.accentColor)

        adapter = AboutAdapter(this, deviceDetailsManager, customTheme = themePackage)
        findViewById<RecyclerView>(R.id.about_rv)!!.adapter = adapter
        findViewById<RecyclerView>(R.id.about_rv)!!.layoutManager = LinearLayoutManager(this)
        // Inside apply, findViewById is called on the refresh layout itself, which matches its own
        // id.
        findViewById<SwipeRefreshLayout>(R.id.about_pull_refresh)!!.apply {
            // The spinner cycles through these four colors, alternating primary and accent.
            setColorSchemeColors(
                customPrimaryColor,
                customAccentColor,
                customPrimaryColor,
                customAccentColor
            )
            findViewById<SwipeRefreshLayout>(R.id.about_pull_refresh)!!.setOnRefreshListener {
                // The spinner started by this pull is stopped in showAboutItems on success or in
                // showError on failure.
                component.handleAction(AboutActions.AboutReload)
            }
        }
    }

    override fun showAboutItems(aboutValues: List<AboutItem>) {
        // The whole list is replaced and redrawn at once, with no per-row change notifications.
        adapter.items = aboutValues
        adapter.notifyDataSetChanged()
        findViewById<SwipeRefreshLayout>(R.id.about_pull_refresh)!!.setRefreshing(false)
    }

    override fun onAutoFedAuthComplete() {
    }

    /**
     * Detaching here stops lock, load and error callbacks while the activity is paused; onResume
     * attaches them again.
     */
    override fun onPause() {
        super.onPause()
        timeoutLockComponent.detach()
        component.detachView()
        errorStateViewHandler.detach()
    }

    override fun onResume() {
        super.onResume()
        timeoutLockComponent.attach(this)
        component.attachView(this)
        errorStateViewHandler.attach(findViewById<LinearLayout>(R.id.about_content_holder)!!)
    }

    override fun showLock() {
        // Opening the lock screen goes through the UI thread, so showLock also works when called
        // from another thread.
        runOnUiThread {
            AppLockActivity.start(this@AboutActivity)
        }
    }

    override fun showError() {
        val customAccentColor = ContextCompat.getColor(this, themePackage.accentColor)
        val customTextColor = ContextCompat.getColor(this, R.color.genericToastContentColor)

        // The snackbar is anchored to the list and uses a custom duration of 5000 ms.
        Snackbar.make(
            findViewById<View>(R.id.about_rv) as RecyclerView,
            getString((R.string.about_reload_error)),
            5000
        ).apply {
            setActionTextColor(customAccentColor)
            (view.findViewById<View>(R.id.snackbar_text) as TextView).setTextColor(customTextColor)
            show()
        }
        findViewById<SwipeRefreshLayout>(R.id.about_pull_refresh)!!.setRefreshing(false)
    }

    companion object {
        /**
         * startActivity returns Unit, so apply only runs the transition right after the launch
         * request.
         */
        fun start(context: Context) = context.startActivity(Intent(context, AboutActivity::class.java)).apply {
            TransitionHelper.applyTransition(context, TransitionHelper.defaultTransition)
        }
    }
}
