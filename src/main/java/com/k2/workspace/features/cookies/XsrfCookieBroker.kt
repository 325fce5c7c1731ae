/*
 * Looks up the XSRF cookie value for a URL, using a cookie name learned from the loaded page. When
 * a WebView is ready, a page script runs on the main thread. If it reports true, the token and
 * cookie names are read from page variables and saved in the key-value store. getCookie later
 * splits the WebView cookie string for the URL and returns the value of the cookie with the stored
 * name.
 */
package com.k2.workspace.features.cookies

import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.utils.cookies.CookieInteractor
import com.k2.workspace.features.forms.webview.CookieWebViewListener
import javax.inject.Inject

class XsrfCookieBroker @Inject constructor(
  private val keyValueStore: KeyValueStore
) : CookieInteractor, CookieWebViewListener {

  private val cookieKey = "XSRFCookie"
  private val tokenKey = "XSRFToken"
  private val checkScript = "SourceCode.Forms.XSRFHelper.checkIfXSRFCookieAndTokenExists()"
  private val tokenNameVar = "__xsrfTokenName"
  private val cookieNameVar = "__xsrfCookieName"

  /**
   * Until the page has supplied a token name, the key string itself serves as the header name.
   */
  override val cookieHeader: String get() {
    return keyValueStore.getString(tokenKey) ?: tokenKey
  }

  override fun getCookie(url: String): String {
    // A null from CookieManager means no cookies exist for the URL, so an empty value is returned.
    val cookie = getRawCookie(url) ?: return ""

    if (cookie.isEmpty()) {
      return ""
    } else {
      val cooks = cookie.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

      if (cooks.isEmpty()) {
        return ""
      } else {
        val cookieName = getCookieName()
        // Matches by exact cookie name and uses the first match. For "a=1; XSRF=abc", the value is "abc".
        val cookieVal = cooks.filter { it.trim().substringBefore("=") == cookieName }

        var extractedCookie = ""

        if (cookieVal.isNotEmpty()) {
          try {
            // A limit of 2 keeps any "=" inside the value, so "XSRF=a=b" gives "a=b". An entry
            // with no "=" throws on pair[1], and the catch leaves the result empty.
            val pair = cookieVal[0].split("=", limit = 2).toTypedArray()
            extractedCookie = pair[1]
          } catch (ex: Exception) {
          }
        }
        return extractedCookie
      }
    }
  }

  override fun onWebViewReady(webView: WebView?) {
    webView ?: return
    injectJavaScript(webView)
  }

  // Once the page reports that the XSRF cookie and token exist, reads their names from the page and stores them
  private fun injectJavaScript(webView: WebView?) {
    webView ?: return
    runOnUiThread {
      webView.evaluateJavascript(checkScript) {
        // evaluateJavascript returns a JSON-encoded result, so a boolean arrives as the text true.
        if (it.contains("true")) {
          webView.evaluateJavascript(tokenNameVar) { token ->
            storeCookieValue(tokenKey, token)
          }

          webView.evaluateJavascript(cookieNameVar) { cookie ->
            storeCookieValue(cookieKey, cookie)
          }
        }
      }
    }
  }

  private fun storeCookieValue(key: String, value: String) {
    // String results arrive quoted, so "\"X-XSRF\"" is stored as X-XSRF. A result containing null
    // is skipped, so a missing variable cannot overwrite an earlier name.
    if (value.isNotEmpty() && !value.contains("null")) {
      val tokenValue = value.replace("\"".toRegex(), "")
      keyValueStore.putString(key, tokenValue)
    }
  }

  private fun runOnUiThread(function: () -> Unit) {
    // WebView calls must run on the main thread, so the work is posted to the main looper.
    Handler(Looper.getMainLooper()).post {
      function()
    }
  }

  private fun getCookieName(): String {
    return keyValueStore.getString(cookieKey) ?: cookieKey
  }

  fun getRawCookie(url: String): String? {
    return CookieManager.getInstance().getCookie(url)
  }

}
