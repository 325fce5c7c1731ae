/*
 * Reloads the activity's current URL with the draft id stripped, and does nothing without a URL.
 * The activity must be assigned before invoke.
 */
package com.k2.workspace.features.forms.taskform

import com.k2.domain.features.drafts.DraftsHelper

class ReloadWebViewAction protected constructor() : () -> Unit {
    lateinit var activity: TaskFormActivity

    override fun invoke() {
        reloadWebView()
    }

    private fun reloadWebView() {
        val url = activity.currentUrl

        if (url != null) {
            activity.webViewFragment?.loadUrl(DraftsHelper.stripDraftId(url))
        }
    }
}
