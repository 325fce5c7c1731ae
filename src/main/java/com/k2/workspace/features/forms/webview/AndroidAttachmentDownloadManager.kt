/*
 * Downloads form attachments into the app's external downloads directory and then asks the rest of
 * the app, through events, to open them. downloadAttachment checks that the destination resolves
 * inside that directory and reuses a readable file already there. Otherwise it runs
 * attachmentService.download on the background executor. After a user-started download, openFile
 * chooses OpenImageEvent or OpenFileAttachment from a MIME type guessed from the name; automatic
 * downloads only fill the cache.
 */
package com.k2.workspace.features.forms.webview

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.features.forms.webform.attachments.AttachmentDownloadManager
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.OpenFileAttachment
import com.k2.domain.other.events.OpenImageEvent
import com.k2.domain.other.events.ShouldAuthEvent
import com.k2.networking.AuthRequiredThrowable
import com.k2.workspace.features.attachment.AttachmentOutputService
import java.io.File
import java.net.URLConnection
import java.util.Locale
import javax.inject.Inject

/**
 * Downloads attachments in the background into the app's downloads directory and opens them.
 */
class AndroidAttachmentDownloadManager @Inject constructor(
    val context: Context,
    val logger: Logger,
    val backgroundExecutor: BackgroundExecutor,
    val attachmentService: AttachmentOutputService,
    val eventBus: EventBus
) : AttachmentDownloadManager {

    /**
     * Null when external storage isn't available; it is read once, when the object is built.
     */
    val downloadDirectory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath

    /**
     * Opens the file as an image when its MIME type is an image type, otherwise as a general attachment.
     */
    fun openFile(fileNameWithExtension: String, file: File) {
        logMessage("Attempting to open file: (${file.path}).")

        //Assume a general intent as a fallback
        var mimeType = URLConnection.guessContentTypeFromName(fileNameWithExtension)
        // The name-based guess can miss, so MimeTypeMap is tried next from the extension.
        if (mimeType.isNullOrEmpty()) {
            mimeType = guessMimeType(fileNameWithExtension)
        }
        // A type that can't be guessed, or a non-image type such as application/pdf, falls through
        // to OpenFileAttachment with a file: URI string.
        val workListEvent = if (!mimeType.isNullOrEmpty() && isImageMimeType(mimeType)) {
            OpenImageEvent(file.path)
        } else {
            OpenFileAttachment(file.toURI().toString())
        }

        eventBus.post(workListEvent)
    }

    /**
     * Downloads an attachment in the background, opening it afterwards unless the download is automated.
     */
    override fun downloadAttachment(
        url: String,
        fileNameWithExtension: String,
        downloadDestination: String,
        isAutoDownload: Boolean
    ) {
        try {
            // One entry point serves cache prefetching and user clicks; only clicks open the file
            // or show a toast.
            logMessage(if (isAutoDownload) "Trying to download(cache) attachment from url $url" else "User clicked on attachment with url $url")

            val newFilePath = downloadDirectory + File.separator + downloadDestination

            // Canonical paths resolve "..", so a destination such as "../other/file" is rejected
            // before anything is written.
            if (!isInsideDownloadDirectory(newFilePath)) {
                logMessage("Attachment $fileNameWithExtension destination is outside the downloads directory.")
                return
            }

            // If the cache file already exists
            if (fileExists(newFilePath)) {
                // If it was an automatic download, nothing to do
                // Otherwise, open file after verifying that it exists
                logMessage("Trying to download file that already exists. File : $fileNameWithExtension")
                // An existing readable file counts as cached, and the download is skipped either
                // way.
                if (!isAutoDownload) {
                    openFile(fileNameWithExtension, File(newFilePath))
                }
                return
            }

            if (!isAutoDownload) {
                // Posted to the main looper because a Toast needs a looper thread and this method
                // may run on any thread.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, "Downloading $fileNameWithExtension", Toast.LENGTH_SHORT)
                        .show()
                }
            }

            logMessage("Downloading $fileNameWithExtension")
            // The method returns once the work is queued; success, opening and failure handling
            // run on the executor's thread.
            backgroundExecutor.execute {
                try {
                    val result = attachmentService.download(url, newFilePath)

                    if (result is Success) {
                        logMessage("Successfully downloaded attachment for url ($url).")
                        if (!isAutoDownload) {
                            openFile(fileNameWithExtension, File(newFilePath))
                        }
                    } else if (result is Failure) {
                        // Only user-started downloads post ShouldAuthEvent on an auth failure;
                        // automatic ones just log it.
                        val message = if (result.reason is AuthRequiredThrowable && !isAutoDownload) {
                            eventBus.post(ShouldAuthEvent(url))
                            "Attachment $fileNameWithExtension should authenticate url ${result.reason}"
                        } else {
                            "Attachment $fileNameWithExtension download failed (Is automated $isAutoDownload) ${result.reason}"
                        }

                        logMessage(message)
                    }
                } catch (e: Exception) {
                    // The caller has already returned, so background errors are only logged.
                    logMessage("Attachment $fileNameWithExtension background download failed (Is automated $isAutoDownload). Error Message: " + e.message)
                }
            }
        } catch (e: Exception) {
            logMessage("Exception while downloading attachment for url ($url). Error Message: " + e.message)
        }
    }

    fun isImageMimeType(mimeType: String): Boolean {
        // Case-insensitive prefix test: "IMAGE/PNG" passes, "application/image" does not.
        return mimeType.lowercase(Locale.getDefault()).startsWith("image")
    }

    fun fileExists(filePath: String): Boolean {
        val toCheckFile = File(filePath)
        // A file that exists but can't be read is not treated as cached.
        return toCheckFile.exists() && toCheckFile.canRead()
    }

    private fun isInsideDownloadDirectory(filePath: String): Boolean {
        val basePath = File(downloadDirectory.toString()).canonicalPath
        val targetPath = File(filePath).canonicalPath
        // The trailing separator rejects sibling folders sharing a prefix, such as Downloads2
        // beside Downloads, and the base directory itself.
        return targetPath.startsWith(basePath + File.separator)
    }

    fun guessMimeType(attachmentFileName: String): String? {
        val ext = MimeTypeMap.getFileExtensionFromUrl(attachmentFileName)
        return if (ext != null) {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
            mimeType
        } else {
            null
        }
    }

    fun logMessage(message: String) {
        // Every message, failures included, uses the same attachments category and event name.
        logger.logInfo(
            DevLoggingStandard.attachments,
            DevLoggingStandard.formAttachmentDownloadSucceeded,
            message
        )
    }

    companion object
}
