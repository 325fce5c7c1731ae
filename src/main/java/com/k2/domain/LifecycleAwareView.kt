package com.k2.domain

/**
 * Callbacks passed to observeState receive LifecycleAwareState values such as BackClicked.
 */
interface LifecycleAwareView {
    fun observeState(callback: (LifecycleAwareState) -> Unit)
    fun showProgress()
    fun showMessage2(message: String)
    fun navigateBack3()
    fun setToolbarVisible(state: Boolean)
}
