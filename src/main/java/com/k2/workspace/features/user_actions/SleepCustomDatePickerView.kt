package com.k2.workspace.features.user_actions

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SleepCustomDatePickerView @JvmOverloads constructor(
        private val activity: Activity,
        private val dialog: MaterialDialog,
        private var datePickedListener: (Calendar) -> Unit,
        private var cancelClickedListener: () -> Unit,
        context: Context?) :
        View(context) {
    private lateinit var dateTextView: TextView

    private lateinit var dateCalendar: Calendar
    private var selectedCalendar: Calendar

    private lateinit var timeTextView: TextView
    private lateinit var errorTextView: TextView
    private lateinit var dialogView: View
    private lateinit var positiveButton: View
    private lateinit var negativeButton: View

    private var accentColor: Int = 0
    private var highlightColor: Int = 0

    companion object {
        private val defaultMinutesAhead = 15
        private val datePickerTag = "DatePickerDialog"
        private val timePickerTag = "TimePickerDialog"
        private val weekdayPattern = "EEE"
        private val monthPattern = "MMM"
    }

    init {
        dialogView = dialog.f()
        // The parameter is nullable, but a null context throws here.
        val themePackage = CustomThemeManager.getThemePackage(context!!)

        accentColor = ContextCompat.getColor(context, themePackage.accentColor)
        highlightColor = ContextCompat.getColor(context, themePackage.primaryColor)
        selectedCalendar = initSelectedTime()
        setupViews(themePackage)
    }

    private fun setupViews(themePackage: ThemePackage) {
        // Both fields now point to the same Calendar instance, so edits made through dateCalendar
        // also change selectedCalendar. The later reassignments in the picker callbacks keep that
        // sharing in place.
        dateCalendar = selectedCalendar
        val dateTextView: TextView = dialogView.findViewById(R.id.custom_sleep_datepicker_textView)!!
        this.dateTextView = dateTextView
        // This shows weekday, month and day in the default locale, for example "Mon, Mar 4".
        dateTextView.text = java.lang.String.format("%s, %s %s",
                SimpleDateFormat(weekdayPattern, Locale.getDefault()).format(dateCalendar.time),
                SimpleDateFormat(monthPattern, Locale.getDefault()).format(dateCalendar.time),
                selectedCalendar.get(Calendar.DAY_OF_MONTH))

        val timeTextView: TextView = dialogView.findViewById(R.id.custom_sleep_timepicker_textView)!!
        this.timeTextView = timeTextView
        timeTextView.text = java.lang.String.format("%s:%s", padTimeUnit(selectedCalendar.get(Calendar.HOUR_OF_DAY)), padTimeUnit(selectedCalendar.get(Calendar.MINUTE)))

        val datePickerSection: RelativeLayout = dialogView.findViewById(R.id.sleep_custom_datepicker_section_holder)!!
        datePickerSection.setOnClickListener { showDatePicker(themePackage) }

        val timePickerSection: RelativeLayout = dialogView.findViewById(R.id.sleep_custom_timepicker_section_holder)!!
        timePickerSection.setOnClickListener { showTimePicker(themePackage) }

        errorTextView = dialogView.findViewById(R.id.custom_sleep_error_textview)!!

        positiveButton = dialog.getActionButton(DialogAction.POSITIVE)
        positiveButton.setOnClickListener {
            // This check runs again on confirm because the time picker stores rejected times too,
            // and the clock may have moved past the picked minute. The listener receives the
            // shared instance itself.
            if (isTimeAllowed(dateCalendar.get(Calendar.HOUR_OF_DAY), dateCalendar.get(Calendar.MINUTE), dateCalendar)) {
                datePickedListener(dateCalendar)
            } else {
                showError()
            }
        }

        negativeButton = dialog.getActionButton(DialogAction.NEGATIVE)
        negativeButton.setOnClickListener { cancelClickedListener() }
    }

    private fun showDatePicker(themePackage: ThemePackage) {
        val datePickerDialog: DatePickerDialog = DatePickerDialog.newInstance(
                DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    dateCalendar.set(year, monthOfYear, dayOfMonth)
                    dateTextView.text = "${SimpleDateFormat(weekdayPattern, Locale.getDefault()).format(dateCalendar.time)}, ${SimpleDateFormat(monthPattern, Locale.getDefault()).format(dateCalendar.time)} $dayOfMonth"
                    selectedCalendar = dateCalendar
                },
                selectedCalendar.get(Calendar.YEAR),
                selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.b(Calendar.getInstance())
        datePickerDialog.setVersion(DatePickerDialog.Version.VERSION_2)
        datePickerDialog.show(activity.fragmentManager, datePickerTag)

        datePickerDialog.b(!themePackage.isLightTheme)
        datePickerDialog.a(true)
        datePickerDialog.b(highlightColor)
        datePickerDialog.e(accentColor)
        datePickerDialog.c(accentColor)
    }

    private fun showTimePicker(themePackage: ThemePackage) {
        val timePickerDialog: TimePickerDialog = TimePickerDialog.newInstance(
                TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute, _ ->
                    if (isTimeAllowed(hourOfDay, minute, dateCalendar)) {
                        dateCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        dateCalendar.set(Calendar.MINUTE, minute)
                        timeTextView.text = java.lang.String.format("%s:%s", padTimeUnit(hourOfDay), padTimeUnit(minute))
                        errorTextView.visibility = View.GONE
                        hideError()
                    } else {
                        // A rejected time is still stored and displayed, so the label shows what
                        // was picked and confirm keeps failing until it changes.
                        dateCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        dateCalendar.set(Calendar.MINUTE, minute)
                        timeTextView.text = java.lang.String.format("%s:%s", padTimeUnit(hourOfDay), padTimeUnit(minute))
                        showError()
                    }
                    selectedCalendar = dateCalendar
                },
                selectedCalendar.get(Calendar.HOUR_OF_DAY), selectedCalendar.get(Calendar.MINUTE), true)
        timePickerDialog.a(selectedCalendar.get(Calendar.HOUR_OF_DAY), selectedCalendar.get(Calendar.MINUTE))
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_2)
        timePickerDialog.show(activity.fragmentManager, timePickerTag)

        timePickerDialog.c(!themePackage.isLightTheme)
        timePickerDialog.a(true)
        timePickerDialog.e(highlightColor)
        timePickerDialog.h(accentColor)
        timePickerDialog.f(accentColor)
    }

    /**
     * For example, 7 becomes "07" and 12 stays "12", so HH:mm always has two digits per part.
     */
    private fun padTimeUnit(timeUnit: Int) =
            if (timeUnit < 10) {
                "0$timeUnit"
            } else {
                timeUnit.toString()
            }

    // A time on the current day is allowed only if it is not earlier than now.
    private fun isTimeAllowed(hourOfDay: Int, minutes: Int, calendar: Calendar): Boolean {
        // Only a date matching today's YEAR, MONTH and DAY_OF_YEAR is checked; any other date
        // passes. For example, if it is now 14:30, then 14:29 today is rejected, 14:30 is allowed,
        // and 09:00 on another day is allowed.
        return !(calendar.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) && calendar.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH) && calendar.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) && (hourOfDay < Calendar.getInstance().get(Calendar.HOUR_OF_DAY) || hourOfDay == Calendar.getInstance().get(Calendar.HOUR_OF_DAY) && minutes < Calendar.getInstance().get(Calendar.MINUTE)))
    }

    private fun initSelectedTime(): Calendar {
        selectedCalendar = Calendar.getInstance()
        // The starting value is set ahead of now so that it passes isTimeAllowed at first. At
        // 23:50 it rolls over to 00:05 on the next day.
        selectedCalendar.add(Calendar.MINUTE, defaultMinutesAhead)
        return selectedCalendar
    }

    private fun hideError() {
        errorTextView.visibility = View.GONE
    }

    private fun showError() {
        errorTextView.visibility = View.VISIBLE
    }
}
