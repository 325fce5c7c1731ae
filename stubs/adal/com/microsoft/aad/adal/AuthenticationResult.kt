// Stand-in for ADAL's AuthenticationResult (com.microsoft.aad:adal is not served here, and Azure AD sign-in is not rebuilt): the token of one account.
package com.microsoft.aad.adal

class AuthenticationResult internal constructor(user: String) {

    enum class AuthenticationStatus { Succeeded }

    val accessToken = "stub-token:$user"
    val status = AuthenticationStatus.Succeeded
    val userInfo = UserInfo(user)
}
