/*
 * Carries a failed login request's exception, optional bearer URL and call id.
 */
package com.k2.domain.features.auth.login.server

import com.k2.domain.other.RequestException
import java.util.UUID

data class LoginError(val error: RequestException, val bearerUrl: String? = null, val callId: UUID)
