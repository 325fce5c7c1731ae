/*
 * Handles page requests whose URL host is device.formsubmitted, unless the native form submit
 * preview flag is stored as something other than "true". On a match, an online device dispatches
 * FormSubmittedEventInvoked(false) to the store, and an offline one sends the runtime a
 * FormSubmittedReceived command with the item id. Both paths return a wrapper with true. Other
 * requests get a default-constructed wrapper.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.k2.domain.features.forms.task_form.TaskFormActions
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.utils.NetworkInfo
import java.net.URL
import javax.inject.Inject
import zendesk.suas.Store

class FormSubmittedRequestHandler @Inject constructor(private val store: Store, private val networkInfo: NetworkInfo, private val keyValueStore: KeyValueStore) : WebFormRequestHandler {
    private val expectedHost = "device.formsubmitted"

    private fun isFormSubmittedRequest(context: WebFormRequestContext): Boolean {
        val urlString = context.requestUrl
        return try {
            val url = URL(urlString)

            val host = url.host

            // A missing flag counts as on through the elvis default. A value such as "false" or
            // "no" makes toBoolean return false, which turns matching off.
            if (host.toLowerCase() == expectedHost && (keyValueStore.getString("NativeFormSubmitPreviewFeature")?.toBoolean() ?: true)) {
                // Handled unless the native form submit preview feature is explicitly turned off
                return true
            } else {
                return false
            }

        } catch (ex: Exception) {
            false
        }
    }

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper? {
        if(!isFormSubmittedRequest(webFormRequestContext)) {
            return WebFormResponseWrapper()
        }

        if(networkInfo.isOnline()) {
            store.dispatch(TaskFormActions.FormSubmittedEventInvoked(false))
        } else {
            webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.FormSubmittedReceived(webFormRequestContext.idOfItem))
        }

        return WebFormResponseWrapper(null, true)
    }
}
