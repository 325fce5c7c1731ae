/*
 * Converts epoch millis, or strings matching yyyy-MM-dd'T'HH:mm:ss, into UTC-based Calendars with
 * Sunday as first weekday. Both methods share one lazily built SimpleDateFormat and reassign its
 * calendar on every call.
 */
package com.k2.domain.other.utils.dates

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class DateParser @Inject constructor() {
    private val dateFormatPattern: String = "yyyy-MM-dd'T'HH:mm:ss"

    private val dateFormatMinimum: SimpleDateFormat by lazy {
        SimpleDateFormat(dateFormatPattern, Locale.getDefault())
    }

    fun toCalendar(dateMillis: Long): Calendar {
        return Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC")).apply {
            firstDayOfWeek = Calendar.SUNDAY
            timeInMillis = dateMillis
            dateFormatMinimum.calendar = this
        }
    }

    fun parseCalendar(startDate: String): Calendar {
        var calendar = Calendar.getInstance(TimeZone.getTimeZone("Etc/UTC"))
        calendar.firstDayOfWeek = Calendar.SUNDAY
        val format = dateFormatMinimum
        format.calendar = calendar
        try {
            // The string is read as UTC because the format's calendar was just set to the UTC
            // calendar.
            calendar.time = format.parse(startDate)
        } catch (ex: Exception) {
            // Unparseable input falls back to the current time
            calendar = Calendar.getInstance()
        }
        // The instant is kept, but fields such as HOUR_OF_DAY now read in the default zone.
        calendar.timeZone = TimeZone.getDefault()
        return calendar
    }

}
