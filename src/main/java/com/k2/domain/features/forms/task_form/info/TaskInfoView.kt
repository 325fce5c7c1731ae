package com.k2.domain.features.forms.task_form.info

import java.util.Calendar

/**
 * Resource variants take an Int resource id, while showTitle and showMessage take ready text.
 */
interface TaskInfoView {


    fun showLoading()

    fun hideLoading()

    fun showTitleResource(titleResource: Int)

    fun showTitle(title: String)

    fun setDueDate(date: Calendar, showTimes: Boolean)

    fun showErrorResource(messageResource: Int)

    fun showMessage(message: String)

    fun showFormName(formName: String)

    fun showEmptyState()

    fun onReleaseClicked()

    fun showAllocated()

    fun navigateBack()

    fun refreshView()
}
