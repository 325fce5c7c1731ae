/*
 * Decides whether a web form request is an attachment download and, if so, starts it.
 * attachmentFileName checks the context flags and the extractor. handle adds the mime check,
 * builds the destination path and calls the download manager, answering with a false wrapper on
 * any refusal or exception.
 */
package com.k2.domain.features.forms.webform.request_handlers

import com.k2.domain.features.forms.webform.FileDetailExtractor
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.features.forms.webform.attachments.AttachmentDownloadManager
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.utils.MimeTypeValidator
import java.io.File
import javax.inject.Inject

/**
 * Handles attachment links ("...?path=<dir%5Cfile.ext>&_...") once the form has loaded and the
 * user has touched it, or while caching. The file goes to <form>/<dir>/<file> in the downloads;
 * a caching pass downloads it without opening it.
 */
class AttachmentDownloadRequestHandler @Inject constructor(
    private val fileDetailExtractor: FileDetailExtractor,
    private val attachmentDownloadManager: AttachmentDownloadManager,
    private val formNameExtractor: FormNameExtractor,
    private val logger: Logger,
    private val mimeTypeValidator: MimeTypeValidator
) : WebFormRequestHandler {

    private fun attachmentFileName(context: WebFormRequestContext): String? {
        // Both flags must be true whatever isRequestFromCaching is; otherwise the request is
        // declined before the URL is parsed.
        if (!context.isDoneLoading || !context.userTouchedScreen) return null
        return try {
            // Throws for anything that is not an attachment link.
            fileDetailExtractor.getFileName(context.requestUrl)
        } catch (e: Exception) {
            null
        }
    }

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        val url = webFormRequestContext.requestUrl
        val fileName = attachmentFileName(webFormRequestContext)
        // A name the validator rejects is declined the same way as a non-attachment URL, with
        // nothing logged.
        if (fileName == null || !mimeTypeValidator.isValidMimeType(fileName)) {
            return WebFormResponseWrapper(null, false)
        }

        return try {
            // Empty parts are dropped before joining. A form id of Expense, an empty trimmed path
            // and a.pdf give Expense/a.pdf where the separator is a slash, with no doubled
            // separator.
            val destination = listOf(formNameExtractor.getFormIdentifier(webFormRequestContext.formUrl), fileDetailExtractor.extractTrimmedPath(url), fileName)
                .filter { it.isNotEmpty() }.joinToString(File.separator)

            logger.logInfo(DevLoggingStandard.attachments, String.format(DevLoggingStandard.startDownload, url))
            // The runtime is told before the download call, so it hears of the download even if
            // that call then throws.
            webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.DownloadingAttachment)
            attachmentDownloadManager.downloadAttachment(url, fileName, destination, webFormRequestContext.isRequestFromCaching)
            WebFormResponseWrapper(null, true)
        } catch (e: Exception) {
            // Also catches failures from the path helpers above; a null exception message is
            // logged as an empty string.
            logger.logError(DevLoggingStandard.attachments, DevLoggingStandard.formAttachmentDownloadFailed, url, e.message ?: "")
            WebFormResponseWrapper(null, false)
        }
    }
}
