/*
 * Single-method contract for running web form authentication; returns nothing.
 */
package com.k2.domain.other

interface WebFormAuthenticator {
    fun authenticate()
}
