/*
 * Holds one user's login and session settings in mutable properties, each with a default, so an
 * empty instance can be built and filled in later. Equality and hashing are written out by hand
 * over the same fourteen properties, so adding or removing a property means updating both methods
 * together.
 */
package com.k2.data

data class UserSessionDto(
    var username: String? = "",
    var password: String? = "",
    var serverUrl: String = "",
    var accessToken: String = "",
    var bearerAuthUrl: String? = "",
    var userDisplayName: String = "",
    var userEmailAddress: String = "",
    var loggedInWithExternalAuth: Boolean = false,
    var userFqn: String = "",
    var isLoggedIn: Boolean = false,
    var defaultTaskTab: Int = 2,
    var lastUsedTab: Int = 0,
    var useFedAuth: Boolean = false,
    var chosenAuthUrl: String = ""
) {

    /**
     * Two sessions are equal only when every property matches. Reference identity returns true
     * early, and the nullable strings compare with ==, so null equals null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSessionDto) return false

        if (username != other.username) return false
        if (password != other.password) return false
        if (serverUrl != other.serverUrl) return false
        if (accessToken != other.accessToken) return false
        if (bearerAuthUrl != other.bearerAuthUrl) return false
        if (userDisplayName != other.userDisplayName) return false
        if (userEmailAddress != other.userEmailAddress) return false
        if (loggedInWithExternalAuth != other.loggedInWithExternalAuth) return false
        if (userFqn != other.userFqn) return false
        if (isLoggedIn != other.isLoggedIn) return false
        if (defaultTaskTab != other.defaultTaskTab) return false
        if (lastUsedTab != other.lastUsedTab) return false
        if (useFedAuth != other.useFedAuth) return false
        if (chosenAuthUrl != other.chosenAuthUrl) return false

        return true
    }

    /**
     * Folds each property into a 31-multiplied running total; a null string hashes to 0 and each
     * boolean adds 1 or 0. For a default instance every string adds 0, then defaultTaskTab 2 gives
     * 2, lastUsedTab gives 62, useFedAuth gives 1922, and chosenAuthUrl gives 59582.
     */
    override fun hashCode(): Int {
        var result = username.hashCode()
        result = 31 * result + password.hashCode()
        result = 31 * result + serverUrl.hashCode()
        result = 31 * result + accessToken.hashCode()
        result = 31 * result + bearerAuthUrl.hashCode()
        result = 31 * result + userDisplayName.hashCode()
        result = 31 * result + userEmailAddress.hashCode()
        result = 31 * result + (if (loggedInWithExternalAuth) 1 else 0)
        result = 31 * result + userFqn.hashCode()
        result = 31 * result + (if (isLoggedIn) 1 else 0)
        result = 31 * result + defaultTaskTab.hashCode()
        result = 31 * result + lastUsedTab.hashCode()
        result = 31 * result + (if (useFedAuth) 1 else 0)
        result = 31 * result + chosenAuthUrl.hashCode()
        return result
    }
}
