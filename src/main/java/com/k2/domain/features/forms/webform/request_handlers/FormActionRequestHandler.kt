/*
 * Catches form AJAX posts made while the device is offline and queues them as offline item
 * actions. handle asks isFormActionRequest whether a request qualifies. If it does, handle
 * dispatches taskFormConsumer.itemActionedOfflineOnForm with the item id, body, URL and attachment
 * data, then tells the runtime to reset its AJAX, form and attachment state. Requests that do not
 * qualify, or that have an empty body, get a default-constructed wrapper.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.k2.domain.features.common.Constants
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import com.k2.domain.features.forms.task_form.TaskFormConsumer
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.utils.NetworkInfo
import javax.inject.Inject
import zendesk.suas.Store

class FormActionRequestHandler @Inject constructor(private val store: Store,
                                                   private val taskFormConsumer: TaskFormConsumer,
                                                   private val networkInfo: NetworkInfo,
                                                   private val cacheResponseRepository: CacheResponseRepository,
                                                   private val formNameExtractor: FormNameExtractor,
                                                   private val formOfflineAbleRepository: FormOfflineAbleRepository,
                                                   private val logger: Logger,
                                                   private val keyValueStore: KeyValueStore) : WebFormRequestHandler {

    private fun isOfflineForm(formUrl: String) : Boolean {
        val formName = formNameExtractor.getFormName(formUrl)

        return formOfflineAbleRepository.isOfflineAble(formName)
    }

    private fun logMessage(message: String) {
        val tag = String.format(DevLoggingStandard.requestPipeline ,FormActionRequestHandler::class.java.simpleName)
        logger.logDebug(tag, message)
    }

    private fun isFormActionRequest(context: WebFormRequestContext) : Boolean {
        // Any request made while online is left alone, so offline capture never applies when the
        // network is up.
        if(networkInfo.isOnline()){
            return false
        }

        // If the flag is stored as "true" and formHandlesSubmit is set, the request is left to the
        // form. A missing flag makes the outer test true but the inner one false, and "false"
        // fails the outer test, so in both of those cases checking continues.
        if(keyValueStore.getString("NativeFormSubmitPreviewFeature")?.toBoolean() ?: true){
            if(keyValueStore.getString("NativeFormSubmitPreviewFeature")?.toBoolean() == true && context.formHandlesSubmit){
                return false
            }
        }

        val ajaxData = context.ajaxRequestContents

        // A URL containing "ajax" in any case qualifies, but one containing "FileHandler" in that
        // exact case does not. A URL and body pair already held by cacheResponseRepository is
        // skipped. The form must also be offline-able, or the offline mode flag must read "true".
        return context.isDoneLoading &&
                context.requestUrl.contains("ajax", true) &&
                ajaxData != null &&
                !context.requestUrl.contains("FileHandler") &&
                !cacheResponseRepository.contains(context.requestUrl, ajaxData.body) &&
                (isOfflineForm(context.formUrl) || keyValueStore.getString(Constants.offlineMode)?.toBoolean() ?: false)
    }

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper? {
        if(!isFormActionRequest(webFormRequestContext)) {
            return WebFormResponseWrapper()
        }

        val ajaxContents = webFormRequestContext.ajaxRequestContents

        val ajaxBody = ajaxContents?.body
        return if(ajaxBody != null && ajaxBody.length > 0) {
            logMessage("Attempted form action, has ajax body at url ${webFormRequestContext.requestUrl}")

            store.dispatch(taskFormConsumer.itemActionedOfflineOnForm(
                webFormRequestContext.idOfItem,
                ajaxBody,
                webFormRequestContext.requestUrl,
                webFormRequestContext.attachmentUploadData))

            // The resets come after the dispatch, which has already received the body and
            // attachment data.
            webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.ResetAjaxAndFormContents)
            webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.ResetAttachmentData)

            WebFormResponseWrapper(null, true)
        } else {
            logMessage("Attempted form action, but had no ajax body to post at url ${webFormRequestContext.requestUrl}")
            WebFormResponseWrapper()
        }
    }
}
