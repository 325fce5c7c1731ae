// Stand-in for ADAL's UserInfo (com.microsoft.aad:adal is not served here, and Azure AD sign-in is not rebuilt).
package com.microsoft.aad.adal;

public class UserInfo {

    private final String displayableId;

    UserInfo(String displayableId) {
        this.displayableId = displayableId;
    }

    /** The displayable id (the account name). */
    public String a() {
        return displayableId;
    }
}
