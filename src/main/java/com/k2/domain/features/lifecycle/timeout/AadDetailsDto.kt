/*
 * Carries an AAD sign-in result; userChanged is the only mutable field, defaulting to false.
 */
package com.k2.domain.features.lifecycle.timeout

data class AadDetailsDto(val accessToken: String,
                         val serverUrl: String,
                         val bearerUrl: String,
                         val displayableId: String?,
                         var userChanged: Boolean = false)
