/*
 * Moves a stored Calendar forward by a numeric schedule code and prints it as a UTC timestamp.
 * setCalendar must be called first, because the other public methods dereference the calendar with
 * !! and throw NullPointerException while it is null. The caller's own Calendar object is stored,
 * so advancing changes it in place.
 */
package com.k2.domain.other

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

import javax.inject.Inject

class SleepDateResolver @Inject constructor() {
    var calenderNow: Calendar? = null
        private set

    fun setCalendar(calendar: Calendar) {
        calenderNow = calendar
    }

    /**
     * Sets 08:00:00 in the calendar's own time zone, keeps the milliseconds, and returns the same
     * calendar.
     */
    private fun setTimeToEight(calendar: Calendar) = calendar.apply {
        set(Calendar.HOUR_OF_DAY, 8)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }


    fun formatTimestamp(): String {
        val timeFormatter =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        // Formats in UTC so that the literal Z suffix matches the printed time.
        timeFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return timeFormatter.format(calenderNow!!.time)
    }

    private fun advanceFourHours() {
        calenderNow!!.add(Calendar.HOUR, 4)
    }

    private fun advanceToNextDay() {
        calenderNow!!.add(Calendar.DAY_OF_YEAR, 1)
        calenderNow = setTimeToEight(calenderNow!!)
    }

    private fun advanceToNextFriday() {
        val isFriday = calenderNow!!.get(Calendar.DAY_OF_WEEK)
        // Saturday adds six days to reach the next Friday. Other non-Friday days set Friday within
        // the current calendar week, which depends on the calendar's first day of week. On a
        // Friday only four hours are added.
        if (isFriday != Calendar.FRIDAY) {
            if (isFriday == Calendar.SATURDAY) {
                calenderNow!!.add(Calendar.DAY_OF_YEAR, 6)
            } else {
                calenderNow!!.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY)
            }
            calenderNow = setTimeToEight(calenderNow!!)
        } else advanceFourHours()
    }

    private fun advanceToNextMonday() {
        val isMonday = calenderNow!!.get(Calendar.DAY_OF_WEEK)

        if (isMonday == Calendar.MONDAY) {
            calenderNow!!.add(Calendar.DAY_OF_YEAR, 7)
            calenderNow = setTimeToEight(calenderNow!!)
        } else {
            // Calendar numbers Sunday 1 to Saturday 7, with Monday as 2. So Wednesday gives
            // (7-4+2)%7 = 5 days and Sunday gives 1.
            val daysUntilMonday = (7 - isMonday + Calendar.MONDAY) % 7
            calenderNow!!.add(Calendar.DAY_OF_WEEK, daysUntilMonday)
            calenderNow = setTimeToEight(calenderNow!!)
        }
    }

    private fun advanceToMonthlyDate() {
        val month = calenderNow!!.get(Calendar.MONTH)
        val year = calenderNow!!.get(Calendar.YEAR)
        val lastDay = daysInMonth(month, year)
        val currentDay = calenderNow!!.get(Calendar.DAY_OF_MONTH)

        // Jumps to the month's last day at 08:00; for example, April 10 plus 20 days is April 30.
        // On the last day only four hours are added.
        if (calenderNow!!.get(Calendar.DAY_OF_MONTH) < lastDay) {
            calenderNow!!.add(Calendar.DAY_OF_MONTH, lastDay - currentDay)
            calenderNow = setTimeToEight(calenderNow!!)
        } else {
            advanceFourHours()
        }
    }

    fun advanceSchedule(schedule: Int) {
        // Codes 0 to 4 select four hours, next day, Friday, Monday or month end; any other value
        // leaves the calendar unchanged.
        when (schedule) {
            0 -> advanceFourHours()
            1 -> advanceToNextDay()
            2 -> advanceToNextFriday()
            3 -> advanceToNextMonday()
            4 -> advanceToMonthlyDate()
        }
    }

    companion object {
        /**
         * Any month not listed, February included, gets 29 days when the year is divisible by 4,
         * otherwise 28.
         */
        private fun daysInMonth(month: Int, year: Int): Int {
            return when (month) {
                Calendar.JANUARY,
                Calendar.MARCH,
                Calendar.MAY,
                Calendar.JULY,
                Calendar.AUGUST,
                Calendar.OCTOBER,
                Calendar.DECEMBER -> 31

                Calendar.APRIL,
                Calendar.JUNE,
                Calendar.SEPTEMBER,
                Calendar.NOVEMBER -> 30

                // February and any other value
                else -> if (year % 4 == 0) 29 else 28
            }
        }
    }
}
