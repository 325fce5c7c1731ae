/*
 * Holds the AppLocked action, keyed by its class's simple name, for dispatch to a Suas store.
 */
package com.k2.domain.features.lifecycle

import kotlin.Unit
import zendesk.suas.Action

class LifecycleActions {
    object AppLocked : Action<Unit>(AppLocked::class.java.simpleName)
}
