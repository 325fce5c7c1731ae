/*
 * Shows a screen of sleep choices for one task and turns each tap into a SleepTaskActions dispatch
 * on SleepTaskComponent, identified by the task id that start() puts in the "SLEEP_SER_BUNDLE_ID"
 * extra. initContent themes the tiles, injects dependencies, wires the tap handlers, sets tablet
 * padding, registers this view with the component and dispatches SleepTaskViewLoaded. The
 * component answers through the SleepTaskView callbacks: showDetails, showActivityName and close.
 * TimeoutLockComponent calls showLock through the TimeoutLockView callback. The custom choice
 * opens a dialog whose date picker dispatches the selection with a chosen date. onResume and
 * onPause attach and detach both components.
 */
package com.k2.workspace.features.user_actions

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.k2.domain.features.forms.task_form.sleep.SleepTaskActions
import com.k2.domain.features.forms.task_form.sleep.SleepTaskComponent
import com.k2.domain.features.forms.task_form.sleep.SleepTaskView
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity

import javax.inject.Inject

class SleepTaskActivity : K2Activity(), SleepTaskView, TimeoutLockView {

    /**
     * Option codes 0 to 5 are sent as the option of SleepOptionSelected. In showDetails, keys 1 to
     * 4 match the tomorrow, end of week, next Monday and end of month tiles.
     */
    private var snoozeOption = 0
    private val tomorrowOption = 1
    private val endWeekOption = 2
    private val nextMondayOption = 3
    private val endMonthOption = 4
    private val customOption = 5

    @Inject lateinit var logger: Logger
    @Inject lateinit var deviceDetailsManager: DeviceDetailsManager
    @Inject lateinit var component: SleepTaskComponent
    @Inject lateinit var timeoutLockComponent: TimeoutLockComponent

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_sleep_task
    }

    /**
     * Does nothing on this screen.
     */
    override fun onAutoFedAuthComplete() {

    }

    /**
     * Ends the screen with RESULT_OK and an empty Intent. The caller that launched it through
     * start() gets this with request code 401.
     */
    override fun close() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    override fun initContent() {
        setSupportActionBar(findViewById<Toolbar>(R.id.sleep_task_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle("Sleep")

        // Theming runs before injection because it reads only themePackage. updateLayoutPadding
        // must come after inject because it uses the injected deviceDetailsManager and logger.
        applyThemeColors()
        (applicationContext as K2Application)
                .loggedInComponent
                .inject(this)

        timeoutLockComponent.setView(this)

        bindClickListeners()
        updateLayoutPadding()

        // The view is registered before the load action is dispatched, so the component has
        // somewhere to send showDetails and showActivityName. If the intent or the extra is
        // absent, the id falls back to an empty string.
        component.replaceView(this)
        val formId = intent?.extras?.getString("SLEEP_SER_BUNDLE_ID") ?: ""
        component.dispatch(SleepTaskActions.SleepTaskViewLoaded(formId))
    }

    private fun applyThemeColors() {
        // Each `!!` throws if the layout lacks the view, so every id here must exist in
        // activity_sleep_task.
        findViewById<Toolbar>(R.id.sleep_task_toolbar)!!.setBackgroundColor(
                ContextCompat.getColor(this, themePackage.primaryColor))

        val textColor = ContextCompat.getColor(this, themePackage.baseTheme.primaryTextColor)

        (findViewById<TextView>(R.id.sleep_task_item_description_snooze))!!.setTextColor(textColor)
        (findViewById<TextView>(R.id.sleep_task_item_description_tomorrow))!!.setTextColor(textColor)
        (findViewById<TextView>(R.id.sleep_task_item_description_endweek))!!.setTextColor(textColor)
        (findViewById<TextView>(R.id.sleep_task_item_description_nextmonday))!!.setTextColor(textColor)
        (findViewById<TextView>(R.id.sleep_task_item_description_endmonth))!!.setTextColor(textColor)
        (findViewById<TextView>(R.id.sleep_task_item_description_custom))!!.setTextColor(textColor)

        (findViewById<ImageView>(R.id.sleep_task_item_icon_snooze))!!.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        (findViewById<ImageView>(R.id.sleep_task_item_icon_tomorrow))!!.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        (findViewById<ImageView>(R.id.sleep_task_item_icon_endweek))!!.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        (findViewById<ImageView>(R.id.sleep_task_item_icon_nextmonday))!!.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        (findViewById<ImageView>(R.id.sleep_task_item_icon_endmonth))!!.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        (findViewById<ImageView>(R.id.sleep_task_item_icon_custom))!!.setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)

        //set the tiles to white or dark colors depending on theme
        val tileBackground = if (themePackage.isLightTheme) resources.getDrawable(R.drawable.rounded_corners_background)
        else resources.getDrawable(R.drawable.rounded_corners_background_dark)

        // The same Drawable instance from the theme choice above is set as the background of all
        // six tiles.
        val listItemSnoozeLayout: FrameLayout = findViewById(R.id.sleep_snooze_fl)!!
        listItemSnoozeLayout.background = tileBackground

        val listItemTomorrowLayout: FrameLayout = findViewById(R.id.sleep_tomorrow_fl)!!
        listItemTomorrowLayout.background = tileBackground

        val listItemEndWeekLayout: FrameLayout = findViewById(R.id.sleep_end_week_fl)!!
        listItemEndWeekLayout.background = tileBackground

        val listItemNextMondayLayout: FrameLayout = findViewById(R.id.sleep_next_monday_fl)!!
        listItemNextMondayLayout.background = tileBackground

        val listItemMonthEndLayout: FrameLayout = findViewById(R.id.sleep_month_end_fl)!!
        listItemMonthEndLayout.background = tileBackground

        val listItemCustomLayout: FrameLayout = findViewById(R.id.sleep_custom_fl)!!
        listItemCustomLayout.background = tileBackground
    }

    private fun displayCustomSleepDialog() {

        // The accent colour resource is used for both buttons. The base theme supplies the dialog
        // background and content text colours.
        val color = themePackage.accentColor

        // autoDismiss(false) keeps the buttons from closing the dialog by themselves. The dialog
        // closes only through the dismiss calls in the picker callbacks or through cancel.
        val customSleepDialog = MaterialDialog.Builder(this@SleepTaskActivity)
                .theme(Theme.LIGHT)
                .customView(R.layout.sleep_task_custom_time_dialog, true)
                .backgroundColorRes(themePackage.baseTheme.contentBackgroundColor)
                .title(resources.getString(R.string.action_sleep_custom_dialog_title))
                .contentColorRes(themePackage.baseTheme.primaryTextColor)
                .positiveText(resources.getString(R.string.action_sleep))
                .positiveColorRes(color)
                .negativeText(resources.getString(R.string.cancel))
                .negativeColorRes(color)
                .autoDismiss(false)
                .typeface("Roboto-Medium.ttf", "Roboto-Regular.ttf")
                .build()

        // The picker gets the dialog and two callbacks. The first receives the chosen date, closes
        // the dialog and dispatches the custom option. The second only closes the dialog.
        SleepCustomDatePickerView(
                this,
                customSleepDialog,
                { snoozeDate ->

                    customSleepDialog.dismiss()

                    // The task id is read from the extras again here, and both the id and
                    // snoozeDate are forced non-null, so a missing value throws at this point.
                    component.dispatch(SleepTaskActions.SleepOptionSelected(
                            intent
                            .extras!!
                            .getString("SLEEP_SER_BUNDLE_ID")!!,
                            customOption, snoozeDate!!))
                },
                { customSleepDialog.dismiss() },
                this)

        // Cancelable lets the back key close the dialog without dispatching anything.
        customSleepDialog.setCancelable(true)
        customSleepDialog.show()
    }

    /**
     * Five tiles dispatch right away with a null date. The component decides the wake time from
     * the option code alone. The custom tile instead defers to the dialog, which supplies the
     * date.
     */
    private fun bindClickListeners() {
        findViewById<LinearLayout>(R.id.sleep_task_snooze_holder)!!.setOnClickListener({
            component.dispatch(SleepTaskActions.SleepOptionSelected(
                    intent.extras!!.getString("SLEEP_SER_BUNDLE_ID")!!,
                    snoozeOption,
                    null))
        })

        findViewById<LinearLayout>(R.id.sleep_task_tomorrow_holder)!!.setOnClickListener({
            component.dispatch(SleepTaskActions.SleepOptionSelected(
                    intent.extras!!.getString("SLEEP_SER_BUNDLE_ID")!!,
                    tomorrowOption,
                    null))
        })

        findViewById<LinearLayout>(R.id.sleep_task_end_week_holder)!!.setOnClickListener({
            component.dispatch(SleepTaskActions.SleepOptionSelected(
                    intent.extras!!.getString("SLEEP_SER_BUNDLE_ID")!!,
                    endWeekOption,
                    null))
        })

        findViewById<LinearLayout>(R.id.sleep_task_next_monday_holder)!!.setOnClickListener({
            component.dispatch(SleepTaskActions.SleepOptionSelected(
                    intent.extras!!.getString("SLEEP_SER_BUNDLE_ID")!!,
                    nextMondayOption,
                    null))
        })

        findViewById<LinearLayout>(R.id.sleep_task_end_month_holder)!!.setOnClickListener({
            component.dispatch(SleepTaskActions.SleepOptionSelected(
                    intent.extras!!.getString("SLEEP_SER_BUNDLE_ID")!!,
                    endMonthOption,
                    null))
        })

        findViewById<LinearLayout>(R.id.sleep_task_custom_holder)!!.setOnClickListener({
            displayCustomSleepDialog()
        })
    }

    /**
     * Padding changes only on a tablet: the landscape margin in landscape, the portrait margin in
     * portrait. On a phone the layout keeps its padding. Only
     * start and end are set, and top and bottom become 0.
     */
    private fun updateLayoutPadding() {
        //set padding based on orientation
        if (deviceDetailsManager.isTabletLandscape()) {
            // getDimension returns pixels as a Float. toInt truncates it, so 24.6 becomes 24.
            val normalMargin = resources.getDimension(R.dimen.standard_margin_size_landscape).toInt()
            findViewById<RelativeLayout>(R.id.sleep_task_content_holder)!!.setPaddingRelative(
                    normalMargin,
                    0,
                    normalMargin,
                    0)

            // Logs the orientation branch taken, which also shows which margin dimension was
            // applied.
            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationLandscape)
        } else if (deviceDetailsManager.isTabletPortrait()) {
            val normalMargin = resources.getDimension(R.dimen.standard_margin_size_portrait).toInt()
            findViewById<RelativeLayout>(R.id.sleep_task_content_holder)!!.setPaddingRelative(
                    normalMargin,
                    0,
                    normalMargin,
                    0)

            logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.deviceOrientationPortrait)
        }
    }

    /**
     * Can be called off the main thread, so all view updates are posted with runOnUiThread.
     */
    override fun showDetails(sleepDetailsValues: Map<Int, String>) {
        runOnUiThread {

            // The snooze tile gets a fixed string plus " \n" no matter what the map holds. It has
            // no key in the switch below.
            val itemFour: TextView = findViewById(R.id.sleep_task_item_description_snooze)!!
            itemFour.text = getString(R.string.task_detail_sleep_secondary_4Hours) + " \n"

            // Each value is formatted into this template. For an entry with key 2 and value "Fri",
            // the end-of-week text becomes String.format(field, "Fri").
            val field = this.getString(R.string.task_detail_sleep_until)

            // Keys other than 1 to 4 are ignored. Tiles whose key is missing keep their previous
            // text.
            for ((key, value) in sleepDetailsValues.entries) {
                when (key) {

                    1 -> {
                        val itemOne: TextView = findViewById(R.id.sleep_task_item_description_tomorrow)!!
                        itemOne.text = String.format(field, value)
                    }

                    2 -> {
                        val itemTwo: TextView = findViewById(R.id.sleep_task_item_description_endweek)!!
                        itemTwo.text = String.format(field, value)
                    }

                    3 -> {
                        val itemThree: TextView = findViewById(R.id.sleep_task_item_description_nextmonday)!!
                        itemThree.text = String.format(field, value)
                    }

                    4 -> {
                        val itemFive: TextView = findViewById(R.id.sleep_task_item_description_endmonth)!!
                        itemFive.text = String.format(field, value)
                    }
                }
            }
        }
    }

    /**
     * The task form name becomes the toolbar subtitle under the fixed "Sleep" title.
     */
    override fun showActivityName(taskFormName: String) {
        runOnUiThread {
            supportActionBar?.setSubtitle(taskFormName)
        }
    }

    /**
     * Padding is recomputed after a rotation handled in place. On a phone neither branch runs, so
     * the current padding stays.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutPadding()
    }

    /**
     * Detaching here means neither component holds this view while the screen is paused. Callbacks
     * resume only after onResume attaches it again.
     */
    override fun onPause() {
        super.onPause()
        timeoutLockComponent.detach()
        component.detach()
    }

    override fun onResume() {
        super.onResume()
        timeoutLockComponent.attach(this)
        component.attach(this)
    }

    /**
     * Opens AppLockActivity on top of this screen from the main thread. The timeout component may
     * call this from elsewhere.
     */
    override fun showLock() {
        runOnUiThread {
            AppLockActivity.start(this@SleepTaskActivity)
        }
    }

    companion object {
        /**
         * The context must be a K2Activity because the result comes back through
         * startActivityForResult. Its onActivityResult sees request code 401 and the RESULT_OK set
         * in close.
         */
        fun start(context: K2Activity, taskId: String) {
            val bundle = Bundle()
            // The key must match the one read in initContent, bindClickListeners and
            // displayCustomSleepDialog, or those reads get null.
            bundle.putString("SLEEP_SER_BUNDLE_ID",
                    taskId)

            val activity = Intent(
                    context,
                    SleepTaskActivity::class.java)
            activity.putExtras(bundle)
            context.startActivityForResult(activity, 401)
        }
    }
}
