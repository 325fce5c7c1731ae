/*
 * Turns a flat list of ListViewItem into a sectioned list for display, where each non-empty
 * section starts with a HeaderItemDto whose title comes from StringAtm. Each public group method
 * copies its input and takes items off into buckets one test at a time. A bucket is removed before
 * the next test runs, so an item lands in the first bucket it matches. The buckets are then
 * appended in a fixed order, which the three methods taking a sort state reverse when it is
 * Ascending. Every date test compares against the calendar field; DateParser.toCalendar reads
 * actionedDate, and parseCalendar reads dateStarted and dateDue.
 */
package com.k2.domain.other.utils.dates

import com.k2.domain.data.DraftDTO
import com.k2.domain.data.HeaderItemDto
import com.k2.domain.data.ListViewItem
import com.k2.domain.features.inbox.TaskListSecondarySortState
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.other.utils.StringAtm
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Groups list items into sections, each preceded by a header item.
 * */
class ListViewHeaderInjector @Inject constructor(private val dateParser: DateParser,
                                                 private val stringAtm: StringAtm,
                                                 private val logger: Logger) {
    /**
     * Reference "now" for every date test. It is read and never advanced, so results are relative
     * to construction time unless setCalendar supplies another instance. Helpers that need a
     * shifted date clone it first, so this shared value stays unchanged.
     */
    private var calendar: Calendar = Calendar.getInstance(TimeZone.getDefault(),
                                                Locale.getDefault())

    /**
     * Buckets by actionedDate into today, this week, last week, this month and older, and appends
     * the sections in that order. The this-week bucket is split per weekday by groupByWeekday and
     * carries short weekday headers instead of one header. Items keep their input order inside the
     * other sections. Today's items are removed before the week test, so on a Wednesday a
     * Wednesday item shows under the today header, not a weekday one. Nothing here catches
     * exceptions from DateParser.
     */
    fun groupByActionedDate(list: List<ListViewItem>): List<ListViewItem> {
        val taskListMut = list.toMutableList()
        //Tasks are grouped by their actioned date under the
        //header text:
        //Today
        //Wednesday, Monday, Tuesday etc..


        //1 Get all Tasks modified today
        val tasksModifiedToday = mutableListOf<ListViewItem>()
        for (task in taskListMut) {
            val taskCalendar = dateParser.toCalendar(task.actionedDate)
            if (isToday(taskCalendar)) {
                tasksModifiedToday.add(task)
            }
        }
        // Removing the matched bucket before the next loop keeps the buckets exclusive; removeAll
        // drops every element equal to one in the bucket.
        taskListMut.removeAll(tasksModifiedToday)


        //2 Get all tasks modified this week
        val thisWeekTasks = mutableListOf<ListViewItem>()
        for (task in taskListMut) {
            val taskCalendar = dateParser.toCalendar(task.actionedDate)
            if (isSameWeek(taskCalendar)) {
                thisWeekTasks.add(task)
            }
        }
        //2a Group by date
        val groupedThisWeekTasks = groupByWeekday(thisWeekTasks, null)
        // The weekday grouping above received null as its sort state. Its sections therefore run
        // from Saturday down to Sunday, and items inside each are sorted by dateStarted
        // descending.
        taskListMut.removeAll(thisWeekTasks)


        //3 Get all tasks modified last week
        val lastWeekTasks = mutableListOf<ListViewItem>()
        for (task in taskListMut) {
            val taskCalendar = dateParser.toCalendar(task.actionedDate)
            if (isLastWeek(taskCalendar)) {
                lastWeekTasks.add(task)
            }
        }
        taskListMut.removeAll(lastWeekTasks)

        //4 Get all tasks modified this month
        val thisMonthTasks = mutableListOf<ListViewItem>()
        for (task in taskListMut) {
            val taskCalendar = dateParser.toCalendar(task.actionedDate)
            // Only items from the current month and year that were not in this or last week reach
            // here; for example, on the 25th an item from the 3rd lands in this bucket.
            if (isThisMonth(taskCalendar)) {
                thisMonthTasks.add(task)
            }
        }
        taskListMut.removeAll(thisMonthTasks)


        val finalSortedList = mutableListOf<ListViewItem>()
        // injectHeader inserts the header into the bucket list itself, so each bucket passed here
        // is changed as a side effect.
        injectHeader(stringAtm.timebracketToday(), tasksModifiedToday, finalSortedList)
        //Add grouped tasks modified this week
        finalSortedList += groupedThisWeekTasks

        injectHeader(stringAtm.timebracketWeekAgo(), lastWeekTasks, finalSortedList)
        injectHeader(stringAtm.timebracketMonthAgo(), thisMonthTasks, finalSortedList)
        // Whatever is left forms the older section, including any date outside the current month
        // that is not in this or last week.
        injectHeader(stringAtm.timebracketOlder(), taskListMut, finalSortedList)
        return finalSortedList
    }

    /**
     * Splits items into six weekday lists plus a remainder list and emits each non-empty one
     * through injectStartDateHeader. The weekday comes from actionedDate when the item is a
     * SyncItem or DraftDTO with a positive actionedDate, otherwise from dateStarted. So even when
     * called from groupByStartDate, such items are filed under their actioned weekday.
     */
    private fun groupByWeekday(taskListMut: List<ListViewItem>, secondarySortState: TaskListSecondarySortState?): List<ListViewItem> {
        val tasksModifiedMonday = mutableListOf<ListViewItem>()
        val tasksModifiedTuesday = mutableListOf<ListViewItem>()
        val tasksModifiedWednesday = mutableListOf<ListViewItem>()
        val tasksModifiedThursday = mutableListOf<ListViewItem>()
        val tasksModifiedFriday = mutableListOf<ListViewItem>()
        val tasksModifiedSaturday = mutableListOf<ListViewItem>()

        //Sundays and any other day end up here
        val remainderTasks = mutableListOf<ListViewItem>()


        for (task in taskListMut) {
            //Group by actioned date if we have it
            if((task is SyncItem ||  task is DraftDTO) && task.actionedDate  > 0) {
                val taskCalendar  = dateParser.toCalendar(task.actionedDate)
                // DAY_OF_WEEK has seven values and six are matched, so else collects exactly
                // Sunday.
                when (taskCalendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.MONDAY -> {
                        tasksModifiedMonday.add(task)
                    }
                    Calendar.TUESDAY -> {
                        tasksModifiedTuesday.add(task)
                    }
                    Calendar.WEDNESDAY -> {
                        tasksModifiedWednesday.add(task)
                    }
                    Calendar.THURSDAY -> {
                        tasksModifiedThursday.add(task)
                    }
                    Calendar.FRIDAY -> {
                        tasksModifiedFriday.add(task)
                    }
                    Calendar.SATURDAY -> {
                        tasksModifiedSaturday.add(task)
                    }
                    else -> {
                        remainderTasks.add(task)
                    }
                }
            } else if(task.dateStarted != null) {
                val taskCalendar  = dateParser.parseCalendar(task.dateStarted!!)
                when (taskCalendar.get(Calendar.DAY_OF_WEEK)) {
                    Calendar.MONDAY -> {
                        tasksModifiedMonday.add(task)
                    }
                    Calendar.TUESDAY -> {
                        tasksModifiedTuesday.add(task)
                    }
                    Calendar.WEDNESDAY -> {
                        tasksModifiedWednesday.add(task)
                    }
                    Calendar.THURSDAY -> {
                        tasksModifiedThursday.add(task)
                    }
                    Calendar.FRIDAY -> {
                        tasksModifiedFriday.add(task)
                    }
                    Calendar.SATURDAY -> {
                        tasksModifiedSaturday.add(task)
                    }
                    else -> {
                        remainderTasks.add(task)
                    }
                }
            }

        }

        val finalSortedList = mutableListOf<ListViewItem>()
        // Ascending places Sunday first, then Monday through Saturday; null or any other state
        // takes the reverse order.
        if(secondarySortState == TaskListSecondarySortState.Ascending) {
            injectStartDateHeader(stringAtm.shortSunday(), remainderTasks, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortMonday(), tasksModifiedMonday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortTuesday(), tasksModifiedTuesday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortWednesday(), tasksModifiedWednesday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortThursday(), tasksModifiedThursday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortFriday(), tasksModifiedFriday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortSaturday(), tasksModifiedSaturday, finalSortedList, secondarySortState)
        } else {
            injectStartDateHeader(stringAtm.shortSaturday(), tasksModifiedSaturday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortFriday(), tasksModifiedFriday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortThursday(), tasksModifiedThursday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortWednesday(), tasksModifiedWednesday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortTuesday(), tasksModifiedTuesday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortMonday(), tasksModifiedMonday, finalSortedList, secondarySortState)
            injectStartDateHeader(stringAtm.shortSunday(), remainderTasks, finalSortedList, secondarySortState)
        }

        return finalSortedList
    }

    /**
     * Adds nothing for an empty bucket, so a header never appears without items. For a non-empty
     * bucket it inserts the header at index 0 of the given list, then copies that list out. The
     * insert needs a list that supports add, which holds for every bucket groupByActionedDate
     * builds with mutableListOf or toMutableList.
     */
    private fun injectHeader(headerTitle: String,
                             items: List<ListViewItem>,
                             finalSortedList: MutableList<ListViewItem>) {
        if (items.isNotEmpty()) {
            (items as MutableList<ListViewItem>).add(0, HeaderItemDto(headerTitle))
            finalSortedList.addAll(items)
        }
    }

    /**
     * Builds a new group and leaves items untouched. It compares the dateDue values themselves,
     * not parsed calendars, and nulls sort first in sortedBy and last in sortedByDescending.
     * Ascending sorts descending here, which matches groupByDueDate listing its sections from no
     * due date down to overdue under Ascending; any other state gives smallest-first throughout.
     */
    private fun injectHeaderSorted(headerTitle: String,
                                   items: List<ListViewItem>,
                                   finalSortedList: MutableList<ListViewItem>,
                                   secondarySortState: TaskListSecondarySortState?) {
        if (items.isNotEmpty()) {
            val finalHeaderGroup = mutableListOf<ListViewItem>()
            finalHeaderGroup.add(0, HeaderItemDto(headerTitle))
            finalHeaderGroup += if (secondarySortState == TaskListSecondarySortState.Ascending)
                items.sortedByDescending {
                    (it.dateDue)
                }
            else
                items.sortedBy {
                    (it.dateDue)
                }
            finalSortedList.addAll(finalHeaderGroup)
        }
    }

    /**
     * Same shape as injectHeaderSorted but keyed on dateStarted and not inverted. Ascending puts
     * the smallest dateStarted first, matching the older-first section order that groupByStartDate
     * and groupByWeekday use under Ascending.
     */
    private fun injectStartDateHeader(headerTitle: String,
                                      items: List<ListViewItem>,
                                      finalSortedList: MutableList<ListViewItem>,
                                      secondarySortState: TaskListSecondarySortState?) {
        if (items.isNotEmpty()) {
            val finalHeaderGroup = mutableListOf<ListViewItem>()
            finalHeaderGroup.add(0, HeaderItemDto(headerTitle))
            finalHeaderGroup += if (secondarySortState == TaskListSecondarySortState.Ascending)
                items.sortedBy {
                    (it.dateStarted)
                }
            else
                items.sortedByDescending {
                    (it.dateStarted)
                }

            finalSortedList.addAll(finalHeaderGroup)
        }
    }


    /**
     * Buckets by dateDue into overdue, later today, tomorrow, later this week, next week, later
     * and no due date, testing in that order. Take now as Wednesday 10:00: a 09:00 Wednesday due
     * time is overdue, 15:00 Wednesday is later today, and Thursday is tomorrow even though it is
     * also in this week. Friday of the same week is later this week, the following Tuesday is next
     * week, and a month ahead is later. Any exception thrown in the body is logged, and the input
     * list comes back unchanged, without headers.
     */
    fun groupByDueDate(taskList: List<ListViewItem>,
                       sortState: TaskListSecondarySortState?): List<ListViewItem> {
        try {
            val taskListMut = taskList.toMutableList()
            //1 Get all Tasks Overdue


            val overdueTasks = mutableListOf<ListViewItem>()
            for (task in taskListMut) {
                // A due time equal to now counts as overdue because isNotAfterNow uses <=, while
                // every later bucket needs a time strictly after now.
                if (task.dateDue != null && isNotAfterNow(dateParser.parseCalendar(task.dateDue!!))) {
                    overdueTasks.add(task)
                }
            }
            taskListMut.removeAll(overdueTasks)


            //2 Get all tasks due later today
            val laterTodayTasks = mutableListOf<ListViewItem>()
            for (task in taskListMut) {
                // Past times today were already taken as overdue, so only future times on today's
                // date match here.
                if (task.dateDue != null && isLaterToday(dateParser.parseCalendar(task.dateDue!!))) {
                    laterTodayTasks.add(task)
                }
            }
            taskListMut.removeAll(laterTodayTasks)


            //3 Get all tasks due tomorrow
            val tomorrowTasks = mutableListOf<ListViewItem>()
            for (task in taskListMut) {
                if (task.dateDue != null && isTomorrow(dateParser.parseCalendar(task.dateDue!!))) {
                    // isTomorrow compares against the day after now, including its year, so a
                    // task due on the first day of the next year counts as "tomorrow" on the
                    // last day of a year.
                    tomorrowTasks.add(task)
                }
            }
            taskListMut.removeAll(tomorrowTasks)

            //4 Get all tasks due later this week
            val laterThisWeekTasks = mutableListOf<ListViewItem>()
            for (task in taskListMut) {
                // Today and tomorrow are already removed, so this keeps the rest of the current
                // week after tomorrow.
                if (task.dateDue != null && isLaterThisWeek(dateParser.parseCalendar(task.dateDue!!))) {
                    laterThisWeekTasks.add(task)
                }
            }
            taskListMut.removeAll(laterThisWeekTasks)


            //5 Get all tasks due next week
            val nextWeekTasks = mutableListOf<ListViewItem>()
            for (task in taskListMut) {
                // isNextWeek compares against the week after now, so in the last week of a year,
                // a due date in week 1 of the next year matches here.
                if (task.dateDue != null && isNextWeek(dateParser.parseCalendar(task.dateDue!!))) {
                    nextWeekTasks.add(task)
                }
            }
            taskListMut.removeAll(nextWeekTasks)

            //6 Get all tasks due later
            val laterTasks = mutableListOf<ListViewItem>()
            for (task in taskListMut) {
                if (task.dateDue != null) {
                    // Every remaining non-empty future date lands here. The isNotEmpty check
                    // applies only in this loop; the earlier loops parse any non-null dateDue.
                    if (task.dateDue!!.isNotEmpty() && isAfterNow(dateParser.parseCalendar(task.dateDue!!))) {
                        laterTasks.add(task)
                    }
                }
            }
            taskListMut.removeAll(laterTasks)

            // What stays in taskListMut (items with a null dateDue, plus any whose dateDue matched
            // none of the tests above) becomes the no-due-date section.
            val finalSortedList = mutableListOf<ListViewItem>()
            // Ascending lists sections from no due date down to overdue; any other state,
            // including null, starts with overdue.
            if (sortState == TaskListSecondarySortState.Ascending) {
                injectHeaderSorted(stringAtm.timebracketNoDueDate(), taskListMut, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueLater(), laterTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueNextWeek(), nextWeekTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueThisWeek(), laterThisWeekTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueTomorrow(), tomorrowTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueToday(), laterTodayTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketOverdue(), overdueTasks, finalSortedList, sortState)
            } else {
                injectHeaderSorted(stringAtm.timebracketOverdue(), overdueTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueToday(), laterTodayTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueTomorrow(), tomorrowTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueThisWeek(), laterThisWeekTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueNextWeek(), nextWeekTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketDueLater(), laterTasks, finalSortedList, sortState)
                injectHeaderSorted(stringAtm.timebracketNoDueDate(), taskListMut, finalSortedList, sortState)
            }
            return finalSortedList

        } catch (e: Exception) {
            // Logs the exception's localized message under the sorting category before falling
            // through to the return below.
            logger.logError(
                DevLoggingStandard.sortingCategory,
                DevLoggingStandard.sortByDueDateError,
                e.localizedMessage
            )
        }
        return taskList
    }


    /**
     * Within one priority section, items with a dateDue come first, followed by items with no
     * dateDue but a dateStarted. Under Ascending, due dates sort descending and start dates
     * ascending; any other state flips both. A new group list is built, so items is not modified.
     */
    private fun injectPriorityHeader(headerTitle: String,
                                     items: List<ListViewItem>,
                                     finalSortedList: MutableList<ListViewItem>,
                                     secondarySortState: TaskListSecondarySortState?) {
        if (items.isNotEmpty()) {
            val finalHeaderGroup = mutableListOf<ListViewItem>()
            finalHeaderGroup.add(0, HeaderItemDto(headerTitle))
            val tasksWithDueDate = mutableListOf<ListViewItem>()
            //Tasks with due date
            for (task in items) {
                if (task.dateDue != null) tasksWithDueDate.add(task)
            }
            finalHeaderGroup += if (secondarySortState == TaskListSecondarySortState.Ascending)
                tasksWithDueDate.sortedByDescending {
                    (it.dateDue)
                }
            else
                tasksWithDueDate.sortedBy {
                    (it.dateDue)
                }

            //Tasks with no due date, but date started
            val tasksWithDateStartNoDueDate = mutableListOf<ListViewItem>()
            for (task in items) {
                if (task.dateDue == null && task.dateStarted != null) {
                    tasksWithDateStartNoDueDate.add(task)
                }
            }
            finalHeaderGroup +=
                if (secondarySortState == TaskListSecondarySortState.Ascending)
                    tasksWithDateStartNoDueDate.sortedBy {
                        it.dateStarted
                    }
                else
                    tasksWithDateStartNoDueDate.sortedByDescending {
                        it.dateStarted
                    }

            finalSortedList.addAll(finalHeaderGroup)
        }
    }


    /**
     * Buckets items by taskPriority 0, 1 and 2, which get the timebracketHighPriority,
     * timebracketMediumPriority and timebracketLowPriority headers respectively. On an exception
     * it logs and returns an empty list, unlike groupByDueDate, which returns its input.
     */
    fun groupByPriority(
        taskList: List<ListViewItem>,
        sortState: TaskListSecondarySortState?): List<ListViewItem> {
        try {
            val taskListMut = taskList.toMutableList()
            //1 Get all tasks with priority 0


            val criticalTasks = mutableListOf<ListViewItem>()
            for (task in taskListMut) {
                if (task.taskPriority == 0) {
                    criticalTasks.add(task)
                }
            }
            taskListMut.removeAll(criticalTasks)


            //2 Get all tasks with priority 1
            val highTasks = mutableListOf<ListViewItem>()
            for (task in taskListMut) {
                if (task.taskPriority == 1) {
                    highTasks.add(task)
                }
            }
            taskListMut.removeAll(highTasks)


            //3 Get all tasks with priority 2
            val mediumTasks = mutableListOf<ListViewItem>()
            for (task in taskListMut) {
                if (task.taskPriority == 2) {
                    mediumTasks.add(task)
                }
            }
            taskListMut.removeAll(mediumTasks)


            val finalSortedList = mutableListOf<ListViewItem>()
            // Ascending puts the priority 2 section first and the priority 0 section last.
            if (sortState == TaskListSecondarySortState.Ascending) {
                injectPriorityHeader(stringAtm.timebracketLowPriority(), mediumTasks, finalSortedList, sortState)
                injectPriorityHeader(stringAtm.timebracketMediumPriority(), highTasks, finalSortedList, sortState)
                injectPriorityHeader(stringAtm.timebracketHighPriority(), criticalTasks, finalSortedList, sortState)
            } else {
                injectPriorityHeader(stringAtm.timebracketHighPriority(), criticalTasks, finalSortedList, sortState)
                injectPriorityHeader(stringAtm.timebracketMediumPriority(), highTasks, finalSortedList, sortState)
                injectPriorityHeader(stringAtm.timebracketLowPriority(), mediumTasks, finalSortedList, sortState)
            }
            return finalSortedList
        } catch (e: Exception) {
            logger.logError(
                DevLoggingStandard.sortingCategory,
                DevLoggingStandard.sortByDueDateError,
                e.localizedMessage
            )
        }
        return mutableListOf()
    }

    /**
     * Same bucketing as groupByActionedDate, but on dateStarted parsed with parseCalendar, and
     * every section is sorted by injectStartDateHeader. Items with a null dateStarted skip every
     * test and so end up in the older section. Ascending gives older, month ago, week ago, this
     * week's weekday sections, then today; any other state gives the reverse. There is no
     * try/catch here, so a parse failure reaches the caller.
     */
    fun groupByStartDate(
        list: List<ListViewItem>,
        sortState: TaskListSecondarySortState?): List<ListViewItem> {
        val taskListMut = list.toMutableList()
        //Tasks are grouped by their start date under the
        //header text:
        //Today
        //Wednesday, Monday, Tuesday etc..


        //1 Get all Tasks started today
        val tasksModifiedToday = mutableListOf<ListViewItem>()
        for (task in taskListMut) {
            if (task.dateStarted != null) {
                val taskCalendar = dateParser.parseCalendar(task.dateStarted!!)
                if (isToday(taskCalendar)) {
                    tasksModifiedToday.add(task)
                }
            }
        }
        taskListMut.removeAll(tasksModifiedToday)


        //2 Get all tasks started this week
        val thisWeekTasks = mutableListOf<ListViewItem>()
        for (task in taskListMut) {
            if (task.dateStarted != null) {
                val taskCalendar  = dateParser.parseCalendar(task.dateStarted!!)
                if (isSameWeek(taskCalendar)) {
                    thisWeekTasks.add(task)
                }
            }

        }
        //2a Group by date

        val groupedThisWeekTasks = groupByWeekday(thisWeekTasks, sortState)
        // groupByWeekday received sortState above, so its weekday order runs in the same direction
        // as the outer sections.
        taskListMut.removeAll(thisWeekTasks)


        //3 Get all tasks started last week
        val lastWeekTasks = mutableListOf<ListViewItem>()
        for (task in taskListMut) {
            if (task.dateStarted != null) {
                val taskCalendar  = dateParser.parseCalendar(task.dateStarted!!)
                if (isLastWeek(taskCalendar)) {
                    lastWeekTasks.add(task)
                }
            }
        }
        taskListMut.removeAll(lastWeekTasks)

        //4 Get all tasks started this month
        val thisMonthTasks = mutableListOf<ListViewItem>()
        for (task in taskListMut) {
            if (task.dateStarted != null) {
                val taskCalendar  = dateParser.parseCalendar(task.dateStarted!!)
                if (isThisMonth(taskCalendar)) {
                    thisMonthTasks.add(task)
                }
            }
        }
        taskListMut.removeAll(thisMonthTasks)


        val finalSortedList = mutableListOf<ListViewItem>()
        if (sortState == TaskListSecondarySortState.Ascending) {
            injectStartDateHeader(stringAtm.timebracketOlder(), taskListMut, finalSortedList, sortState)
            injectStartDateHeader(stringAtm.timebracketMonthAgo(), thisMonthTasks, finalSortedList, sortState)
            injectStartDateHeader(stringAtm.timebracketWeekAgo(), lastWeekTasks, finalSortedList, sortState)
            // The weekday sections already carry their own headers, so they are appended as they
            // are.
            finalSortedList += groupedThisWeekTasks
            injectStartDateHeader(stringAtm.timebracketToday(), tasksModifiedToday, finalSortedList, sortState)

        } else {
            injectStartDateHeader(stringAtm.timebracketToday(), tasksModifiedToday, finalSortedList, sortState)
            finalSortedList += groupedThisWeekTasks
            injectStartDateHeader(stringAtm.timebracketWeekAgo(), lastWeekTasks, finalSortedList, sortState)
            injectStartDateHeader(stringAtm.timebracketMonthAgo(), thisMonthTasks, finalSortedList, sortState)
            injectStartDateHeader(stringAtm.timebracketOlder(), taskListMut, finalSortedList, sortState)
        }
        return finalSortedList
    }


    /**
     * Strictly later than the reference instant, so an equal time returns false. Like the other
     * helpers, it returns false if anything throws.
     */
    private fun isAfterNow(ca: Calendar): Boolean {
        try {
            return ca.timeInMillis > this.calendar.timeInMillis
        } catch (ex: Exception) {
        }

        return false
    }
    /**
     * The non-strict counterpart of isAfterNow: an instant equal to now returns true here.
     */
    private fun isNotAfterNow(ca: Calendar): Boolean {
        try {
            return ca.timeInMillis <= this.calendar.timeInMillis
        } catch (ex: Exception) {
        }

        return false
    }
    /**
     * Needs both a future time and the reference day; with now at 10:00, 09:59 today gives false
     * and 23:00 today gives true.
     */
    private fun isLaterToday(ca: Calendar): Boolean {
        try {
            return ca.timeInMillis > this.calendar.timeInMillis
                    && this.isToday(ca)
        } catch (ex: Exception) {
        }

        return false
    }

    /**
     * Future and inside the reference week as judged by isWeekOf, so earlier days of the same week
     * fail the time check.
     */
    private fun isLaterThisWeek(ca: Calendar): Boolean {
        try {
            return ca.timeInMillis > this.calendar.timeInMillis
                    && isWeekOf(this.calendar, ca)
        } catch (ex: Exception) {
        }

        return false
    }

    private fun isTomorrow(ca: Calendar): Boolean {
        try {
            // Cloning keeps the day added below off the shared reference calendar.
            val tomorrow = this.calendar.clone() as Calendar
            tomorrow.add(Calendar.DAY_OF_YEAR, 1)
            return ca.timeInMillis > this.calendar.timeInMillis
                    && tomorrow.get(Calendar.DAY_OF_YEAR) == ca.get(Calendar.DAY_OF_YEAR)
                    && tomorrow.get(Calendar.YEAR) == ca.get(Calendar.YEAR)
        } catch (ex: Exception) {
        }

        return false
    }
    private fun isLastWeek(ca: Calendar): Boolean {
        try {
            // This compares against the week before now, so in week 1 of a year, tasks from the
            // last week of the previous year also match. WEEK_OF_YEAR numbering follows the
            // calendar's first day of week, which comes from the default locale here.
            val lastWeek = this.calendar.clone() as Calendar
            // Shifting a clone by a whole week and reusing isWeekOf matches the whole previous
            // calendar week, not the last seven days. For example, on a Monday the previous Sunday
            // matches only if the locale's week starts on Monday.
            lastWeek.add(Calendar.WEEK_OF_YEAR, -1)
            return isWeekOf(lastWeek, ca)
        } catch (ex: Exception) {
        }

        return false
    }


    private fun isNextWeek(ca: Calendar): Boolean {
        try {
            // Matches any future instant in the week after the reference week, found by shifting a
            // clone forward one week and comparing with isWeekOf.
            val nextWeek = this.calendar.clone() as Calendar
            nextWeek.add(Calendar.WEEK_OF_YEAR, 1)
            return (ca.timeInMillis > this.calendar.timeInMillis)
                    && isWeekOf(nextWeek, ca)
        } catch (ex: Exception) {
        }

        return false
    }

    /**
     * An equal WEEK_OF_YEAR alone would also match the same week number in another year, so the
     * two instants must also be under 8 days (691,200,000 ms) apart. A date in week 10 of the
     * previous year shares the number but is about 365 days away, so it fails. YEAR is not
     * compared, so a late-December day that the calendar numbers week 1 still matches an
     * early-January reference.
     */
    private fun isWeekOf(ref: Calendar, ca: Calendar): Boolean {
        return ref.get(Calendar.WEEK_OF_YEAR) == ca.get(Calendar.WEEK_OF_YEAR)
                && Math.abs(ref.timeInMillis - ca.timeInMillis) < 8L * 24 * 60 * 60 * 1000
    }


    /**
     * Equal DAY_OF_YEAR and YEAR, read in each calendar's own time zone; the time of day is
     * ignored, so earlier and later times today both match.
     */
    private fun isToday(cal: Calendar): Boolean {
        try {
            return this.calendar.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)
                    && this.isSameYear(cal)
        } catch (ex: Exception) {
        }
        return false
    }

    /**
     * Unlike isLaterThisWeek, this has no time check, so past and future days of the reference
     * week both match.
     */
    private fun isSameWeek(ca: Calendar): Boolean {
        try {
            return isWeekOf(this.calendar, ca)
        } catch (ex: Exception) {
        }

        return false
    }


    /**
     * Equal MONTH and YEAR; for example, the 1st and the 30th of the same month match, but the
     * same month of another year does not.
     */
    private fun isThisMonth(ca: Calendar): Boolean {
        try {
            return this.calendar.get(Calendar.MONTH) == ca.get(Calendar.MONTH)
                    && this.isSameYear(ca)
        } catch (ex: Exception) {
        }

        return false
    }

    private fun isSameYear(ca: Calendar): Boolean {
        try {
            return this.calendar.get(Calendar.YEAR) == ca.get(Calendar.YEAR)
        } catch (ex: Exception) {
        }

        return false
    }

    /**
     * Replaces the reference instant for every later grouping call. The instance is stored as
     * given, so later changes the caller makes to it shift the results.
     */
    fun setCalendar(calendar: Calendar) {
        this.calendar = calendar
    }
}
