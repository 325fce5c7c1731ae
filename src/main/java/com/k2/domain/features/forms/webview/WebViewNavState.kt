/*
 * Models three WebView navigation stages, each carrying that stage's URL; sealing lets a when
 * expression cover every case.
 */
package com.k2.domain.features.forms.webview

sealed class WebViewNavState {
    data class RequestedNavigation(val pendingUrl: String) : WebViewNavState()

    data class StartedLoading(val requestedUrl: String) : WebViewNavState()

    data class FinishedLoading(val loadedUrl: String) : WebViewNavState()
}
