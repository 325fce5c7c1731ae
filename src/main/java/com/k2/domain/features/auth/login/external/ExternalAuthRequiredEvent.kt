/*
 * Carries the server and credentials for an external authentication request.
 */
package com.k2.domain.features.auth.login.external

data class ExternalAuthRequiredEvent(val serverUrl :String, val useFedAuthMechanism :Boolean, val username: String, val password: String)
