/*
 * Sends to the given address and hands a string back through the callback instead of returning
 * one.
 */
package com.k2.domain.other.utils

interface EmailClient {
    fun sendEmail(email: String, callback: (String) -> Unit)
}
