/*
 * Carries the UUID call identifier attached to a successful login.
 */
package com.k2.domain.features.auth.login.server

import java.util.UUID

data class LoginSuccess(val callId: UUID)
