/*
 * Two outcomes of a form load: a finished load carrying URL, title, serial and an optional draft
 * id, or a failure whose serial may be null.
 */
package com.k2.domain.features.forms.webview

sealed class WebViewFormLoadState {
    data class FormFinishedLoading(val currentUrl: String,
                                   val smartFormTitle: String,
                                   val serialNo: String,
                                   val draftId: String?) : WebViewFormLoadState()
    data class FormCouldNotLoad(val smartFormTitle: String,
                                val subTitle: String,
                                val serialNo: String?) : WebViewFormLoadState()
}
