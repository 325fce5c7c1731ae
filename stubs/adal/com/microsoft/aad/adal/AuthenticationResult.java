// Stand-in for ADAL's AuthenticationResult (com.microsoft.aad:adal is not served here, and Azure AD sign-in is not rebuilt): the token for a user.
package com.microsoft.aad.adal;

public class AuthenticationResult {

    public enum AuthenticationStatus { Succeeded }

    private final String user;

    AuthenticationResult(String user) {
        this.user = user;
    }

    public String getAccessToken() {
        return "stub-token:" + user;
    }

    public AuthenticationStatus getStatus() {
        return AuthenticationStatus.Succeeded;
    }

    public UserInfo getUserInfo() {
        return new UserInfo(user);
    }
}
