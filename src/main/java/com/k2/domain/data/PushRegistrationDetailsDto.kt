/*
 * Groups push registration values, each nullable and null by default.
 */
package com.k2.domain.data

data class PushRegistrationDetailsDto(
    val regId: String? = null,
    val storedToken: String? = null,
    val currentHubName: String? = null,
    val currentConnectionString: String? = null
)
