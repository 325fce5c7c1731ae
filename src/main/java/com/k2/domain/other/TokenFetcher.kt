/*
 * Returns an optional token and stores a replacement token string.
 */
package com.k2.domain.other

interface TokenFetcher {
    fun getToken(): String?

    fun setToken(token: String)
}
