package com.k2.domain.features.user_session

interface UserSessionRepository {
    fun setUseFedAuth(useFedAuth: Boolean)
    fun usesFedAuth(): Boolean
    /**
     * E-mail address, password and username may be null, so callers must check them before use.
     */
    fun getUserEmailAddress(): String?
    fun getPassword(): String?
    fun getUserFqn(): String
    fun getServerUrl(): String
    fun getEmailAddress(): String
    fun getBearerAuthUrl(): String
    fun getAccessToken(): String
    fun isPremium(): Boolean
    fun getLastUsedTab(): Int
    fun isLoggedIn(): Boolean
    fun isLoggedInWithExternalAuth(): Boolean
    fun getLastUsedTabOption(): Int
    fun getUsername(): String?
    fun isDemoServer(): Boolean
    fun getDefaultTaskTab(): Int
    
    // Setters
    fun setChosenAuthUrl(chosenAuthUrl: String)
    fun setDefaultTaskTab(tab: Int)
    /**
     * The bearer auth URL may be null here, while setLoggedInWithExternalAuth takes a non-null server.
     */
    fun setBearerSession(accessToken: String, server: String, bearerAuthUrl: String?)
    fun setLastUsedTab(tab: Int)
    fun setToken(token: String)
    fun setCredentials(username: String, password: String)
    
    fun setServerUrl(serverUrl: String)
    fun setLoggedInWithExternalAuth(server: String)
    fun setUserFqn(fqn: String)
    fun setUserName(name: String)
    fun setUserDisplayName(displayName: String)
    fun setUserEmailAddress(email: String)
    
    fun clear()
}
