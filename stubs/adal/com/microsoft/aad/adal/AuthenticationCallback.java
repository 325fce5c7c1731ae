// Stand-in for ADAL's AuthenticationCallback (com.microsoft.aad:adal is not served here, and Azure AD sign-in is not rebuilt).
package com.microsoft.aad.adal;

public interface AuthenticationCallback<T> {

    void onSuccess(T result);

    void onError(Exception exc);
}
