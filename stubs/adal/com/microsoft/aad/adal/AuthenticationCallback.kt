// Stand-in for ADAL's AuthenticationCallback (com.microsoft.aad:adal is not served here, and Azure AD sign-in is not rebuilt).
package com.microsoft.aad.adal

interface AuthenticationCallback<T> {
    fun onSuccess(result: T)
    fun onError(exc: Exception)
}
