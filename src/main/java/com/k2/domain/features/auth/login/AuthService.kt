/*
 * Declares the server-side authentication calls; each returns a Result holding either a success
 * value or a typed error instead of throwing, and the three sign-in and verify calls also take a
 * call id.
 */
package com.k2.domain.features.auth.login

import com.k2.domain.Result
import com.k2.domain.data.UserDto
import com.k2.domain.features.auth.login.credential.AuthError
import com.k2.domain.features.auth.login.credential.AuthSuccess
import com.k2.domain.features.auth.login.server.LoginError
import com.k2.domain.features.auth.login.server.LoginSuccess
import java.util.UUID

interface AuthService {
    /**
     * Success may carry a null user, and any failure arrives as a Throwable inside the Result.
     */
    fun authenticateUser(serverUrl: String, accessToken: String) : Result<UserDto?, Throwable>

    fun signInWithCredentials(serverUrl: String, username: String?, password: String?, callId: UUID) : Result<AuthSuccess, AuthError>

    fun signInWithAccessToken(serverUrl: String, callId: UUID) : Result<AuthSuccess, AuthError>

    fun verifyServerLogin(serverUrl: String, callId: UUID, triggeredByUser: Boolean) : Result<LoginSuccess, LoginError>
}
