/*
 * Two payload-free cases: None, or LoadUserInformation.
 */
package com.k2.domain.features.workspace

sealed class UserInformationState{
    object None : UserInformationState()
    object LoadUserInformation : UserInformationState()
}
