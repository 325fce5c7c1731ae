/*
 * Lets the user search for users and confirm sharing or redirecting a task to one of them, then
 * returns a result code to the activity that launched it. Callers start it through the companion
 * helpers, which pass a task id and a typed flag in the extras. initContent injects dependencies,
 * sets up the toolbar, the list and the text watcher, attaches this view to the component and
 * starts searchBySerial. Typed queries and item clicks go to the component as actions, and the
 * component answers through the view methods, which switch to the UI thread. The component and the
 * timeout lock are bound in onResume and released in onPause.
 */
package com.k2.workspace.features.user_actions

import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.k2.domain.data.UserDto
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.user_actions.UserSearchActions
import com.k2.domain.features.sync.user_actions.UserSearchCompletion
import com.k2.domain.features.sync.user_actions.UserSearchComponent
import com.k2.domain.features.sync.user_actions.UserSearchView
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import kotlinx.android.synthetic.main.activity_user_search.*
import javax.inject.Inject

class UserSearchActivity : K2Activity(), UserSearchView, TimeoutLockView {

    override fun getLayoutResId() = R.layout.activity_user_search

    /**
     * Receives every user action from this screen and calls back the UserSearchView methods; it is
     * usable only after the inject call in initContent.
     */
    @Inject lateinit var component: UserSearchComponent
    @Inject lateinit var stringAtm: StringAtm
    @Inject lateinit var logger: Logger
    @Inject lateinit var deviceDetailsManager: DeviceDetailsManager
    @Inject lateinit var timeoutLockComponent: TimeoutLockComponent

    private lateinit var adapter: UserSearchAdapter
    /**
     * Holds only the most recently created dialog, because each show*Dialog/Confirmation call
     * replaces it, so dismissDialog closes just that one.
     */
    private var dialog: AlertDialog? = null

    /**
     * Both colours stay 0 until applyToolbarColors runs; the dialog buttons and the clear icon
     * read them later.
     */
    private var dialogButtonColor: Int = 0
    private var navigationIconColor: Int = 0
    /**
     * Null until onCreateOptionsMenu runs, so show/hide calls made before that do nothing through
     * the safe calls.
     */
    private var clearSearchItem: MenuItem? = null

    companion object {
        /**
         * Uses request code 400 with the typed flag set to true; the bundle keys must match the
         * ones read in initContent.
         */
        fun startSearchTyped(context: K2Activity, taskId: String) {
            val bundle = Bundle().apply {
                putString("SEARCH_SER_BUNDLE_ID", taskId)
                putBoolean("SEARCH_TYPE_BUNDLE_ID", true)
            }
            context.startActivityForResult(Intent(context, UserSearchActivity::class.java).apply { putExtras(bundle) }, 400)
        }

        /**
         * Same as startSearchTyped but passes false as the typed flag.
         */
        fun startSearchUntyped(context: K2Activity, taskId: String) {
            val bundle = Bundle().apply {
                putString("SEARCH_SER_BUNDLE_ID", taskId)
                putBoolean("SEARCH_TYPE_BUNDLE_ID", false)
            }
            context.startActivityForResult(Intent(context, UserSearchActivity::class.java).apply { putExtras(bundle) }, 400)
        }
    }

    /**
     * Sends the toolbar up arrow through onBackPressed, so it behaves the same as the back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun initContent() {
        setSupportActionBar(user_search_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        (applicationContext as K2Application).loggedInComponent.inject(this)
        timeoutLockComponent.setView(this)

        applyToolbarColors()
        initViews()
        updateContentPadding()
        // The view is attached and the completion listener set before searchBySerial, so the first
        // results and completions have somewhere to go.
        component.attachView(this)
        component.setOnCompletionListener {
            // Maps the outcome to a result code: DoneTaskShared gives 2 and DoneTaskRedirected
            // gives -1 (Activity.RESULT_OK). Any other completion returns early and the activity
            // stays open.
            var code = -1
            when (it) {
                UserSearchCompletion.DoneTaskShared -> code = 2
                UserSearchCompletion.DoneTaskRedirected -> code = -1
                else -> return@setOnCompletionListener
            }
            setResult(code, Intent())
            finish()
        }
        // extras!! throws if the intent has no extras at all; if a key is missing, the defaults ""
        // and true are used.
        component.searchBySerial(
            intent!!.extras!!.getString("SEARCH_SER_BUNDLE_ID", ""),
            intent!!.extras!!.getBoolean("SEARCH_TYPE_BUNDLE_ID", true)
        )
    }

    private fun applyToolbarColors() {
        navigationIconColor = ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor)
        dialogButtonColor = ContextCompat.getColor(this, themePackage.accentColor)

        user_search_toolbar.navigationIcon?.setTint(navigationIconColor)
        user_search_toolbar.setBackgroundColor(ContextCompat.getColor(this, themePackage.primaryColor))
    }

    private fun initViews() {

        // The click gives a position, which is looked up in adapter.users at click time, so it
        // refers to the list from the latest updateItems call.
        adapter = UserSearchAdapter(this) { index ->
            component.dispatch(
                UserSearchActions.UserSearchItemClicked(
                    adapter.users[index]
                )
            )
        }
        user_search_results_rv.layoutManager = LinearLayoutManager(this)
        user_search_results_rv.adapter = adapter

        val textWatcher = DelayedTextWatcher(250L)
        // it!! throws if the watcher passes null text; otherwise each reported query is dispatched
        // unchanged.
        textWatcher.setOnTextChangedListener { component.dispatch(UserSearchActions.UserSearchedWithQuery(it!!)) }
        user_search_et.addTextChangedListener(textWatcher)
    }

    /**
     * Sets padding only for tablets. On other devices the padding set in the layout, or by an
     * earlier call, stays as it is.
     */
    private fun updateContentPadding() {
        if (deviceDetailsManager.isTabletLandscape()) {
            val landscapeMargin = resources.getDimension(R.dimen.standard_margin_size_landscape).toInt()
            findViewById<RelativeLayout>(R.id.user_search_content_holder)!!.setPaddingRelative(landscapeMargin, 0, landscapeMargin, 0)
            logger.logDebug(
                DevLoggingStandard.userActions,
                DevLoggingStandard.deviceOrientationLandscape
            )
        } else if (deviceDetailsManager.isTabletPortrait()) {
            val portraitMargin = resources.getDimension(R.dimen.standard_margin_size_portrait).toInt()
            findViewById<RelativeLayout>(R.id.user_search_content_holder)!!.setPaddingRelative(portraitMargin, 0, portraitMargin, 0)
            logger.logDebug(
                DevLoggingStandard.userActions,
                DevLoggingStandard.deviceOrientationPortrait
            )
        }
    }

    override fun dismissDialog() {
        dialog?.dismiss()
    }

    /**
     * May be called off the main thread, so the dismissal is posted with runOnUiThread.
     */
    override fun resetCompletion() {
        runOnUiThread {
            dismissDialog()
        }
    }

    override fun showEmptyState() {
        runOnUiThread {
            // Clears the list but still passes the current query text to the adapter, as showUsers
            // does.
            adapter.updateItems(emptyList(), user_search_et.text.toString())
            user_search_no_result_tv?.visibility = View.VISIBLE
            user_search_no_result_tv?.text = getString(R.string.error_empty_search_results)
            user_search_results_rv?.visibility = View.GONE
        }
    }

    /**
     * Same as showEmptyState, except the message shown is the error string supplied by the
     * component.
     */
    override fun showError(error: String) {
        runOnUiThread {
            adapter.updateItems(emptyList(), user_search_et.text.toString())
            user_search_no_result_tv?.visibility = View.VISIBLE
            user_search_no_result_tv?.text = error
            user_search_results_rv?.visibility = View.GONE
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        runOnUiThread {
            // Switches the progress bar between VISIBLE and GONE; the safe calls skip this if the
            // view is gone.
            user_search_pb?.post { user_search_pb?.visibility = if (refreshing) View.VISIBLE else View.GONE }
        }
    }

    /**
     * Confirm dispatches UserSearchItemClickConfirmed and cancel dispatches
     * UserSearchItemClickCancelled. An AlertDialog also dismisses itself after any button press,
     * so the dismiss listener dispatches Cancelled after either button as well.
     */
    override fun showShareConfirmation(user: UserDto) {
        runOnUiThread {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(String.format(stringAtm.shareConfirmationFormat(), user.displayName))

            builder.setPositiveButton(stringAtm.shareButtonText().toUpperCase()) { _, _ ->
                component.dispatch(UserSearchActions.UserSearchItemClickConfirmed(user))
            }

            builder.setNegativeButton(stringAtm.cancelButtonText().toUpperCase()) { _, _ ->
                component.dispatch(UserSearchActions.UserSearchItemClickCancelled)
            }

            builder.setOnDismissListener {
                component.dispatch(UserSearchActions.UserSearchItemClickCancelled)
            }

            dialog = builder.create()
            // The colours are applied in the show listener because getButton returns null until
            // the dialog has been shown.
            dialog?.setOnShowListener {
                dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(dialogButtonColor)
                dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(dialogButtonColor)
            }
            // Skips showing once finish() has been called, for example after the completion
            // listener has run.
            if (!isFinishing) {
                dialog?.show()
            }
        }
    }

    /**
     * Shows the list and hides the no-result text, the reverse of what showEmptyState and
     * showError do.
     */
    override fun showUsers(users: List<UserDto>) {
        runOnUiThread {
            adapter.updateItems(users, user_search_et.text.toString())
            user_search_no_result_tv?.visibility = View.GONE
            user_search_results_rv?.visibility = View.VISIBLE
        }
    }

    override fun showClearSearchItem() {
        runOnUiThread {
            // The clear item is hidden when the menu is built and appears only after this call.
            clearSearchItem?.isVisible = true
        }
    }

    override fun hideClearSearchItem() {
        runOnUiThread {
            clearSearchItem?.isVisible = false
        }
    }

    /**
     * Reapplies the tablet padding so it matches the new orientation.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentPadding()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.search_view_menu, menu)

        clearSearchItem = menu?.findItem(R.id.clear_search)

        val closeDrawable = resources.getDrawable(R.drawable.ic_titlebar_close)
        // Tints the close icon with the same colour as the toolbar navigation icon.
        closeDrawable.setColorFilter(navigationIconColor, PorterDuff.Mode.SRC_IN)
        clearSearchItem?.icon = closeDrawable
        clearSearchItem?.isVisible = false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.clear_search) {
            // setText fires the registered text watcher, so the empty query reaches the component
            // the same way typed text does.
            user_search_et.setText("")
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The component is unbound and the lock detached before super.onPause; onResume binds them
     * again after super.onResume, so the two calls form a pair.
     */
    override fun onPause() {
        component.unbind()
        timeoutLockComponent.detach()

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        component.bind(this)
        timeoutLockComponent.attach(this)
    }

    override fun onAutoFedAuthComplete() {
        // Intentionally left empty.
    }

    /**
     * Opens the lock screen on the UI thread when the timeout lock reports that the app should be
     * locked.
     */
    override fun showLock() {
        runOnUiThread {
            AppLockActivity.start(this)
        }
    }

    /**
     * Has a single OK button; both OK and any other dismissal dispatch
     * UserSearchItemClickCancelled, so no confirmation is possible from here.
     */
    override fun showAlreadySharedDialog(user: UserDto) {
        runOnUiThread {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(String.format(resources.getString(R.string.share_toast_duplicate_share), user.displayName))

            builder.setPositiveButton(resources.getString(R.string.okay_string)) { _, _ ->
                component.dispatch(UserSearchActions.UserSearchItemClickCancelled)
            }

            builder.setOnDismissListener {
                component.dispatch(UserSearchActions.UserSearchItemClickCancelled)
            }

            dialog = builder.create()
            dialog?.setOnShowListener {
                dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(dialogButtonColor)
            }
            if (!isFinishing) {
                dialog?.show()
            }
        }
    }

    /**
     * Works like showShareConfirmation but uses the redirect text; confirming dispatches the same
     * UserSearchItemClickConfirmed action with the chosen user.
     */
    override fun showRedirectConfirmation(user: UserDto) {
        runOnUiThread {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(String.format(stringAtm.redirectConfirmationFormat(), user.displayName))

            builder.setPositiveButton(stringAtm.redirectButtonText().toUpperCase()) { _, _ ->
                component.dispatch(UserSearchActions.UserSearchItemClickConfirmed(user))
            }

            builder.setNegativeButton(stringAtm.cancelButtonText().toUpperCase()) { _, _ ->
                component.dispatch(UserSearchActions.UserSearchItemClickCancelled)
            }

            builder.setOnDismissListener {
                component.dispatch(UserSearchActions.UserSearchItemClickCancelled)
            }

            dialog = builder.create()
            dialog?.setOnShowListener {
                dialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(dialogButtonColor)
                dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(dialogButtonColor)
            }
            if (!isFinishing) {
                dialog?.show()
            }
        }
    }

}
