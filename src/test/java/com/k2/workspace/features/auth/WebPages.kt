package com.k2.workspace.features.auth

import android.webkit.CookieManager
import android.webkit.WebView
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.enterServer
import com.k2.workspace.AppDriver.inbox
import com.k2.workspace.AppDriver.next
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.R
import com.k2.workspace.features.datasetup.DataSetupActivity
import com.k2.workspace.features.inbox.MainActivity
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.Shadows.shadowOf

/**
 * What a WebView's engine does, which Robolectric's doesn't: loads a page over HTTP with the cookies of
 * android.webkit.CookieManager, keeps the ones it is sent there, and tells the view's own WebViewClient
 * about each redirect (shouldOverrideUrlLoading) and the page it ends on (onPageStarted, onPageFinished).
 */
object WebPages {
    private val http = OkHttpClient.Builder().followRedirects(false).build()

    /** Loads [url] (a form post when [form] is given) into [view]; returns the page body, or null when the client took over. */
    fun load(view: WebView, url: String, form: Map<String, String>? = null): String? {
        val client = shadowOf(view).webViewClient
        val cookies = CookieManager.getInstance()
        var at = url
        var post = form
        while (true) {
            val request = Request.Builder().url(at)
            cookies.getCookie(at)?.let { request.header("Cookie", it) }
            post?.let { f -> request.post(FormBody.Builder().apply { f.forEach { (k, v) -> add(k, v) } }.build()) }
            http.newCall(request.build()).execute().use { response ->
                response.headers("Set-Cookie").forEach { cookies.setCookie(at, it) }
                val next = response.header("Location")
                if (!response.isRedirect || next == null) {
                    client.onPageStarted(view, at, null)
                    val body = response.body()!!.string()
                    client.onPageFinished(view, at)
                    AppDriver.idle()
                    return body
                }
                at = HttpUrl.get(at).resolve(next).toString()
                post = null
                @Suppress("DEPRECATION")
                if (client.shouldOverrideUrlLoading(view, at)) return null
                AppDriver.idle()
            }
        }
    }

    /** J6 from the start against a server in web mode: its sign-in page, the ACME provider, alice's password; ends in the inbox. */
    fun signIn(baseUrl: String): MainActivity {
        // Android's runtime sets it in every app process; the sign-in screen's user agent extends it.
        System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15)")
        val login = enterServer(baseUrl)
        val screen = next(ExternalAuthenticationActivity::class.java)
        val web = screen.findViewById<WebView>(R.id.external_auth_webview)!!
        val providers = load(web, shadowOf(web).lastLoadedUrl)!!
        val provider = HttpUrl.get(baseUrl).resolve(Regex("href=\"([^\"]*provider=ACME[^\"]*)\"").find(providers)!!.groupValues[1])!!.toString()
        load(web, provider)
        load(web, provider, mapOf("username" to "alice", "password" to "alice123"))
        waitFor("the signed-in session to be verified") { screen.isFinishing }
        shadowOf(login).receiveResult(screen.intent, shadowOf(screen).resultCode, null)
        next(DataSetupActivity::class.java)
        return inbox(next(MainActivity::class.java))
    }
}
