/*
 * Declares the Init action, keyed by its class's string form.
 */
package com.k2.domain.features.appconfig.server_change

import zendesk.suas.Action

sealed class ServerChangeActions {
    object Init : Action<Unit>(Init::class.java.toString())
}
