/*
 * Store slice for the network error state, starting at None.
 */
package com.k2.domain.features.lifecycle.error_state

data class ErrorBaseState(
    val state: ErrorState = ErrorState.None
) {
    fun withState(state: ErrorState): ErrorBaseState =  copy(state = state)
}
