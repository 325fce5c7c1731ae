package com.k2.networking

import java.io.IOException
import java.net.CookieHandler
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * OkHttp cookies kept in a java.net.CookieHandler, so the clients share them with everything else
 * that uses that handler (the web views' cookies, through the default handler). A null handler
 * keeps nothing.
 */
class DefaultCookieJar(private val cookieHandler: CookieHandler?) : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        try {
            cookieHandler?.put(url.uri(), mapOf("Set-Cookie" to cookies.map { it.toString() }))
        } catch (e: IOException) {
            // A cookie that can't be stored is dropped; the response itself still goes on.
        }
    }

    /**
     * The handler answers with "Cookie" headers ("a=1; b=2"); each pair becomes a cookie for the
     * request's host. Attribute pairs such as "$Path" are skipped.
     */
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val headers = try {
            cookieHandler?.get(url.uri(), emptyMap())
        } catch (e: IOException) {
            null
        } ?: return emptyList()
        return headers.filterKeys { it.equals("Cookie", true) || it.equals("Cookie2", true) }
            .values.flatten()
            .flatMap { it.split(';') }
            .mapNotNull { pair ->
                val name = pair.substringBefore('=').trim()
                val value = pair.substringAfter('=', "").trim().removeSurrounding("\"")
                if (name.isEmpty() || name.startsWith("$")) null
                else Cookie.Builder().name(name).value(value).domain(url.host()).build()
            }
    }
}
