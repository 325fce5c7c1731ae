/*
 * Closed set of singleton toolbar and back-navigation states a view can emit.
 */
package com.k2.domain

sealed class LifecycleAwareState {
    object ShowBackArrowInToolbar : LifecycleAwareState()
    object ShowMenuIcon: LifecycleAwareState()
    object BackClicked : LifecycleAwareState()
}
