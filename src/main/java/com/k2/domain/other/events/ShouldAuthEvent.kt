package com.k2.domain.other.events

/**
 * Posted when downloading from url needs the user to sign in again first.
 */
class ShouldAuthEvent(private val url: String) {
    fun event_IURLConverter(): String = url
}
