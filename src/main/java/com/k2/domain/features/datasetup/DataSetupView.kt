/*
 * Screen callbacks that DataSetupComponent invokes as the setup state changes.
 */
package com.k2.domain.features.datasetup

interface DataSetupView {
    fun showLoading()
    fun showError(errorMessage: String?)
    fun showRetry()
    fun onDoneLoading()
    fun showGoingBackProgress()
    fun close()
}
