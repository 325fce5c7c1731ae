// Stand-in for ADAL's UserInfo (com.microsoft.aad:adal is not served here, and Azure AD sign-in is not rebuilt).
package com.microsoft.aad.adal

class UserInfo internal constructor(private val displayableId: String) {

    /** The displayable id (the account name). */
    fun a() = displayableId
}
