/*
 * Builds a system chooser intent for picking a file, optionally offering a camera capture and an
 * image gallery pick as extra choices. createChooserIntent calls buildInitialIntents, which uses
 * allowsCapture and isImageType to choose the extra intents. It also uses createImageFile to name
 * the photo target and grantUriPermissionsToHandlers so camera apps can write to the FileProvider
 * URI. The photo path travels as an extra under Constants.instance.imageFilenameKey: first on the
 * capture intent, then copied onto the chooser intent for the caller.
 */
package com.k2.workspace.features.forms.taskform.helpers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import androidx.core.content.FileProvider
import com.k2.workspace.R
import com.k2.workspace.features.common.Constants
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class ImageChooserCreator @Inject constructor() {
    /**
     * Function responsible for creating the intent for chooser indicated by given file types, and optionally
     * providing a default capture action
     */

    fun createChooserIntent(appContext: Context, allowCapture: Boolean, intentFileType: String): Intent {
        val mainIntent = Intent(Intent.ACTION_GET_CONTENT)
        mainIntent.type = if (!intentFileType.contains("/")) "*/*" else intentFileType
        mainIntent.addCategory(Intent.CATEGORY_OPENABLE)

        val overallIntent = Intent.createChooser(mainIntent, Intent.ACTION_CHOOSER)
            .putExtra(Intent.EXTRA_TITLE, appContext.getString(R.string.app_picker_instruction))

        // Null when the device has no camera feature, or when neither capture nor a gallery pick
        // applies.
        val initialIntents = buildInitialIntents(appContext, allowCapture, intentFileType)
        if (initialIntents != null) {
            overallIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)

            // Grant flags are set on the chooser intent itself, on top of the explicit grants made
            // while building the capture intent.
            overallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            overallIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            if (allowCapture) {
                // When a capture intent is built it sits at index 0, so its extras hold the photo
                // path, which is copied onto the chooser intent.
                val capturePermIntent = initialIntents[0].extras
                overallIntent.putExtra(
                    Constants.instance.imageFilenameKey,
                    capturePermIntent!![Constants.instance.imageFilenameKey]!!.toString()
                )
            }
        }

        return overallIntent
    }

    /**
     * Function responsible for generating a unique file path to store target file determined
     * by file type requested.
     */
    fun createImageFile(fileType: String): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Date())
        // Names are unique only to the second, so two calls within the same second give the same
        // name. Only a File object is built; nothing is created on disk.
        val imageFileName = "K2_IMAGE_$timeStamp"
        val storageDir: File =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        // Fall back to a .png extension when the file type is a MIME type or a list of types
        return if (fileType.contains("/") || fileType.contains(",")) {
            // For example "image/jpeg" or "png,jpg" give K2_IMAGE_<stamp>.png, while "jpg" gives
            // K2_IMAGE_<stamp>.jpg.
            File(
                storageDir, "$imageFileName.png"
            )
        } else {
            File(
                storageDir, "$imageFileName.$fileType"
            )
        }
    }

    /**
     * Grants the Intent permission to access the URI by filtering through potential handlers
     */
    fun grantUriPermissionsToHandlers(context: Context, intent: Intent, uri: Uri) {
        // Finds every activity that answers the intent in the default category, such as each
        // installed camera app for ACTION_IMAGE_CAPTURE.
        val resInfoList: List<ResolveInfo?> = context.packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        val packageNames = ArrayList<String>()
        for (info: ResolveInfo? in resInfoList) {
            packageNames.add(info?.activityInfo!!.packageName)
        }

        packageNames.forEach {
            // Each matching package gets read and write access, so a camera app can write the
            // photo into the FileProvider file.
            context.grantUriPermission(
                it,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
    }

    /**
     * True only when the caller allows capture and the type passes the same test as isImageType,
     * so "image/JPEG" passes and "application/pdf" fails.
     */
    fun allowsCapture(allowCapture: Boolean, fileType: String): Boolean {
        return allowCapture && fileType.isNotEmpty() && (fileType.equals(
            "*/*",
            true
        ) || fileType.equals("image/*", true) || fileType.contains(
            "png",
            true
        ) || fileType.contains("jpg", true) || fileType.contains("jpeg", true))
    }

    fun isImageType(fileType: String): Boolean {
        return fileType.isNotEmpty() && (fileType.equals("*/*", true) || fileType.equals(
            "image/*",
            true
        ) || fileType.contains("png", true) || fileType.contains(
            "jpg",
            true
        ) || fileType.contains("jpeg", true))
    }

    fun buildInitialIntents(
        context: Context,
        allowCapture: Boolean,
        fileType: String
    ): Array<Intent>? {
        var intent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        var intents: Array<Intent>? = null
        // Without a camera feature the method returns null, so no gallery pick is offered either.
        if (context.packageManager != null && context.packageManager.hasSystemFeature(
                PackageManager.FEATURE_CAMERA
            )
        ) {
            // Create the File where the photo should go
            val photoFile: File? =
                try {
                    val photoFile = createImageFile(fileType)
                    intent!!.putExtra("PhotoPath", "")
                    photoFile
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    Log.e("WEBVIEWCAMERA", "Unable to create Image File", ex)
                    null
                }

            // Capture is offered only when it is allowed for this type and a target file was
            // produced.
            if (allowsCapture(allowCapture, fileType) && photoFile != null) {
                // Save a file: path for use with ACTION_VIEW intents
                val key: String = Constants.instance.imageFilenameKey
                // Stored with a file: prefix; createChooserIntent later copies it onto the chooser
                // intent.
                val value = "file:${photoFile.absolutePath}"
                intent!!.putExtra(key, value)

                // Continue only if the File was successfully created
                val photoURI: Uri = FileProvider.getUriForFile(
                    context,
                    context.applicationContext.packageName + ".provider",
                    photoFile
                )
                // EXTRA_OUTPUT tells the camera to write the photo to the content URI built under
                // the package name plus ".provider" authority.
                intent!!.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

                grantUriPermissionsToHandlers(context, intent!!, photoURI)
            } else {
                // Dropping the capture intent leaves at most the gallery pick.
                intent = null
            }
            val isImageType: Boolean = isImageType(fileType)

            if (intent != null) {
                // Camera capture, plus gallery pick for image types
                intents = if (isImageType) {
                    // Capture comes first because createChooserIntent reads the photo path from
                    // index 0.
                    arrayOf(
                        intent,
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                    )
                } else {
                    arrayOf(intent)
                }
            } else {
                // Only gallery pick when capture isn't offered
                if (isImageType) {
                    intents = arrayOf(
                        Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                        )
                    )
                }
            }
        }
        // Null means the chooser gets no initial intents and no grant flags.
        return intents
    }
}
