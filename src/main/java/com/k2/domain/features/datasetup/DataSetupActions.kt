/*
 * Defines the actions for the data setup flow. Actions without a payload expose a shared instance
 * because Init, Canceled, BackClicked and RetryInit are matched by equality with that instance.
 * These classes do not override equals, so a newly built instance would match no branch.
 * StartupCallSuccess and RequestRetryInit are matched by type instead. The first three build their
 * action key from the class's toString and the rest from simpleName.
 */
package com.k2.domain.features.datasetup

import zendesk.suas.Action

sealed class DataSetupActions {
    class Init: Action<Unit>(Init::class.java.toString()) {
        companion object {
            val instance = Init()
        }
    }
    class Canceled: Action<Unit>(Canceled::class.java.toString()) {
        companion object {
            val instance = Canceled()
        }
    }
    class BackClicked: Action<Unit>(BackClicked::class.java.toString()) {
        companion object {
            val instance = BackClicked()
        }
    }
    /**
     * Carries the message that the view later shows as the error.
     */
    data class StartupCallFailed(val reason: String) : Action<Unit>(StartupCallFailed::class.java.simpleName)
    class StartupCallSuccess : Action<Unit>(StartupCallSuccess::class.java.simpleName) {
        companion object {
            val instance = StartupCallSuccess()
        }
    }
    class RetryInit: Action<Unit>(RetryInit::class.java.simpleName) {
        companion object {
            val instance = RetryInit()
        }
    }
    class RequestRetryInit: Action<Unit>(RequestRetryInit::class.java.simpleName) {
        companion object {
            val instance = RequestRetryInit()
        }
    }
}
