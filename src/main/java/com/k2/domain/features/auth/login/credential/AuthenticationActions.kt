/*
 * Defines the suas actions of the credential flow. Each action's type string is its own
 * Class.toString(), for example "class " followed by the full nested class name.
 * AuthenticateOnServerReducer matches actions by Kotlin type, and it handles only some of them.
 * Hand-written equals and hashCode compare the payload fields rather than object identity.
 */
package com.k2.domain.features.auth.login.credential

import com.k2.domain.data.UserDto

import zendesk.suas.Action

internal sealed class AuthenticationActions {
    /**
     * Wraps a ready-made InvalidState, and the reducer copies its usernameError and passwordError
     * into a fresh one.
     */
    class InvalidState(val invalidState: CredentialState.InvalidState):
        Action<Unit>(InvalidState::class.java.toString()) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is InvalidState) return false
            return invalidState == o.invalidState
        }

        override fun hashCode(): Int {
            return invalidState.hashCode()
        }

        override fun toString(): String {
            return "InvalidState(invalidState=$invalidState)"
        }
    }


    /**
     * A singleton with no payload, and the reducer maps it to CredentialState.CallCanceled.
     */
    object Canceled: Action<Unit>(Canceled::class.java.toString())

    /**
     * The reducer turns errorMsg into CredentialState.ErrorState unchanged.
     */
    class Error(val errorMsg: String): Action<Unit>(
        Error::class.java.toString()
    ) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is Error) return false
            return errorMsg == o.errorMsg
        }

        override fun hashCode(): Int {
            return errorMsg.hashCode()
        }

        override fun toString(): String {
            return "Error(errorMsg=$errorMsg)"
        }
    }

    /**
     * It has no fields and no equals override, so two instances are equal only if they are the
     * same object.
     */
    class Authenticating: Action<Unit>(
        Authenticating::class.java.toString()
    )

    /**
     * All three fields go into CredentialState.Authenticated, and userDto may be null.
     */
    class Success(
        val username: String,
        val password: String,
        val userDto: UserDto?,
    ): Action<Unit>(
        Success::class.java.toString()
    ) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is Success) return false
            return username == o.username && password == o.password && userDto == o.userDto
        }

        override fun hashCode(): Int {
            var result = username.hashCode()
            result = 31 * result + password.hashCode()
            // A null userDto adds 0, so the result depends only on the strings.
            result = 31 * result + (userDto?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Success(username=$username, password=$password, userDTO=$userDto)"
        }
    }

    /**
     * AuthenticateOnServerReducer has no case for this action and returns null for it.
     */
    class Authenticate(
        val username: String,
        val password: String,
    ) : Action<Unit>(Authenticate::class.java.toString()) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is Authenticate) return false
            return username == o.username && password == o.password
        }

        override fun hashCode(): Int {
            var result = username.hashCode()
            result = 31 * result + password.hashCode()
            return result
        }

        override fun toString(): String {
            return "Authenticate(username=$username, password=$password)"
        }
    }

    /**
     * The reducer copies both strings into CredentialState.InputChanged on each change.
     */
    class InputChanged(
        val username: String,
        val password: String
    ): Action<Unit>(InputChanged::class.java.toString()) {
        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is InputChanged) return false
            return username == o.username && password == o.password
        }

        override fun hashCode(): Int {
            var result = username.hashCode()
            result = 31 * result + password.hashCode()
            return result
        }

        override fun toString(): String {
            return "InputChanged(username=$username, password=$password)"
        }
    }

    /**
     * A singleton that AuthenticateOnServerReducer does not handle, so it yields null there.
     */
    object BackTapped: Action<Unit>(
        BackTapped::class.java.toString()
    )
}
