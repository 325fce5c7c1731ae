/*
 * Downloads an attachment through the download service and copies the returned stream into a file
 * on disk, giving back a Result. The Success value is cast to an okio Source and written through a
 * buffered file sink, and use blocks close both. The output file is the same path that was passed
 * to the service as the download directory. Write errors become a Failure carrying the exception
 * text, while a Failure from the service is returned unchanged.
 */
package com.k2.workspace.features.attachment

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.features.attachments.AttachmentDownload
import com.k2.networking.AttachmentDownloadService
import java.io.File
import javax.inject.Inject
import okio.Source
import okio.buffer
import okio.sink

class AttachmentOutputService @Inject constructor(private val attachmentDownloadService: AttachmentDownloadService) : AttachmentDownload<Unit> {
    fun download(url: String, downloadDirectory: String): Result<Unit, Throwable> {
        val downloadResult = attachmentDownloadService.downloadAttachment(url, downloadDirectory)
        if (downloadResult is Success) {
            try {
                val fileToWrite = prepareFile(downloadDirectory)
                val sink = fileToWrite.sink().buffer()
                // If the value is not a Source, the cast throws, and the catch below turns that
                // into a write Failure.
                sink.use { (downloadResult.value as Source).use { source -> sink.writeAll(source) } }

                return Success(Unit)
            } catch (e: Exception) {
                return Failure(Throwable("Error writing file $e"))
            }
        }
        if (downloadResult is Failure) {
            return downloadResult
        }
        // This is reached only when the service result is neither a Success nor a Failure.
        return Failure(Throwable("Unknown Issue"))
    }

    private fun prepareFile(path: String): File {
        val fileToWrite = File(path)
        // A path with no parent gives a null parentFile, and the exception that follows is
        // reported through the caller's catch.
        if (!fileToWrite.parentFile.exists()) {
            fileToWrite.parentFile.mkdirs()
        }
        if (!fileToWrite.exists()) {
            fileToWrite.createNewFile()
        }
        return fileToWrite
    }
}
