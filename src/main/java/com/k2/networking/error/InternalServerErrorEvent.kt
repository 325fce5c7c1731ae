package com.k2.networking.error

/**
 * Posted sticky when an OAuth session gets a server error, so the app can re-authenticate against
 * baseUrl.
 */
data class InternalServerErrorEvent(val baseUrl: String)
