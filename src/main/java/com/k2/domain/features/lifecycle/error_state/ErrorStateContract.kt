/*
 * Callbacks the error component calls when the network becomes available or unavailable.
 */
package com.k2.domain.features.lifecycle.error_state

interface ErrorStateContract {
    interface View {
        fun onNetworkAvailable()
        fun onNetworkUnavailable()
    }
}
