/*
 * Callback that hands over a WebView once it is ready, possibly null.
 */
package com.k2.workspace.features.forms.webview

import android.webkit.WebView

interface CookieWebViewListener {
    fun onWebViewReady(webView: WebView?)
}
