/*
 * Holds the current app-lock credential state, which starts at None when built without an
 * argument.
 */
package com.k2.domain.features.lifecycle.timeout

data class AppLockState(val credentialState: AppLockPossibleStates = AppLockPossibleStates.None)
