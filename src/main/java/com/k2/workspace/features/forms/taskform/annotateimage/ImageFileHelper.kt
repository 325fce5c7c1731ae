package com.k2.workspace.features.forms.taskform.annotateimage

import android.util.Base64
import com.eclipsesource.json.JsonObject
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import org.json.JSONException

/**
 * Reads and writes annotated image files. lastFilePath is also deleted whenever readImageJson
 * runs.
 */
class ImageFileHelper @Inject constructor() {
    private val dateFormat = "yyyyMMdd_HHmmss"
    var lastFilePath = ""

    /**
     * Writes the annotated image data to a timestamped temporary .txt file.
     *
     * @param location  directory the file is created in
     * @param imageData bytes to write
     * @return the path of the file, or null if writing failed
     */
    fun saveAnnotatedImageData(location: File, imageData: ByteArray): String? {
        val fileName =
            SimpleDateFormat(dateFormat, Locale.ENGLISH).format(Date()) + "_K2_ANNOTATED_IMAGE_DATA"
        try {
            // createTempFile adds random characters after the timestamp prefix, so two saves in
            // the same second get distinct files.
            val image = File.createTempFile(fileName, ".txt", location)
            val fileOutputStream = FileOutputStream(image)
            // readImageJson hands the text on as the page's base64 FileData.
            fileOutputStream.use { it.write(Base64.encode(imageData, Base64.NO_WRAP)) }
            return image.path
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Stores the annotated image in the {@param location}
     *
     * @param imageData {@link ByteArray} of the annotated image
     * @param imagePath the original path of the annotated image
     * @param location  file storage location
     * @return the path of the file
     */
    fun saveAnnotatedImage(
        location: File,
        imageData: ByteArray,
        imagePath: String
    ): String? {
        try {
            val timeStamp = SimpleDateFormat(dateFormat, Locale.ENGLISH).format(Date())
            // The extension is the text after the last dot, e.g. "photo.jpg" gives "jpg". With no
            // dot, lastIndexOf returns -1 and the whole path is used.
            val type = imagePath.substring(imagePath.lastIndexOf(".") + 1)
            val fileName = "${timeStamp}_K2_IMAGE.$type"
            val filePath = File(File.separator + location + File.separator + fileName)
            val fos = FileOutputStream(filePath)
            fos.use { it.write(imageData) }
            return filePath.path
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * lastFilePath is cleared only when the file existed. Exceptions, including a null path, are
     * swallowed.
     */
    fun deleteImageFile(storageDirectory: String?) {
        try {
            val file = File(storageDirectory)
            if (file.exists()) {
                file.delete()
                lastFilePath = ""
            }
        } catch (e: Exception) {
        }
    }

    /**
     * An IOException from readText reaches the caller, but only after the finally block has
     * deleted both files.
     */
    @Throws(IOException::class)
    fun readImageJson(imagePath: String): JsonObject? {
        val imageJson = JsonObject()
        try {
            val imageFile = File(imagePath)
            val data = imageFile.readText()
            // An empty file returns null, and the finally block still deletes it.
            if (data.isEmpty()) return null
            val fileName = if (imagePath == "") "(null)" else imageFile.name
            // Decoded size of the base64 content, minus padding
            val fileSize = data.length * 3 / 4 - (if (data.endsWith("=")) 1 else 0) -
                    if (data.endsWith("==")) 1 else 0

            // Size is the decoded byte count. For example, 8 characters ending in "==" give 8*3/4
            // - 2 = 4.
            imageJson.add("FileName", fileName)
            imageJson.add("Size", fileSize)
            imageJson.add("Path", "(null)")
            imageJson.add("FileData", data)
        } catch (e: JSONException) {
            return null
        } finally {
            deleteImageFile(imagePath)
            deleteImageFile(lastFilePath)
        }
        return imageJson
    }
}
