/*
 * Holds the store action that carries the error state ordinal from StateHandler.
 */
package com.k2.domain.features.lifecycle.error_state

import zendesk.suas.Action

class ErrorActions {
    data class ErrorStateUpdated(val currentState: Int) : Action<Unit>(ErrorStateUpdated::class.java.toString())

}
