/*
 * Hosts a caching overview screen: it themes the toolbar, injects its collaborators and places a
 * CachingOverviewFragment in the content holder. Menu, filter and search events are then passed to
 * that fragment's component as CachingOverviewActions. The fragment reports back through a toolbar
 * listener that shows or hides the clear-cache, filter and search menu items. The chosen filter is
 * kept in a field and shown in the toolbar subtitle. Injection in initContent must happen before
 * the lock component, error handler or executor is used by the lifecycle and search callbacks.
 */
package com.k2.workspace.features.caching.overview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.widget.SearchView

import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.ContextCompat

import com.k2.domain.features.caching.overview.CachingOverviewActions
import com.k2.domain.features.caching.overview.CachingOverviewFilters
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.offline_indicator.ErrorStateViewHandler
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import com.k2.workspace.features.utilities.TransitionHelper
import com.k2.workspace.injection.CachingModule

import kotlinx.android.synthetic.main.activity_caching_overview.*

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class CachingOverviewActivity() : K2Activity(), TimeoutLockView, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    companion object {

        private const val startWithErrorFilterKey = "startWithErrorFilterKey"

        /**
         * Opens the screen with the flag stored as an intent extra; when the flag is true,
         * initContent preselects the Failed filter and shows its subtitle.
         */
        fun start(context: Context, startWithErrorFilter: Boolean) {
            val intent = Intent(context, CachingOverviewActivity::class.java)
            intent.putExtra(startWithErrorFilterKey, startWithErrorFilter)
            context.startActivity(intent)
            TransitionHelper.applyTransition(context, TransitionHelper.defaultTransition)
        }
    }

    /**
     * Filled by applyToolbarTheme during initContent, before the menu exists, so
     * onCreateOptionsMenu can tint the filter and clear-cache icons with it.
     */
    private var iconColor: Int = 0
    /**
     * Null means no filter has been chosen yet, and the filter dialog then opens with All
     * selected.
     */
    private var filters: CachingOverviewFilters? = null
    /**
     * Kept from onCreateOptionsMenu so the fragment's toolbar listener can toggle items; while it
     * is null, the listener's lookups change nothing.
     */
    private var menu: Menu? = null
    private var fragment: CachingOverviewFragment? = null
    /**
     * Quiet period in milliseconds that the delayed executor is scheduled with after each text
     * change.
     */
    private val searchDelayMillis: Long = 600

    @Inject
    lateinit var timeoutLockComponent: TimeoutLockComponent

    @Inject
    lateinit var errorStateViewHandler: ErrorStateViewHandler

    @Inject
    lateinit var delayedExecutor: DelayedExecutor

    override fun getLayoutResId(): Int = R.layout.activity_caching_overview
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun onAutoFedAuthComplete() {}

    override fun initContent() {

        applyToolbarTheme()
        setSupportActionBar(caching_overview_toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (applicationContext as K2Application).loggedInComponent
                .plus(CachingModule())
                .inject(this)

        // The injection just above fills the lateinit fields, and timeoutLockComponent is used at
        // the end of this method, so it must come first.
        caching_overview_toolbar?.title = resources.getString(R.string.caching_overview)
        caching_overview_toolbar?.subtitle = ""

        // A missing intent, missing extras or a missing key all give false.
        val startWithErrorFilter = intent?.extras?.getBoolean(startWithErrorFilterKey, false) ?: false

        if (startWithErrorFilter) {
            filters = CachingOverviewFilters.Failed
            caching_overview_toolbar?.subtitle = getString(R.string.overview_filter_failed)
        }

        // The listener receives the fragment's state, and each of its three flags sets the
        // visibility of one menu item.
        fragment = CachingOverviewFragment().apply {
            setSearchActive(startWithErrorFilter)
            setToolbarListener {

                this@CachingOverviewActivity.menu?.findItem(R.id.caching_overview_clear_cache)
                        ?.setVisible(it.clearCacheEnabled)

                this@CachingOverviewActivity.menu?.findItem(R.id.caching_overview_filtering)
                        ?.setVisible(it.filterEnabled)

                this@CachingOverviewActivity.menu?.findItem(R.id.caching_overview_search)
                        ?.setVisible(it.searchVisible)
            }
        }

        val transaction = supportFragmentManager.beginTransaction()
        // The fragment was assigned just above, so the non-null assertion holds here.
        transaction.replace(R.id.caching_overview_content_holder, fragment!!)
        transaction.commit()

        timeoutLockComponent.setView(this)
    }

    private fun applyToolbarTheme() {

        val background = ContextCompat.getColor(this, super.themePackage.primaryColor)
        iconColor = ContextCompat.getColor(this, super.themePackage.baseTheme.primaryTextColor)

        caching_overview_toolbar.setBackgroundColor(background)
        caching_overview_toolbar.popupTheme = themePackage.baseTheme.styleRes
        ContextCompat.getColor(this, super.themePackage.baseTheme.secondaryTextColor)
    }

    /**
     * Returning false leaves the SearchView's own close handling in place after the fragment has
     * been told that search closed.
     */
    override fun onClose(): Boolean {
        fragment?.component?.dispatchAction(CachingOverviewActions.OnSearchClosed)
        return false
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        this.menu = menu
        menuInflater.inflate(R.menu.caching_overview_menu, menu)

        (menu as? MenuBuilder)?.setOptionalIconsVisible(true)

        (menu.findItem(R.id.caching_overview_search).actionView as? SearchView)?.apply {
            setOnQueryTextListener(this@CachingOverviewActivity)
            setOnCloseListener(this@CachingOverviewActivity)
            // Only opening the search view sends OnSearchOpened; closing is reported through
            // onClose.
            setOnSearchClickListener {
                fragment?.component?.dispatchAction(CachingOverviewActions.OnSearchOpened)
            }
        }

        // Uses the text colour taken from the theme in applyToolbarTheme.
        menu.findItem(R.id.caching_overview_filtering)?.icon?.setTint(iconColor)
        menu.findItem(R.id.caching_overview_clear_cache)?.icon?.setTint(iconColor)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.caching_overview_clear_cache -> {
                fragment?.showClearCacheAlertDialog()
            }
            R.id.caching_overview_filtering -> {

                // The dialog is seeded with the current filter, or with All when none has been
                // chosen.
                val dialog = CachingOverviewFilterDialog.newInstance(filters
                        ?: CachingOverviewFilters.All)
                dialog.setFilterSelectedListener {

                    filters = it

                    when (it) {

                        // All and Downloaded both remove the start flag, so a later read of it in
                        // initContent falls back to false.
                        CachingOverviewFilters.All -> {
                            intent?.removeExtra(startWithErrorFilterKey)
                            caching_overview_toolbar?.subtitle = ""
                            fragment?.component?.dispatchAction(CachingOverviewActions.UserFiltered(CachingOverviewFilters.All))
                        }

                        CachingOverviewFilters.Downloaded -> {
                            intent?.removeExtra(startWithErrorFilterKey)
                            caching_overview_toolbar?.subtitle = getString(R.string.overview_filter_downloaded)
                            fragment?.component?.dispatchAction(CachingOverviewActions.UserFiltered(CachingOverviewFilters.Downloaded))
                        }

                        // Failed keeps the start flag, because it is the filter that the flag
                        // selects.
                        CachingOverviewFilters.Failed -> {
                            caching_overview_toolbar?.subtitle = getString(R.string.overview_filter_failed)
                            fragment?.component?.dispatchAction(CachingOverviewActions.UserFiltered(CachingOverviewFilters.Failed))
                        }
                    }
                }
                dialog.show(supportFragmentManager, dialog.tag)
            }
            else -> {
            }
        }

        // Both handled and unhandled items still go on to the superclass.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Paired with onResume: the lock component and error handler are attached only while the
     * screen is in the foreground.
     */
    override fun onPause() {
        super.onPause()
        timeoutLockComponent.detach()
        errorStateViewHandler.detach()
    }

    /**
     * Each change sets a new completion and schedules it again; the completion captures h from
     * this call, and a null query is sent as an empty string.
     */
    override fun onQueryTextChange(h: String?): Boolean {

        // Debounce the search input before dispatching it to the fragment
        delayedExecutor.setCompletion {
            fragment?.component?.dispatchAction(CachingOverviewActions.UserSearch(h ?: ""))
        }
        delayedExecutor.schedule(searchDelayMillis, TimeUnit.MILLISECONDS)

        return true
    }

    /**
     * Submitting does nothing extra, because searching is driven only by text changes.
     */
    override fun onQueryTextSubmit(s: String?): Boolean = true

    override fun onResume() {
        super.onResume()
        timeoutLockComponent.attach(this)
        // The error state view handler is given the activity's root holder view each time the
        // screen resumes.
        errorStateViewHandler.attach(caching_overview_activity_holder)
        super.hideCachingStatus()
    }

    /**
     * The start is wrapped in runOnUiThread so the lock screen opens on the main thread, whichever
     * thread calls showLock.
     */
    override fun showLock() {
        runOnUiThread {
            AppLockActivity.start(this)
        }
    }
}
