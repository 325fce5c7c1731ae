package com.k2.domain.features.forms.webform.attachments

/**
 * Downloads a form attachment to downloadDestination and, unless isAutoDownload, opens it.
 */
interface AttachmentDownloadManager {
    fun downloadAttachment(url: String, fileNameWithExtension: String, downloadDestination: String, isAutoDownload: Boolean)
}
