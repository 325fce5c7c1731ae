/*
 * Settings screen that shows usage-data, offline, preview-feature, default task tab and
 * completed-item retention settings, with each value stored as a string in the key-value store.
 * initContent runs once: it colours the views, injects the fields, attaches the timeout lock, and
 * sets each switch from its stored value before attaching the listener that writes the value back.
 * Preview rows appear only on a demo server, and the submit preview also needs a supported server
 * version. refreshCompletedDraftsPreview and refreshDefaultTabLabel read the stored values again
 * after each change to update visibility and labels. The timeout lock is detached in onPause and
 * attached again in onResume, and showLock moves to AppLockActivity.
 */
package com.k2.workspace.features.settings

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.analytics.FirebaseAnalytics
import com.k2.domain.features.completed_items.ItemCompletionManager
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.server.ServerInfoManager
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.NetworkUpdatedEvent
import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.common.Constants
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import com.k2.workspace.features.settings.completed_items.DialogCustomView
import com.k2.workspace.features.utilities.TransitionHelper
import com.k2.workspace.features.utilities.applyMarginsForDevice
import javax.inject.Inject

class SettingsActivity : K2Activity(), TimeoutLockView
{
    companion object
    {
        // Starts this screen from any context, then applies the default transition.
        fun start(context: Context)
        {
            val intent = Intent(context, SettingsActivity::class.java)
            context.startActivity(intent)
            TransitionHelper.applyTransition(context, TransitionHelper.defaultTransition)
        }
    }

    @Inject
    lateinit var stringAtm: StringAtm

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var deviceDetailsManager: DeviceDetailsManager

    @Inject
    lateinit var timeoutLockComponent: TimeoutLockComponent

    @Inject
    lateinit var keyValueStore: KeyValueStore

    @Inject
    lateinit var userSessionRepository: UserSessionRepository

    @Inject
    lateinit var eventBus: EventBus

    @Inject
    lateinit var serverInfoManager: ServerInfoManager

    @Inject
    lateinit var itemCompletionManager: ItemCompletionManager

    private var alertDialog: AlertDialog? = null
    private var progressDialog: ProgressDialog? = null
    // Cleared to null by dismissTabDialog, which also runs from the dialog's own dismiss listener.
    private var tabDialog: MaterialDialog? = null
    // Set to the theme accent colour in applyThemeColors and is 0 until then; it colours the
    // delete dialog's buttons and is passed to DialogCustomView.
    private var actionTextColor: Int = 0
    private var dialogBackgroundColor: Int = 0
    // Kept so that the DialogCustomView callbacks and onPause can close the dialog, because it has
    // no automatic dismissal.
    private var deleteItemsDialog: MaterialDialog? = null

    // Uses 30 when the key is missing or empty, so "7" gives 7 and nothing stored gives 30; a
    // non-numeric string makes toInt throw NumberFormatException.
    private val deleteCompletedItemsDays: Int
        get() {
            val days = keyValueStore.getString("DELETE_COMPLETED_ITEMS_DAYS")
            return if (days != null && !days.isEmpty()) days.toInt() else 30
        }

    override fun getLayoutResId(): Int
        = R.layout.activity_settings

    // The toolbar up arrow behaves exactly like the back button.
    override fun onSupportNavigateUp(): Boolean
    {
        onBackPressed()
        return true
    }

    // Left empty, so this callback changes nothing on this screen.
    override fun onAutoFedAuthComplete()
    {
    }

    // Runs in a fixed order, because the lateinit fields below are usable only after the injection
    // that follows applyThemeColors.
    override fun initContent()
    {
        setSupportActionBar(findViewById(R.id.settings_toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Also fills actionTextColor and dialogBackgroundColor, which the delete dialog reads
        // later.
        applyThemeColors()

        (applicationContext as K2Application).loggedInComponent.inject(this)
        // Must come after the injection on the line above; reading a lateinit field before it is
        // set throws UninitializedPropertyAccessException.
        timeoutLockComponent.attach(this)

        findViewById<Toolbar>(R.id.settings_toolbar)?.title = stringAtm.settingsTitle()

        // Resolved but not used further
        val stoppingCacheServiceMessage: String = resources.getString(R.string.settings_offline_features_stopping_cache_service)
        val clearingCacheMessage: String = resources.getString(R.string.settings_offline_features_clearing_cache)

        // Margins depend on the device type, and onConfigurationChanged applies them again.
        applyMarginsForDevice(deviceDetailsManager, findViewById(R.id.settings_content_holder))

        // Lets set the switch to the proper state
        findViewById<Switch>(R.id.settings_analytics_switch)!!.isChecked = keyValueStore.getString("SendUsageData")?.toBoolean() ?: true

        // A missing key reads as checked (the default above is true). isChecked is set before this
        // listener is attached, so the initial state writes nothing; each toggle updates Firebase
        // collection and stores "true" or "false".
        findViewById<Switch>(R.id.settings_analytics_switch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
            firebaseAnalytics.setAnalyticsCollectionEnabled(isChecked)
            keyValueStore.putString("SendUsageData", isChecked.toString())
        }

        // network switch
        findViewById<Switch>(R.id.settings_offline_switch)!!.isChecked = keyValueStore.getString(Constants.instance.offlineModeKey)?.toBoolean() ?: false

        // The posted event carries the inverse of the switch, so turning offline mode on stores
        // "true" and posts NetworkUpdatedEvent(false).
        findViewById<Switch>(R.id.settings_offline_switch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            keyValueStore.putString(Constants.instance.offlineModeKey, isChecked.toString())
            eventBus.post(NetworkUpdatedEvent(!isChecked))
        }

        // The preview-feature section and its switches are shown and wired only on a demo server;
        // otherwise they stay in their layout state and have no listeners.
        if (userSessionRepository.isDemoServer())
        {
            findViewById<RelativeLayout>(R.id.list_item_divider_caching_overview)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.settings_completed_drafts_preview_holder)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.preview_feature_text)!!.visibility = View.VISIBLE

            // The submit preview row also needs a supported server version, so on an unsupported
            // version its switch gets no listener.
            if (serverInfoManager.isServerVersionSupported())
            {
                findViewById<LinearLayout>(R.id.settings_submit_preview_holder)!!.visibility = View.VISIBLE

                findViewById<Switch>(R.id.settings_submit_preview_switch)!!.isChecked = keyValueStore.getString("NativeFormSubmitPreviewFeature")?.toBoolean() ?: false

                findViewById<Switch>(R.id.settings_submit_preview_switch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
                    keyValueStore.putString("NativeFormSubmitPreviewFeature", isChecked.toString())
                }
            }

            // Lets set the switch to the proper state
            findViewById<Switch>(R.id.settings_completed_drafts_preview_switch)!!.isChecked = keyValueStore.getString("CompletedDraftsPreviewFeature")?.toBoolean() ?: false

            // Toggling refreshes at once, so the retention row appears or disappears without
            // reopening the screen.
            findViewById<Switch>(R.id.settings_completed_drafts_preview_switch)!!.setOnCheckedChangeListener { buttonView, isChecked ->
                keyValueStore.putString("CompletedDraftsPreviewFeature", isChecked.toString())
                refreshCompletedDraftsPreview()
            }

            // Sets the first visibility and label of the retention row from the stored flag.
            refreshCompletedDraftsPreview()
        }

        // Runs for every server type, because the default tab row is always wired.
        refreshDefaultTabLabel()

        findViewById<View>(R.id.settings_task_detail_holder)!!.setOnClickListener { showTabDialog() }

        // This holder is visible only while the completed drafts preview is enabled, so the dialog
        // can open only then.
        findViewById<View>(R.id.settings_delete_completed_items_holder)!!.setOnClickListener { showDeleteItemsDialog() }
    }

    // Colours every card and text view, including rows that stay hidden unless this is a demo
    // server, so they already match when shown.
    private fun applyThemeColors()
    {
        findViewById<Toolbar>(R.id.settings_toolbar)!!.setBackgroundColor(ContextCompat.getColor(this, themePackage.primaryColor))
        findViewById<LinearLayout>(R.id.settings_content_holder)!!.setBackgroundColor(ContextCompat.getColor(this, themePackage.baseTheme.backgroundColor))

        val cardColor = ContextCompat.getColor(this, themePackage.baseTheme.contentBackgroundColor)

        findViewById<LinearLayout>(R.id.settings_analytics_holder)!!.setBackgroundColor(cardColor)
        findViewById<LinearLayout>(R.id.settings_offline_holder)!!.setBackgroundColor(cardColor)
        findViewById<LinearLayout>(R.id.settings_clear_crash_me_btn)!!.setBackgroundColor(cardColor)
        findViewById<LinearLayout>(R.id.settings_task_detail_holder)!!.setBackgroundColor(cardColor)

        val textColor = ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor)

        findViewById<TextView>(R.id.settings_general_header)!!.setTextColor(textColor)
        findViewById<Switch>(R.id.settings_analytics_switch)!!.setTextColor(textColor)
        findViewById<Switch>(R.id.settings_offline_switch)!!.setTextColor(textColor)
        findViewById<TextView>(R.id.debug_header_text)!!.setTextColor(textColor)
        findViewById<TextView>(R.id.settings_force_crash_subtitle)!!.setTextColor(textColor)
        findViewById<TextView>(R.id.settings_task_detail_default_tab)!!.setTextColor(textColor)
        findViewById<TextView>(R.id.settings_delete_completed_items_value)!!.setTextColor(textColor)
        findViewById<TextView>(R.id.preview_feature_text)!!.setTextColor(textColor)
        findViewById<LinearLayout>(R.id.settings_submit_preview_holder)!!.setBackgroundColor(cardColor)
        findViewById<LinearLayout>(R.id.settings_completed_drafts_preview_holder)!!.setBackgroundColor(cardColor)
        findViewById<LinearLayout>(R.id.settings_delete_completed_items_holder)!!.setBackgroundColor(cardColor)

        actionTextColor = ContextCompat.getColor(this, themePackage.accentColor)
        // Cards and the delete dialog share one background colour.
        dialogBackgroundColor = cardColor
    }

    // Can be called more than once: after the first call the field is null and the second call
    // does nothing.
    private fun dismissTabDialog()
    {
        tabDialog?.dismiss()
        tabDialog = null
    }

    // The list is preselected with the stored tab index, and a new selection is stored and shown
    // at once.
    private fun showTabDialog()
    {
        val builder = MaterialDialog.Builder(this)
        builder.title(resources.getString(R.string.settings_select_default_tab_dialog))
        builder.items(R.array.taskTabItems)
        builder.cancelable(true)
        builder.widgetColorRes(themePackage.accentColor)
        // The selected index is stored as the default task tab, then the label is
        // refreshed.
        builder.itemsCallbackSingleChoice(userSessionRepository.getDefaultTaskTab(), MaterialDialog.ListCallbackSingleChoice { dialog, itemView, which, text ->
            userSessionRepository.setDefaultTaskTab(which)
            // The label is refreshed before the dialog closes, so the row shows the new tab
            // straight away.
            refreshDefaultTabLabel()
            dialog.dismiss()
            // Returning true accepts the chosen item as the selection.
            true
        })
        // Clears the reference whenever the dialog closes, so onPause does not hold a closed
        // dialog.
        builder.dismissListener(DialogInterface.OnDismissListener {
            dismissTabDialog()
        })
        tabDialog = builder.build()
        tabDialog?.show()
    }

    private fun refreshCompletedDraftsPreview()
    {
        // parseBoolean returns false for a null value, so a missing key hides the retention rows.
        val enabled = java.lang.Boolean.parseBoolean(keyValueStore.getString("CompletedDraftsPreviewFeature"))
        if (enabled)
        {
            findViewById<RelativeLayout>(R.id.list_item_divider_completed_items)!!.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.settings_delete_completed_items_holder)!!.visibility = View.VISIBLE

            val numOfDays = deleteCompletedItemsDays
            // Singular and plural use different strings: 1 shows the single-day text, and 30
            // formats the plural text with 30.
            if (numOfDays == 1)
            {
                findViewById<TextView>(R.id.settings_delete_completed_items_value)!!.text = getString(R.string.settings_delete_completed_items_day)
            }
            else
            {
                findViewById<TextView>(R.id.settings_delete_completed_items_value)!!.text = String.format(getString(R.string.settings_delete_completed_items_days), numOfDays)
            }
        }
        else
        {
            findViewById<RelativeLayout>(R.id.list_item_divider_completed_items)!!.visibility = View.GONE
            findViewById<LinearLayout>(R.id.settings_delete_completed_items_holder)!!.visibility = View.GONE
        }
    }

    // Builds a dialog that cannot be cancelled and whose content comes from DialogCustomView,
    // starting from the current retention days.
    private fun showDeleteItemsDialog()
    {
        val builder = MaterialDialog.Builder(this)
        builder.customView(R.layout.delete_items_custom_dialog, true)
        builder.backgroundColor(dialogBackgroundColor)
        builder.positiveText(resources.getString(R.string.okay_string))
        builder.positiveColor(actionTextColor)
        builder.negativeText(resources.getString(R.string.cancel))
        builder.negativeColor(actionTextColor)
        // With autoDismiss and cancelable both off, the dialog closes only through explicit
        // dismiss calls, such as in the two callbacks below or in onPause.
        builder.autoDismiss(false)
        builder.cancelable(false)
        builder.typeface("Roboto-Medium.ttf", "Roboto-Regular.ttf")

        deleteItemsDialog = builder.build()
        // The first lambda receives the chosen day count as it, and the second only closes the
        // dialog.
        DialogCustomView(this, deleteItemsDialog,
                         deleteCompletedItemsDays,
                         actionTextColor, {
                     // Stored as a string, for example 7 becomes "7", which
                     // deleteCompletedItemsDays reads back.
                     keyValueStore.putString("DELETE_COMPLETED_ITEMS_DAYS", it.toString())
                     // The row label is updated before the dialog closes and before expired items
                     // are deleted.
                     refreshCompletedDraftsPreview()

                     deleteItemsDialog?.dismiss()

                     // Runs only after the new day count has been saved.
                     itemCompletionManager.deleteExpired()
                 },
                         {
                             deleteItemsDialog?.dismiss()
                         })

        // Cancelling is turned off on the built dialog as well as in the builder, so back presses
        // and outside taps do not close it.
        deleteItemsDialog?.setCancelable(false)
        deleteItemsDialog?.show()
    }

    // The stored tab index selects the label from the same array the tab dialog lists; an index
    // outside the array throws ArrayIndexOutOfBoundsException.
    private fun refreshDefaultTabLabel()
    {
        val tabSettingValues = resources.getStringArray(R.array.taskTabItems)
        findViewById<TextView>(R.id.settings_task_detail_default_tab)!!.text = tabSettingValues[userSessionRepository.getDefaultTaskTab()]
    }

    // After a rotation or other configuration change, margins are worked out again for the device
    // and the tablet orientation is logged.
    override fun onConfigurationChanged(newConfig: Configuration)
    {
        super.onConfigurationChanged(newConfig)

        applyMarginsForDevice(deviceDetailsManager, findViewById(R.id.settings_content_holder))
        logDeviceDetails()
    }

    override fun onPause()
    {
        // Paired with attach in onResume, so the lock listens only while the screen is in the
        // foreground.
        timeoutLockComponent.detach()

        // Both dialogs stay null in this class, so these calls do nothing unless they are
        // assigned.
        alertDialog?.dismiss()

        progressDialog?.dismiss()

        // Open dialogs are dismissed so none stays attached to a paused activity; the delete
        // dialog is dismissed once the activity is finishing.
        dismissTabDialog()

        if (isFinishing)
        {
            deleteItemsDialog?.dismiss()
        }

        super.onPause()
    }

    override fun onResume()
    {
        super.onResume()

        timeoutLockComponent.attach(this)
    }

    // Posting to the UI thread lets the lock open no matter which thread calls this method.
    override fun showLock()
    {
        runOnUiThread { AppLockActivity.start(this) }
    }

    fun logDeviceDetails()
    {
        // Only a tablet logs its orientation; on a phone neither condition holds and nothing is
        // logged.
        when
        {
            // Landscape is checked first, and a phone matches neither branch.
            deviceDetailsManager.isTabletLandscape()-> logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationLandscape)
            deviceDetailsManager.isTabletPortrait()  -> logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationPortrait)
        }
    }
}
