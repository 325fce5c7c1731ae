/*
 * Singleton action that resets the login slice to its initial state.
 */
package com.k2.domain.features.auth.login

import zendesk.suas.Action

object InitLoginState : Action<Unit>(InitLoginState::class.java.simpleName)
