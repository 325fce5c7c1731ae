package com.k2.domain.features.forms.task_form

/**
 * Display contract for the task form; each piece of form state is pushed through its own method.
 */
interface TaskFormView {
    fun showTitle(title: String)
    fun showLoading()
    fun showContent()
    fun showEmpty()
    /**
     * message may be null, so the title must be able to stand alone.
     */
    fun showError(title: String, message: String?)
    /**
     * date may be null, so implementations must handle a missing date.
     */
    fun showDate(label: String, date: Long?)
    fun showField(label: String?, value: String, index: Int)
    fun setSubmitEnabled(enabled: Boolean)
    fun showSubtitle(subtitle: String)
    fun showDescription(description: String)
    fun showSerialNumber(serialNumber: String?)
    fun showPair(key: String?, value: String)
    fun setCompleteVisible(visible: Boolean)
    fun showRetry()
    fun setActionsVisible(visible: Boolean)
    fun setRefreshing(refreshing: Boolean)
    fun setProgressVisible(visible: Boolean)
    fun hideKeyboard()
    fun showNote(note: String)
    fun showLabel(label: String)
    fun showWarning(warning: String)
    fun showMessage(message: String)
    fun showHint(hint: String)

    fun setLoadingVisible(visible: Boolean)
    fun setErrorVisible(visible: Boolean)
    fun setEditable(editable: Boolean)
    fun setSaveVisible(visible: Boolean)
    fun setDeleteVisible(visible: Boolean)
    fun setDateVisible(visible: Boolean)
}
