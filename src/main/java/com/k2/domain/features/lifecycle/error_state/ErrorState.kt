/*
 * Network states the error view reacts to; None triggers no callback.
 */
package com.k2.domain.features.lifecycle.error_state

sealed class ErrorState {
    object None : ErrorState()
    object NetworkAvailable: ErrorState()
    object NoNetworkAvailable : ErrorState()
}
