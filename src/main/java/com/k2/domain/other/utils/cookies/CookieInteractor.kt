/*
 * Exposes a cookie string for a URL plus a cookie header.
 */
package com.k2.domain.other.utils.cookies

interface CookieInteractor {
    fun getCookie(url: String): String

    val cookieHeader: String
}
