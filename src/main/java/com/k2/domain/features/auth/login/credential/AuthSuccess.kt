/*
 * Pairs an optional user with a call UUID; equality and hashing use both fields, so successes from
 * different calls never compare equal.
 */
package com.k2.domain.features.auth.login.credential

import com.k2.domain.data.UserDto

import java.util.UUID

class AuthSuccess (
    val user: UserDto?,
    val callId: UUID,
) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is AuthSuccess) return false
        return user == o.user && callId == o.callId
    }

    override fun hashCode(): Int {
        // A null user contributes 0 before mixing in the UUID hash.
        var result = user?.hashCode() ?: 0
        result = 31 * result + callId.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuthSuccess(user=$user, callId=$callId)"
    }
}
