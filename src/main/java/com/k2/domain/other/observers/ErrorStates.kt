/*
 * Two states whose ordinals, NONE 0 and OFFLINE 1, StateHandler exposes.
 */
package com.k2.domain.other.observers

enum class ErrorStates {
    NONE, OFFLINE
}
