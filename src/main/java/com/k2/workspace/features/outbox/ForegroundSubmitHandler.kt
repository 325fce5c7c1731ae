/*
 * Handles a form submit tied to a web view, and does not submit on load. On success it sets
 * serializer callbacks that pass either the saved draft or a save error to newDraftSavedCallback.
 * Submit errors are ignored here.
 */
package com.k2.workspace.features.outbox

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.features.drafts.DraftsFormSerializer

class ForegroundSubmitHandler(
    private val draftFormSerializer: DraftsFormSerializer,
            webview: WebView,
            private val newDraftSavedCallback: (PendingDraftDTO?, Boolean, String?) -> Unit,
            stringAtm: StringAtm
) :
        FormSubmitClientStateHandler {

    init {
        draftFormSerializer.attach(webview, stringAtm)
    }

    override fun shouldSubmitOnLoad(): Boolean {
        return false
    }

    override fun onFormSubmitted(onItemWithId: String) {
        // Posted to the main looper, so the callbacks are set on the UI thread.
        Handler(Looper.getMainLooper()).post {
            draftFormSerializer.setCallbacks(
                    { draft -> newDraftSavedCallback(draft, false, null) },
                    { errorMsg, _ -> newDraftSavedCallback(null, true, errorMsg) }
            )
        }
    }

    override fun onSubmitError(errorMsg: String, onItemWithId: String) {
    }

}
