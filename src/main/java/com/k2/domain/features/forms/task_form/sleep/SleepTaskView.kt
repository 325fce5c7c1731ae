package com.k2.domain.features.forms.task_form.sleep

/**
 * Calls come from the component's store listener. For UpdateDetails, showDetails runs before
 * showActivityName.
 */
interface SleepTaskView {
    // Indicates that the sleep action has been applied, so the activity can be closed
    fun close()

    // Updates the presentation values shown for the options
    fun showDetails(sleepDetailsValues: Map<Int, String>)

    // Shows the activity name of the task
    fun showActivityName(name: String)
}
