package com.k2.domain.features.forms.task_form.info

import java.util.Calendar

/**
 * showPriority takes a code (0 high, 1 medium, 2 low) and showCachingStatus one of the *_STATUS
 * constants, while showInstruction and showFolio take ready text.
 */
interface TaskInfoView {


    fun hideInstruction()

    fun showAllocated()

    fun showCachingStatus(status: Int)

    fun showInstruction(instruction: String)

    fun setDueDate(dueDate: Calendar, isOverdue: Boolean)

    fun showPriority(priority: Int)

    fun showFolio(processFolio: String)

    fun showEventDescription(eventDescription: String)

    fun hideEventDescription()

    fun hideFolio()

    fun hideDueDate()

    fun showAvailable()

    fun hideDetails()
}
