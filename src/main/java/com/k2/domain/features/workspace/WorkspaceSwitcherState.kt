/*
 * Two-valued visibility of the workspace switcher, toggled by the reducer.
 */
package com.k2.domain.features.workspace

sealed class WorkspaceSwitcherState {
    object WorkspaceSwitcherHidden : WorkspaceSwitcherState()
    object WorkspaceSwitcherVisible : WorkspaceSwitcherState()
}
