package com.k2.domain.features.main

/**
 * The state of the Main screen: the main state, the startup state and whether the app should be locked.
 */
data class BaseMainState(val mainState: MainState = MainState.None,
                         val startupState: StartupState = StartupState.None,
                         val shouldLockApp: Boolean = false
)
