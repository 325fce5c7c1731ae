package com.k2.workspace.features.cookies

import java.net.CookiePolicy
import java.net.CookieStore
import java.net.URI

/**
 * A java.net.CookieManager that also writes every cookie it is given to the WebView's cookie
 * manager and answers from it, so java.net connections and WebViews share one set of cookies.
 */
class WebkitCookieManagerProxy(store: CookieStore?, policy: CookiePolicy) : java.net.CookieManager(store, policy) {

    private val webkitCookieManager = android.webkit.CookieManager.getInstance()

    override fun put(uri: URI?, responseHeaders: Map<String?, List<String>>?) {
        super.put(uri, responseHeaders)
        if (uri == null || responseHeaders == null) return
        val url = uri.toString()
        responseHeaders.filterKeys { it.equals("Set-Cookie", true) || it.equals("Set-Cookie2", true) }
                .values.flatten().forEach { webkitCookieManager.setCookie(url, it) }
    }

    override fun get(uri: URI?, requestHeaders: Map<String, List<String>>?): Map<String, List<String>> {
        val cookie = uri?.let { webkitCookieManager.getCookie(it.toString()) }
        return if (cookie.isNullOrEmpty()) super.get(uri, requestHeaders) else mapOf("Cookie" to listOf(cookie))
    }
}
