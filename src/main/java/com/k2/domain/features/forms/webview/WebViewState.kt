/*
 * Holds the web view's current load state and a deleted draft; both default to none.
 */
package com.k2.domain.features.forms.webview

import com.k2.domain.data.DraftDTO

data class WebViewState(
    val loadState: WebViewLoadState = WebViewLoadState.None,
    val deletedDraft: DraftDTO? = null
)
