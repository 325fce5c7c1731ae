/*
 * Payload-free Suas action singleton whose type string is this object's class-name text.
 */
package com.k2.domain.features.workspace

import zendesk.suas.Action

object InitWorkspaceState : Action<Unit>(InitWorkspaceState::class.java.toString())
