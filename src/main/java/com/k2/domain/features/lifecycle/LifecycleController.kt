/*
 * Contract for tracking external activity starts, results and ends, reading the application
 * timeout and locking the app when user interaction times out.
 */
package com.k2.domain.features.lifecycle

interface LifecycleController {

    fun onExternalActivityEnded()

    fun clearTimeoutState()

    fun onActivityResumed()

    fun getApplicationTimeout(): Int

    fun hasNoExternalActivity(): Boolean

    fun externalActivityResult()

    fun onUserInteractionTimeout()

    fun externalActivityStarted()
}
