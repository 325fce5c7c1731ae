/*
 * Serializes the current form's draft by running a script in an attached WebView and turning the
 * JSON it returns into a PendingDraftDTO. Calls must come in order: attach binds the WebView and
 * StringAtm, and setCallbacks then stores the callbacks, records the page URL and starts the
 * script with this object as its result callback. onReceiveValue stores the result in draftData
 * and, after a delay, checks it, builds the DTO and passes it to handleErrorsAndSave.
 * handleErrorsAndSave reports each listed error and then calls the save callback. Unusable results
 * go to the error callback with false and are logged, and in that case nothing is saved.
 */
package com.k2.workspace.features.drafts

import android.webkit.ValueCallback
import android.webkit.WebView
import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.features.drafts.FormSerializer
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.utils.StringAtm
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Used to fetch all necessary draft data for a form.
 */
class DraftsFormSerializer @Inject constructor(
    private val logger: Logger,
    private val delayedExecutor: DelayedExecutor
) : FormSerializer, ValueCallback<String> {
    private var webView: WebView? = null
    private var stringAtm: StringAtm? = null
    private var saveCallback: ((PendingDraftDTO) -> Unit)? = null
    private var errorCallback: ((String, Boolean) -> Unit)? = null
    /**
     * Set only in setCallbacks and read by the delayed task, so reading it before setCallbacks has
     * run would throw.
     */
    private lateinit var formUrl: String
    /**
     * Holds the latest raw script result. The delayed task reads this field when it runs rather
     * than reading a captured copy.
     */
    private var draftData: String? = null

    /**
     * Bind the <b>FormWebView</b> to extract all data from and the <b>StringAtm</b> for grabbing error messages.
     */
    fun attach(webView: WebView, stringAtm: StringAtm) {
        // Must run before setCallbacks, which dereferences webView with !! and throws if it is
        // still null.
        this.webView = webView
        this.stringAtm = stringAtm
    }

    /**
     * Called when the it receives a message back from running the <b>SaveDraftScript</b> on a WebView,
     * containing all data of the current draft.
     */
    override fun onReceiveValue(jsResult: String) {
        draftData = jsResult

        // The result is processed on the DelayedExecutor after delayMillis (500 ms), not inside
        // the WebView callback itself.
        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, delayMillis) {
            // Falls back to built-in English text when attach has not supplied a StringAtm.
            var message: String = stringAtm?.saveDraftErrorMessage() ?: "This form cannot be saved."

            // The empty string is also the value setCallbacks stores before the script runs.
            if (draftData == null || (draftData ?: "").isEmpty()) {
                errorCallback?.invoke(message, false)
                logger.logError(
                    DevLoggingStandard.draftsCategory,
                    DevLoggingStandard.saveDraftCalled,
                    "Empty JSON result received."
                )
            }
            else if (draftData == "null") {
                errorCallback?.invoke(message, false)
                logger.logError(
                    DevLoggingStandard.draftsCategory,
                    DevLoggingStandard.saveDraftCalled,
                    "\'null\' json received."
                )
            }
            else {
                val json: JSONObject

                // Check if we received valid JSON.
                try {
                    // The JSONObject constructor throws for text that is not a JSON object, such
                    // as a quoted string or an array. return@executeDelayed ends only this delayed
                    // task.
                    json = JSONObject(draftData)
                }
                catch(ex: Exception) {
                    ex.printStackTrace()
                    errorCallback?.invoke(message, false)
                    logger.logError(
                        DevLoggingStandard.draftsCategory,
                        DevLoggingStandard.saveDraftCalled,
                        ex.message ?: "Unknown Error"
                    )
                    return@executeDelayed
                }

                // Extract the id for the draft, as this is required.
                try {
                    // getString throws if "id" is missing, which lands in the catch below. An id
                    // that is present but empty takes the branch that follows instead.
                    val id: String? = json.getString(idKey)
                    if (id.isNullOrEmpty()) {
                        errorCallback?.invoke(message, false)
                        logger.logError(
                            DevLoggingStandard.draftsCategory,
                            DevLoggingStandard.saveDraftCalled,
                            "Could not extract Id from JSON."
                        )
                        return@executeDelayed
                    }

                    val pendingDraftDTO = PendingDraftDTO()
                    pendingDraftDTO.id = id
                    // Stores the whole raw JSON text as received, not a re-serialized form of
                    // json.
                    pendingDraftDTO.draftData = draftData.toString()
                    pendingDraftDTO.url = formUrl
                    // The timestamp is taken when processing runs, after the delay, not when the
                    // script returned.
                    pendingDraftDTO.modifiedDate = System.currentTimeMillis()

                    // Optionally extract if all controls support draft.
                    if (json.has(allControlsSupportDraftsKey))
                        // If the key is absent, the DTO keeps its own default for this flag.
                        pendingDraftDTO.allControlsSupportDraft = json.getBoolean(allControlsSupportDraftsKey)

                    handleErrorsAndSave(json, pendingDraftDTO)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    errorCallback?.invoke(message, false)
                    logger.logError(
                        DevLoggingStandard.draftsCategory,
                        DevLoggingStandard.saveDraftCalled,
                        ex.message ?: "Unknown Error"
                    )
                } finally {
                    // Runs after extraction whether it succeeded or threw.
                    System.gc()
                }
            }
        }
    }

    fun setCallbacks(
        saveCallback: (PendingDraftDTO) -> Unit,
        errorCallback: (String, Boolean) -> Unit
    ) {
        this.saveCallback = saveCallback
        this.errorCallback = errorCallback

        draftData = ""
        // The URL is captured before the script starts, so the DTO records the page the draft was
        // taken from.
        formUrl = webView!!.url!!
        // Passing this as the ValueCallback routes the script's result into onReceiveValue.
        webView!!.evaluateJavascript(saveDraftScript, this)
    }

    private fun handleErrorsAndSave(json: JSONObject, pendingDraftDTO: PendingDraftDTO) {
        // Reused for each error entry and overwritten on every pass through the loop.
        var errorCode: String? = null

        // Evaluate if there are any currently known errors received from the serialization.
        if (json.has(errorsKey)) {
            val errorsArray: JSONArray = json.getJSONArray(errorsKey)

            if (errorsArray.length() > 0) {
                // Loop through all errors to determine what went wrong.
                var i = 0
                // Visits indices 0 to length-1. For example, a two-entry array is read at 0 and 1.
                while (i <= (errorsArray.length() - 1)) {
                    val errorObject: JSONObject = errorsArray.getJSONObject(i)

                    // getString throws if an entry has no "type". That exception leaves the loop,
                    // is handled by the outer catch in onReceiveValue, and no save happens.
                    errorCode = errorObject.getString(typeKey)

                    if (!errorCode.isNullOrEmpty()) {
                        // Lowercasing makes the match case-insensitive. For example,
                        // "AttachmentTooLarge" becomes "attachmenttoolarge" and matches the first
                        // constant.
                        errorCode = errorCode.lowercase(Locale.getDefault())

                        // Determine which error code we are dealing with
                        if (errorCode == attachmentTooLargeError) {
                            // Each matching entry triggers its own error callback, with true as
                            // the flag, and the draft is still saved afterwards.
                            errorCallback?.invoke(
                                stringAtm?.attachmentsTooLargeMessage()
                                    ?: "There is not enough memory to save attachments as part of the draft",
                                true
                            )
                            logger.logError(
                                DevLoggingStandard.draftsCategory,
                                DevLoggingStandard.saveDraftCalled,
                                "Attachment too large."
                            )
                        }
                        else if (errorCode == attachmentNotSupportedError) {
                            errorCallback?.invoke(
                                stringAtm?.draftSaveIssuesMessage() ?: "There were issues while saving the draft",
                                true
                            )
                            logger.logError(
                                DevLoggingStandard.draftsCategory,
                                DevLoggingStandard.saveDraftCalled,
                                "Attachment not supported."
                            )
                        }
                        else {
                            // Unrecognised codes are only logged, and no callback is invoked for
                            // them.
                            logger.logError(
                                DevLoggingStandard.draftsCategory,
                                DevLoggingStandard.saveDraftCalled, "Unknown error: $errorCode"
                            )
                        }
                    }

                    i++
                }
            }
        }

        // Runs after every listed error has been reported, so a draft with errors is still passed
        // to the save callback.
        saveCallback?.invoke(pendingDraftDTO)
    }

    /**
     * Besides the keys and codes, this holds saveDraftScript. The script uses jQuery to find
     * iframes with class content-control-iframe and calls the bridge's saveDraft in each iframe
     * whose src is neither about:blank nor contains /Runtime/Form/. With no such iframes, it calls
     * saveDraft on the top-level page.
     */
    companion object {
        // Delay before the received draft data is processed.
        private var delayMillis: Long = 500

        // Keys
        private var idKey: String = "id"
        /**
         * Each key names a top-level field of the JSON object produced by the saveDraft script.
         */
        private var errorsKey: String = "errors"
        /**
         * Read from each object inside the errors array.
         */
        private var typeKey: String = "type"
        private var allControlsSupportDraftsKey: String = "allControlsSupportDrafts"

        // Error Codes
        private var attachmentTooLargeError: String = "attachmenttoolarge"
        /**
         * Both error codes are written in lowercase because codes are lowercased before they are
         * compared.
         */
        private var attachmentNotSupportedError: String = "attachmentnotsupported"

        // Script
        private var saveDraftScript: String =
            "var arrFrames = $(\".content-control-iframe\");\n" +
                    "if (arrFrames.length > 0) {\n" +
                        "  arrFrames.each(function(index, element) {\n" +
                            "    if (element.src != \"about:blank\" && !element.src.includes(\"/Runtime/Form/\")) {\n" +
                                "      JSON.parse(element.contentWindow.SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime({'methodName':'saveDraft'}));\n" +
                            "    }\n" +
                        "  });\n" +
                    "} else {\n" +
                        "  JSON.parse(SourceCode.Forms.Runtime.MobileBridge.sendToSmartFormsRuntime({'methodName':'saveDraft'}));\n" +
                    "}"
    }
}
