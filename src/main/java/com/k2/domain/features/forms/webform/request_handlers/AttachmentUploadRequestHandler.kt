package com.k2.domain.features.forms.webform.request_handlers

import com.k2.domain.features.caching.ResponseDto
import com.k2.domain.features.forms.webform.AttachmentUploadDto
import com.k2.domain.features.forms.webform.WebFormRequestContext
import com.k2.domain.features.forms.webform.WebFormRequestHandler
import com.k2.domain.features.forms.webform.WebFormResponseWrapper
import com.k2.domain.features.forms.webform.WebFormRuntimeCommands
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.utils.NetworkInfo
import java.io.File
import java.util.UUID
import javax.inject.Inject

/**
 * While offline, answers a file upload (a POST to the FileHandler) for the picked file itself. The
 * page gets "<fakeGuid>|<file name>", and the file is kept as an AttachmentUploadDto so the outbox
 * uploads it later and swaps the fake guid for the real id.
 */
class AttachmentUploadRequestHandler @Inject constructor(private val networkInfo: NetworkInfo, private val logger: Logger) : WebFormRequestHandler {

    private fun isOfflineUpload(context: WebFormRequestContext): Boolean =
        !networkInfo.isOnline() &&
                context.attachmentPathData != null &&
                context.method.equals("POST", true) &&
                context.requestUrl.contains("FileHandler")

    override fun handle(webFormRequestContext: WebFormRequestContext): WebFormResponseWrapper {
        if(!isOfflineUpload(webFormRequestContext)) {
            return WebFormResponseWrapper(null, false)
        }

        val filePath = webFormRequestContext.attachmentPathData!!
        val fakeGuid = UUID.randomUUID().toString()
        webFormRequestContext.runtimeCallback.invoke(WebFormRuntimeCommands.DidReceiveAttachmentData(
            AttachmentUploadDto(webFormRequestContext.requestUrl, fakeGuid, filePath)))
        logger.logInfo(DevLoggingStandard.attachments, DevLoggingStandard.upload, "Stored offline upload of $filePath as $fakeGuid")

        val responseDto = ResponseDto(webFormRequestContext.requestUrl)
        responseDto.mimeType = "text/plain"
        responseDto.encoding = "UTF-8"
        responseDto.pageContents = "$fakeGuid|${File(filePath).name}".toByteArray(Charsets.UTF_8)
        return WebFormResponseWrapper(responseDto, true)
    }
}
