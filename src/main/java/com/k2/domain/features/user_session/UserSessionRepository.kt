package com.k2.domain.features.user_session

interface UserSessionRepository {
    fun setLoggedIn(loggedIn: Boolean)
    fun isSyncEnabled(): Boolean
    /**
     * Token, workspace id and avatar URL may be null, so callers must check them before use.
     */
    fun getAccessToken(): String?
    fun getWorkspaceId(): String?
    fun getUserId(): String
    fun getUserName(): String
    fun getWorkspaceName(): String
    fun getEmail(): String
    fun getLocale(): String
    fun isPremium(): Boolean
    fun getSyncInterval(): Int
    fun isFirstLaunch(): Boolean
    fun isOnboarded(): Boolean
    fun getLoginCount(): Int
    fun getAvatarUrl(): String?
    fun isNotificationsEnabled(): Boolean
    fun getRetryCount(): Int
    
    // Setters
    fun setServerUrl(url: String)
    fun setUserRole(roleId: Int)
    /**
     * Workspace may be null here, while setWorkspaceName takes a non-null name.
     */
    fun setUserInfo(id: String, name: String, workspace: String?)
    fun setSessionMode(mode: Int)
    fun setToken(token: String)
    fun setCredentials(username: String, password: String)
    
    fun setWorkspaceId(id: String)
    fun setWorkspaceName(name: String)
    fun setUserId(id: String)
    fun setUserName(name: String)
    fun setEmail(email: String)
    fun setRefreshToken(email: String)
    
    fun clear()
}
