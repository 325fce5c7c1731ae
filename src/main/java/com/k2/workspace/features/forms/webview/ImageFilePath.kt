package com.k2.workspace.features.forms.webview

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore

/**
 * Resolves a picked file's Uri (file, document or content Uri, or a bare path) to a path on the
 * device; null when it can't be resolved.
 */
object ImageFilePath {

    fun getPath(uri: Uri?): String? = uri?.takeIf { it.scheme == null || it.scheme == "file" }?.path

    fun getPath(context: Context?, uri: Uri): String? {
        if (context == null || uri.scheme == null || uri.scheme == "file") return getPath(uri)
        if (DocumentsContract.isDocumentUri(context, uri)) {
            val docId = DocumentsContract.getDocumentId(uri)
            val parts = docId.split(":")
            return when (uri.authority) {
                "com.android.externalstorage.documents" ->
                    if (parts[0].equals("primary", true)) "${Environment.getExternalStorageDirectory()}/${parts.getOrElse(1) { "" }}" else null
                "com.android.providers.downloads.documents" ->
                    if (parts[0] == "raw") parts[1] else docId.toLongOrNull()?.let {
                        getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), it), null, null)
                    }
                "com.android.providers.media.documents" -> {
                    val contentUri = when (parts[0]) {
                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                        else -> return null
                    }
                    getDataColumn(context, contentUri, "_id=?", arrayOf(parts.getOrElse(1) { "" }))
                }
                else -> null
            }
        }
        return if (uri.scheme == "content") getDataColumn(context, uri, null, null) else null
    }

    private fun getDataColumn(context: Context, uri: Uri, selection: String?, selectionArgs: Array<String>?): String? = try {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), selection, selectionArgs, null)?.use {
            if (it.moveToFirst()) it.getString(it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) else null
        }
    } catch (e: Exception) {
        null
    }
}
