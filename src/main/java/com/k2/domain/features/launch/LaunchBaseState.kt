/*
 * Store state for the launch feature, which starts at LaunchState.Started by default.
 */
package com.k2.domain.features.launch

data class LaunchBaseState(
    val launchState: LaunchState = LaunchState.Started
)
