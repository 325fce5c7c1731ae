/*
 * Holds the external-login screen's immutable state; defaults mean not authenticated, with empty
 * strings.
 */
package com.k2.domain.features.auth.login.external

data class ExternalAuthState(
        val hasBeenAuthenticated: Boolean = false,
        val username: String = "",
        val password: String = "",
        val javascript: String = "",
        val hideLoadingIndicator: Boolean = false
)
