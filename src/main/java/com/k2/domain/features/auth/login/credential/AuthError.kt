/*
 * Pairs an authentication failure with a call UUID, so two errors from different calls never
 * compare equal.
 */
package com.k2.domain.features.auth.login.credential

import java.util.UUID

class AuthError (
    val error: Throwable?,
    val callId: UUID,
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AuthError) return false
        return error == o.error && callId == o.callId
    }

    override fun hashCode(): Int {
        // A null error hashes as 0, matching equals treating two null errors as equal.
        var result = error?.hashCode() ?: 0
        result = 31 * result + callId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuthError(error=$error, callId=$callId)"
    }
}
