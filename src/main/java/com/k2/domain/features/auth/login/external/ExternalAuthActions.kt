/*
 * Declares the Suas actions that drive the external sign-in flow. Each one passes its own class
 * name string as the action type, so the component and reducer tell them apart by identity or type
 * rather than by payload.
 */
package com.k2.domain.features.auth.login.external

import zendesk.suas.Action

class ExternalAuthActions
{
    object ExternalAuthLoad : Action<Unit>(ExternalAuthLoad::class.java.toString())
    data class VerifyAuthDone(val serverUrl :String) : Action<Unit>(VerifyAuthDone::class.java.toString())

    data class ReAuthDone(val username: String, val password: String)
        : Action<Unit>(ReAuthDone::class.java.toString())

    object AuthDone : Action<Unit>(AuthDone::class.java.toString())

    object AuthFailed : Action<Unit>(AuthFailed::class.java.toString())
    object MultiAuthPageLoaded : Action<Unit>(MultiAuthPageLoaded::class.java.toString())
    data class ExecuteJavascript(val javascript : String) : Action<Unit>(ExecuteJavascript::class.java.toString())
    object JavascriptExecuted : Action<Unit>(JavascriptExecuted::class.java.toString())
}
