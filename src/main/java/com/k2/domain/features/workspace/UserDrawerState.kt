/*
 * Two payload-free cases: the user drawer is either hidden or visible.
 */
package com.k2.domain.features.workspace

sealed class UserDrawerState{
    object UserDrawerHidden : UserDrawerState()
    object UserDrawerVisible : UserDrawerState()
}
