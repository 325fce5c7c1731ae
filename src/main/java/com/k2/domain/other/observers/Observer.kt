/*
 * No-argument callback: observers must query the StateHandler for the new state.
 */
package com.k2.domain.other.observers

interface Observer {
    fun onStateChanged()
}
