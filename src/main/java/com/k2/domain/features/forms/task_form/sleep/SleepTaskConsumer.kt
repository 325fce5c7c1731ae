/*
 * Builds asynchronous store actions for the sleep screen. Each action runs on the background
 * executor, looks up the task by serial number in the user's inbox and, if found, dispatches a
 * follow-up action for the reducer. Loading computes display text for options 1 to 4 through the
 * shared SleepDateResolver. Sleeping sets the resolver's calendar, passes its formatted timestamp
 * to the sync item builder, logs the chosen option and then reports completion. When getTasks
 * returns null or no task matches, nothing is dispatched.
 */
package com.k2.domain.features.forms.task_form.sleep

import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncItemBuilder
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.other.SleepDateResolver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware

class SleepTaskConsumer @Inject constructor(
    private val taskRepo: UserInboxRepository,
    private val executor: BackgroundExecutor,
    private val syncItemBuilder: SyncItemBuilder,
    private var sleepDateResolver: SleepDateResolver,
    private val logger: Logger
) {
    // Finds the task with the given serial number and prepares, keyed by option ID, the dates/times of the sleep options to display in the UI
    fun loadTaskDetails(taskSerialNumber: String) : Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            executor.execute {
                // The lookup runs inside the executor, so the store's dispatcher is called from
                // the background thread.
                taskRepo.getTasks()?.firstOrNull { it.serialNumber == taskSerialNumber }?.let {
                    val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                    // The locale is fixed to English so the AM/PM marker and digits do not change
                    // with the device language.
                    val timeFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)

                    //Start with todays date
                    val startCal: Calendar = Calendar.getInstance()

                    val map = mutableMapOf<Int, String>()
                    // Option IDs 1 to 4 are shown with their resolved date and time
                    for (optionId in 1..4) {

                        //Add the schedule to the startCal
                        sleepDateResolver.setCalendar(startCal)
                        // The resolver is stateful: its calendar is set, advanced by the option
                        // ID, and then read back through calenderNow.
                        sleepDateResolver.advanceSchedule(optionId)

                        val calendar: Calendar = sleepDateResolver.calenderNow!!
                        val date = calendar.time
                        // Each value has the date on one line and the 12-hour time with its marker
                        // on the next.
                        map[optionId] = format.format(date) + "\n" + timeFormat.format(date)
                    }
                    dispatcher.dispatch(SleepTaskActions.UpdateTaskDetails(it, map))
                }
            }
        }
    }

    // Adds the task with its resolved sleep date to the sync items and logs the selected option
    fun sleepTask(serialNumber: String, optionId: Int, calendar: Calendar?) : Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            executor.execute {
                taskRepo.getTasks()?.firstOrNull { it.serialNumber == serialNumber }?.let { task ->

                    if (calendar != null) {
                        sleepDateResolver.setCalendar(calendar)
                    } else {
                        sleepDateResolver.setCalendar(Calendar.getInstance())
                        sleepDateResolver.advanceSchedule(optionId)
                    }

                    // The timestamp comes from whichever calendar the resolver was left on by the
                    // branch above.
                    syncItemBuilder.sleepTask(task, sleepDateResolver.formatTimestamp())
                    logOption(serialNumber, optionId)
                    // The reducer turns this action into CloseActivity, which makes the component
                    // close the view.
                    dispatcher.dispatch(SleepTaskActions.TaskSleepActionApplied(task))
                }
            }
        }
    }

    private fun logOption(taskSerialNumber: String, optionId: Int) {
        // IDs 0 and 5 have log texts even though loadTaskDetails only prepares 1 to 4. Any other
        // ID logs nothing.
        val logForOption = when (optionId) {
            0 -> DevLoggingStandard.sleepSnooze
            1 -> DevLoggingStandard.sleepTomorrow
            2 -> DevLoggingStandard.sleepEndOfWeek
            3 -> DevLoggingStandard.sleepNextWeekMonday
            4 -> DevLoggingStandard.sleepEndOfMonth
            5 -> DevLoggingStandard.sleepCustomDate
            else -> null
        }

        logForOption?.let {
            // The log text is used as a format pattern with the serial number filled in.
            logger.logInfo(DevLoggingStandard.userActions, String.format(it, taskSerialNumber))
        }
    }
}
