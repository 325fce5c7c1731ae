/*
 * Declares the two parameterless registration calls an implementation must provide.
 */
package com.k2.domain.features.push

interface PushRegistrationService {
    fun register()
    fun registerForPush()
}
