/*
 * Turns timestamps and date strings into short labels relative to now. A time today shows only the
 * time, another day of the current week shows a short weekday name plus the time, and anything
 * else shows the locale's date. Formats follow the device settings, weekday names come from string
 * resources, and the prefixes come from StringAtm. Each comparison builds a fresh calendar in the
 * default zone and locale, so the same input can get a different label later.
 */
package com.k2.workspace.features.common

import android.content.Context
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.other.utils.dates.DateParser
import com.k2.workspace.R
import java.text.DateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class DateBuilder @Inject constructor(
    val context: Context,
    val dateParser: DateParser,
    val stringAtm: StringAtm
) {
    /**
     * Both formats are read from the device's date and time settings once, when the instance is
     * built, and are reused for every later call.
     */
    val dateFormat: DateFormat = android.text.format.DateFormat.getDateFormat(context)
    val timeFormat: DateFormat = android.text.format.DateFormat.getTimeFormat(context)

    /**
     * Expects Calendar.DAY_OF_WEEK values, where Sunday is 1 and Saturday is 7; any other number
     * falls back to the Monday name.
     */
    fun getShortWeekdayName(weekdayIndex: Int): String = when(weekdayIndex) {
        Calendar.MONDAY -> context.resources.getString(R.string.short_monday)
        Calendar.TUESDAY -> context.resources.getString(R.string.short_tuesday)
        Calendar.WEDNESDAY -> context.resources.getString(R.string.short_wednesday)
        Calendar.THURSDAY -> context.resources.getString(R.string.short_thursday)
        Calendar.FRIDAY -> context.resources.getString(R.string.short_friday)
        Calendar.SATURDAY -> context.resources.getString(R.string.short_saturday)
        Calendar.SUNDAY -> context.resources.getString(R.string.short_sunday)
        else -> context.resources.getString(R.string.short_monday)
    }

    /**
     * The checks run in order, so a time today never reaches the weekday branch; a later moment in
     * the current week, even a future one, also takes the weekday form.
     */
    fun formatDate(dateInMillis: Long): String {
        val calendar: Calendar = dateParser.toCalendar(dateInMillis)
        if (isSameDay(calendar)) {
            return timeFormat.format(calendar.time)
        } else if (!isSameDay(calendar) && isSameWeek(calendar)) {
            return getShortWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)) + " " + timeFormat.format(calendar.time)
        }
        return dateFormat.format(calendar.time)
    }

    /**
     * When receivedOnOrOn is true, the received prefixes are used. Dates outside the current week
     * share the other-day prefix with the weekday case.
     */
    fun formatDateWithPrefix(dateInMillis: Long, receivedOnOrOn: Boolean): String {
        val calendar: Calendar = dateParser.toCalendar(dateInMillis)
        if (isSameDay(calendar)) {
            val prefix: String = if (receivedOnOrOn) stringAtm.receivedSameDayPrefix() else stringAtm.sameDayPrefix()
            return String.format("%s %s", prefix, timeFormat.format(calendar.time))
        } else if (!isSameDay(calendar) && isSameWeek(calendar)) {
            val prefix: String = if (receivedOnOrOn) stringAtm.receivedOtherDayPrefix() else stringAtm.otherDayPrefix()
            return String.format(
                "%s %s %s",
                prefix,
                getShortWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)),
                timeFormat.format(calendar.time)
            )
        }
        val prefix: String = if (receivedOnOrOn) stringAtm.receivedOtherDayPrefix() else stringAtm.otherDayPrefix()
        return String.format("%s %s", prefix, dateFormat.format(calendar.time))
    }

    /**
     * Ignores any stored date and appends the time of day at the moment of the call;
     * DateFormat.format reads the Long as milliseconds.
     */
    fun formatSubmittedOn(submittedOnText: String): String {
        return String.format(
            "%s %s",
            submittedOnText, timeFormat.format(System.currentTimeMillis())
        )
    }

    /**
     * Built anew on each call, so every comparison reads the clock at that moment.
     */
    fun getCurrentCalendar() =
            Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())

    /**
     * Day of year alone is not enough: the 40th day of two different years would match, so the
     * year must agree too.
     */
    fun isSameDay(calendar: Calendar): Boolean {
        return getCurrentCalendar().get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) &&
                isSameYear(calendar)
    }

    /**
     * Gives the same labels as formatDate, but the calendar comes from parsing the string with
     * dateParser.
     */
    fun formatStringDate(stringDate: String): String {
        val calendar: Calendar = dateParser.parseCalendar(stringDate)
        if (isSameDay(calendar)) {
            return timeFormat.format(calendar.time)
        } else if (!isSameDay(calendar) && isSameWeek(calendar)) {
            return getShortWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)) + " " + timeFormat.format(calendar.time)
        }
        return dateFormat.format(calendar.time)
    }

    /**
     * The week on the current calendar follows the default locale's first day of week. Comparing
     * the first day of each week keeps weeks that span a year end together.
     */
    fun isSameWeek(calendar: Calendar): Boolean {
        val current = getCurrentCalendar()
        val currentStart = weekStart(current, current.firstDayOfWeek)
        val otherStart = weekStart(calendar, current.firstDayOfWeek)
        return currentStart.get(Calendar.YEAR) == otherStart.get(Calendar.YEAR) &&
                currentStart.get(Calendar.DAY_OF_YEAR) == otherStart.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Works on a clone, so the caller's calendar is not moved. Steps back one day at a time and
     * stops after at most six steps; for example, a Wednesday with a Sunday week start goes back
     * three days.
     */
    private fun weekStart(calendar: Calendar, firstDayOfWeek: Int): Calendar {
        val start = calendar.clone() as Calendar
        while (start.get(Calendar.DAY_OF_WEEK) != firstDayOfWeek) {
            start.add(Calendar.DAY_OF_MONTH, -1)
        }
        return start
    }

    /**
     * Parses the string and labels it like formatDateWithPrefix with the non-received prefixes.
     */
    fun formatStringDateTimeLabel(stringDate: String): String {
        val calendar: Calendar = dateParser.parseCalendar(stringDate)
        if (isSameDay(calendar)) {
            return String.format("%s %s", stringAtm.sameDayPrefix(), timeFormat.format(calendar.time))
        } else if (!isSameDay(calendar) && isSameWeek(calendar)) {
            return String.format(
                    "%s %s %s",
                    stringAtm.otherDayPrefix(),
                    getShortWeekdayName(calendar.get(Calendar.DAY_OF_WEEK)),
                    timeFormat.format(calendar.time)
        )
        }
        return String.format("%s %s", stringAtm.otherDayPrefix(), dateFormat.format(calendar.time))
    }

    fun isSameYear(calendar: Calendar): Boolean {
        return getCurrentCalendar().get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
    }
}
