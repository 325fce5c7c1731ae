package com.k2.domain.features.datasetup

/**
 * The defaults describe the screen before Init. errorMessage holds the message, or null when
 * there is no error.
 */
data class DataSetupState(
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    val doneLoadingData: Boolean = false,
    val shouldGoBack: Boolean = false,
    val requestRetry: Boolean = false
)
