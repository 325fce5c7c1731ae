/*
 * Answers a web page's file-upload and geolocation requests by launching pickers, permission
 * prompts and settings checks through the hosting K2ResultsFragment. onShowFileChooser stores the
 * page's ValueCallback and starts a chooser with or without camera options, depending on the
 * permission state. The fragment then routes activity results back into handleActivityResult,
 * handleImageResult and handleUploadResult, which answer or cancel that stored callback. A
 * geolocation prompt saves its origin and callback, requests permission and checks device location
 * settings through Google Play services before answering via allowGeolocation. attachCallbacks has
 * to run first, because most paths read resultsFragment and throw or do nothing while it is null.
 */
package com.k2.workspace.features.forms.taskform

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.ContextCompat

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.utils.PermissionChecker
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.Constants
import com.k2.workspace.features.forms.taskform.annotateimage.AnnotateImageActivity
import com.k2.workspace.features.forms.taskform.annotateimage.ImageFileHelper
import com.k2.workspace.features.forms.taskform.helpers.ImageChooserCreator
import com.k2.workspace.features.forms.webview.ImageFilePath
import com.k2.workspace.features.lifecycle.K2ResultsFragment

import java.io.File

import javax.inject.Inject

/**
 * Dependencies are injected, while the fragment and the UI hooks arrive later through
 * attachCallbacks.
 */
class CustomWebChromeClient @Inject constructor(
    private val permissionChecker: PermissionChecker,
    private val imageChooserCreator: ImageChooserCreator,
    private val imageFileHelper: ImageFileHelper,
    private val logger: Logger
) : WebChromeClient() {

    /**
     * Serves as the context for dialogs, choosers and the settings check, and launches the pickers
     * with startActivityForResult; it is null until attachCallbacks sets it.
     */
    var resultsFragment: K2ResultsFragment? = null
    /**
     * The page's pending upload answer: each path that ends a pick passes it a result or null and
     * then clears it, so the page is not left waiting.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Runs when permission is neither granted nor rationale-worthy, so the fragment can ask for
     * it; the pick stays pending meanwhile.
     */
    private var permissionCallback: (() -> Unit)? = null
    /**
     * Runs when the location permission request returns anything other than HasPermission.
     */
    private var locationPermissionCallback: (() -> Unit)? = null
    /**
     * Receives the resolved local file path before the page is given its result.
     */
    private var attachmentClickCallback: ((String) -> Unit)? = null
    /**
     * Kept so that startChooserActivity can read the MIME type the page accepts.
     */
    var fileChooserParams: FileChooserParams? = null
    /**
     * Origin and callback wait here until allowGeolocation answers, which may happen after an
     * asynchronous settings check.
     */
    private var geolocationOrigin: String? = null
    private var geolocationCallback: GeolocationPermissions.Callback? = null

    override fun onShowFileChooser(
        view: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams
    ): Boolean {
        // An earlier unfinished pick is answered with null before the new callback replaces it.
        if (this.filePathCallback != null) {
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = null
        }
        this.fileChooserParams = fileChooserParams
        this.filePathCallback = filePathCallback
        try {
            // Granted permission gives a chooser with the camera option, the rationale case gives
            // one without it, and any other state is handed to the fragment.
            when {
                permissionChecker.hasPermission() -> {
                    startChooserActivity(true)
                }
                permissionChecker.shouldShowRationale() -> {
                    startChooserActivity(false)
                }
                else -> {
                    permissionCallback?.invoke()
                }
            }
        } catch (e: Exception) {
            // On failure the page gets null and the state is cleared, so a later file input starts
            // from scratch.
            logError(String.format(DevLoggingStandard.attachmentUploadFailure, "Chooser Error: ${e.message}"))
            this.filePathCallback?.onReceiveValue(null)
            this.filePathCallback = null
            this.fileChooserParams = null
        }
        // Returning true tells WebView that this client will call filePathCallback itself.
        return true
    }

    override fun onGeolocationPermissionsShowPrompt(
        origin: String?,
        callback: GeolocationPermissions.Callback?
    ) {
        geolocationOrigin = origin
        geolocationCallback = callback
        // Only HasPermission moves on to the settings check; any other result goes to
        // locationPermissionCallback, and the page's callback is not answered here.
        permissionChecker.requestPermission {
            when {
                it == PermissionChecker.PermissionResult.HasPermission -> checkLocationSettings()
                else -> locationPermissionCallback?.invoke()
            }
        }
    }

    /**
     * Builds and connects a client, asks the Settings API whether the device location settings
     * meet the request from createLocationSettingsRequest, and answers in the result callback.
     */
    fun checkLocationSettings() {
        val mGoogleApiClient = buildGoogleApiClient()
        val builder = createLocationSettingsRequest()
        val result: PendingResult<LocationSettingsResult> =
            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build())
        result.setResultCallback(object : ResultCallback<LocationSettingsResult> {
            override fun onResult(result: LocationSettingsResult) {
                // The client serves this single check only, so it is disconnected as soon as the
                // result arrives.
                mGoogleApiClient.disconnect()
                val status = result.status
                // With no fragment context the result is dropped and the page's geolocation
                // callback stays unanswered.
                val fragmentContext = resultsFragment?.context
                if (fragmentContext != null) {
                    when (status.statusCode) {
                        LocationSettingsStatusCodes.SUCCESS -> {
                            allowGeolocation(true)
                        }
                        // Shows the system dialog for changing the location settings under request
                        // code 1000; this branch does not answer the page, because the outcome
                        // arrives as an activity result.
                        LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                            status.startResolutionForResult(
                                fragmentContext as Activity, 1000
                            )
                        } catch (e: IntentSender.SendIntentException) {
                        }
                        // Settings cannot be changed on this device, so the user is told and the
                        // origin is denied.
                        LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                            showNoPermissionDialog(fragmentContext.getString(R.string.device_capability_location))
                            allowGeolocation(false)
                        }
                    }
                }
            }
        })
    }

    private fun buildGoogleApiClient(): GoogleApiClient {
        // Throws NullPointerException when no fragment context is attached.
        val builder = GoogleApiClient.Builder(
            resultsFragment?.context ?: throw NullPointerException()
        )
        builder.addApi(LocationServices.API)
        val client = builder.build()
        client.connect()
        return client
    }

    private fun createLocationSettingsRequest(): LocationSettingsRequest.Builder {
        // High-accuracy request with a 30000 ms interval and 5000 ms fastest interval, used only
        // to test whether settings satisfy it.
        val request = LocationRequest.create()
        request.setPriority(100)
        request.setInterval(30000)
        request.setFastestInterval(5000)
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(request)
        builder.setAlwaysShow(true)
        return builder
    }

    /**
     * Stores the fragment and the three UI hooks; call before any chooser or geolocation flow.
     */
    fun attachCallbacks(
        fragment: K2ResultsFragment,
        permissionCallback: () -> Unit,
        attachmentClickCallback: (String) -> Unit,
        locationPermission: () -> Unit
    ) {
        this.permissionCallback = permissionCallback
        this.attachmentClickCallback = attachmentClickCallback
        locationPermissionCallback = locationPermission
        this.resultsFragment = fragment
    }

    fun handleActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?
    ) {
        // 500 is the request code used by startChooserActivity
        if (resultCode == Activity.RESULT_OK && requestCode == 500) {
            // parseResult yields null or empty when the intent carries no URIs.
            val results = FileChooserParams.parseResult(resultCode, intent)

            if (!results.isNullOrEmpty() && intent != null) {
                val cr: ContentResolver? = resultsFragment?.context?.contentResolver

                // Only the first URI's MIME type picks the route: "application/pdf" goes to
                // handleFileChooserResult, "image/jpeg" goes to editing, and a null type (no
                // resolver or unknown) counts as non-image.
                val type: String? = cr?.getType(results[0])

                if (type == null || !type.startsWith("image")) {
                    handleFileChooserResult(resultCode, intent)
                    return
                }
                // annotate=false opens the edit screen, and the page's callback stays pending
                // until handleUploadResult.
                handleImageResult(resultCode, intent, false)
                return
            }

            // With no returned URIs, the path recorded by startChooserActivity is used;
            // handleImageResult falls back to it when intent data is null.
            if (imageFileHelper.lastFilePath.isNotEmpty()) {
                handleImageResult(resultCode, intent, false)
                return
            }
        }
        cancelFilePicker()
    }

    /**
     * Handles the result of the annotate or edit screen: the path under imageAnnotatedFilenameKey
     * goes to attachmentClickCallback and reaches the page as a file Uri, and a missing path or
     * non-OK result answers null.
     */
    fun handleUploadResult(resultCode: Int, intent: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            logInfo("Received file upload result.")
            if (filePathCallback == null) return
            var path: String? = null
            if (null != intent && null != filePathCallback
            ) {
                path = intent.getStringExtra(Constants.instance.imageAnnotatedFilenameKey)
            }
            if (null != path && null != filePathCallback) {
                attachmentClickCallback?.invoke(path)
                filePathCallback?.onReceiveValue(arrayOf(Uri.fromFile(File(path))))
            } else {
                filePathCallback?.onReceiveValue(null)
            }
        } else {
            if(filePathCallback != null) {
                filePathCallback!!.onReceiveValue(null)
            }
        }
        // Cleared in every branch, so a single edit result completes the pick.
        filePathCallback = null
    }

    private fun handleFileChooserResult(resultCode: Int, intent: Intent) {
        // The !! relies on handleActivityResult having already checked that results are non-empty.
        val results = FileChooserParams.parseResult(resultCode, intent)!!
        // Resolves the first URI through the context, falling back to intent.data; only that path
        // is reported, though all URIs go to the page.
        var filePath = ImageFilePath.getPath(resultsFragment?.context, results[0])
        if (null == filePath) {
            filePath = ImageFilePath.getPath(intent.data)
        }
        if (null != filePath) {
            attachmentClickCallback?.invoke(filePath)
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(results)
            }
        } else {
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(null)
            }
        }
        filePathCallback = null
    }

    /**
     * Resolves one image path (intent data when present, otherwise lastFilePath) and opens
     * AnnotateImageActivity on the fragment, so its result returns there.
     */
    fun handleImageResult(resultCode: Int, intent: Intent?, annotate: Boolean) {
        try {
            if (resultCode != Activity.RESULT_OK) return
            val result: Uri? = intent?.data
            var actualFilePath: String? = null
            if( result != null) {
                actualFilePath = ImageFilePath.getPath(resultsFragment?.context, result)
                actualFilePath = actualFilePath ?: ImageFilePath.getPath(result)
            } else {
                actualFilePath = ImageFilePath.getPath(
                    resultsFragment?.context, Uri.parse(
                        imageFileHelper.lastFilePath
                    )
                )
            }

            // A null path throws here and is caught below, so both null and empty paths end in
            // cancelFilePicker.
            if (actualFilePath!!.isEmpty()) {
                logger.logError(
                    DevLoggingStandard.webview,
                    DevLoggingStandard.imageAnnotationSelectFailure,
                    "Could not select image: actualFilePath is empty."
                )
                cancelFilePicker()
                return
            }

            // true opens the annotate screen and false opens the edit screen, with the same path
            // and fragment.
            if (annotate) {
                AnnotateImageActivity.launchAnnotateForResult(
                    resultsFragment!!,
                    actualFilePath
                )
                logger.logDebug(
                    DevLoggingStandard.webview,
                    DevLoggingStandard.imageAnnotationSelection,
                    "Successfully selected an image"
                )
            } else {
                AnnotateImageActivity.launchEditForResult(
                    resultsFragment!!,
                    actualFilePath
                )
                logger.logDebug(
                    DevLoggingStandard.webview,
                    DevLoggingStandard.imageAnnotationSelection,
                    "Successfully selected an image"
                )
            }
        } catch (e: Exception) {
            // Any exception, including a null fragment, is logged and the pending pick is
            // cancelled.
            logger.logError(
                DevLoggingStandard.webview,
                DevLoggingStandard.imageAnnotationSelectFailure,
                "Could not select image: ${e.message}"
            )
            cancelFilePicker()
        }
    }

    private fun logError(message: String) {
        logger.logError(
            DevLoggingStandard.attachments,
            DevLoggingStandard.upload,
            message
        )
    }

    /**
     * Writes at debug level under the attachments/upload categories.
     */
    private fun logInfo(message: String) {
        logger.logDebug(
            DevLoggingStandard.attachments,
            DevLoggingStandard.upload,
            message
        )
    }

    /**
     * Clears only the callback; fileChooserParams keeps its last value.
     */
    private fun cancelFilePicker() {
        if(filePathCallback != null) {
            filePathCallback!!.onReceiveValue(null)
        }
        filePathCallback = null
    }

    /**
     * The false argument asks WebView not to retain the decision, so the origin prompts again next
     * time; this does nothing when no prompt is pending.
     */
    fun allowGeolocation(isAllowed: Boolean) {
        geolocationCallback?.invoke(geolocationOrigin, isAllowed, false)
    }

    /**
     * Same three-way choice as onShowFileChooser for an already pending callback, but a missing
     * permission without rationale shows a dialog and fails the pick instead of requesting
     * permission.
     */
    fun launchFileChooser() {
        try {
            when {
                permissionChecker.hasPermission() -> {
                    logInfo("Launching file picker with camera option")
                     startChooserActivity(true)
                }
                permissionChecker.shouldShowRationale() -> {
                    logInfo("Launching file picker without camera option")
                    logError(
                        String.format(
                            DevLoggingStandard.attachmentUploadFailure,
                            "Camera permissions not granted"
                        )
                    )
                    startChooserActivity(false)
                }
                else -> {
                    val fragmentContext = resultsFragment?.context
                    if (fragmentContext!=null) {
                        val message =
                            "${fragmentContext.getResources().getString(R.string.device_capability_camera)}, ${fragmentContext.getResources()
                                .getString(R.string.device_capability_file_io)}"
                        showNoPermissionDialog(message)
                    }
                    logError(
                        String.format(
                            DevLoggingStandard.attachmentUploadFailure,
                            "Camera and File IO permissions not granted"
                        )
                    )
                    // The page is answered with null so its file input is released.
                    if (filePathCallback != null) {
                        filePathCallback!!.onReceiveValue(null)
                    }
                    filePathCallback = null
                    fileChooserParams = null
                }
            }
        } catch (e: Exception) {
            logError(
                String.format(
                    DevLoggingStandard.attachmentUploadFailure,
                    "Chooser Error: ${e.message}"
                )
            )
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(null)
            }
            filePathCallback = null
            fileChooserParams = null
        }
    }

    private fun showNoPermissionDialog(property: String) {
        // Returns silently when no context is attached; the message fills no_access with the app
        // name and the missing capability.
        val fragmentContext = resultsFragment?.context ?: return
        val messageFormat = fragmentContext.getString(R.string.no_access)

        val builder = AlertDialog.Builder(fragmentContext)
            .setTitle(R.string.app_name)
            .setMessage(
                String.format(messageFormat, fragmentContext.getString(R.string.app_name), property)
            )
            .setPositiveButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })

        val dialog = builder.create()

        // Tints the OK button with the theme accent once shown; it reads the context again and
        // throws if the fragment detached in between.
        dialog.setOnShowListener(DialogInterface.OnShowListener {
            val btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            btn?.setTextColor(
                ContextCompat.getColor(
                    resultsFragment?.context ?: throw NullPointerException(),
                    CustomThemeManager.getThemePackage(
                        resultsFragment?.context ?: throw NullPointerException()
                    ).accentColor
                )
            )
        })
        dialog.show()
    }

    private fun startChooserActivity(showCameraOptions: Boolean) {
        val accepted = fileChooserParams?.createIntent()?.type
        val sourceIntent: Intent = imageChooserCreator.createChooserIntent(
            resultsFragment?.context ?: throw NullPointerException(),
            showCameraOptions,
            accepted ?: "*/*"
        )
        val bundle: Bundle? = sourceIntent.extras
        // If the chooser intent carries a file name under imageFilenameKey, it is saved as
        // lastFilePath for the fallback in handleActivityResult.
        if (bundle != null && bundle.get(Constants.instance.imageFilenameKey) != null) {
            imageFileHelper.lastFilePath = (
                bundle.get(Constants.instance.imageFilenameKey)?.toString() ?: throw NullPointerException()
            )
        }
        // Request code 500 must match the check in handleActivityResult.
        resultsFragment?.startActivityForResult(sourceIntent, 500)
    }

    private fun startImagePicker(showCameraOptions: Boolean) {
        // Image-only chooser; unlike startChooserActivity, this throws when the intent has no
        // extras.
        val sourceIntent: Intent = imageChooserCreator.createChooserIntent(
            resultsFragment?.context ?: throw NullPointerException(),
            showCameraOptions,
            "image/*"
        )
        val bundle: Bundle = sourceIntent.extras ?: throw NullPointerException()
        if (bundle.get(Constants.instance.imageFilenameKey) != null) {
            imageFileHelper.lastFilePath = (
                bundle.get(Constants.instance.imageFilenameKey)?.toString() ?: throw NullPointerException()
            )
        }
        // Uses request code 502, which handleActivityResult does not process.
        resultsFragment?.startActivityForResult(sourceIntent, 502)
    }

    /**
     * useRequestPermission decides whether missing permission triggers permissionCallback or shows
     * the no-permission dialog and logs the failure.
     */
    fun checkPermissionsAndLaunch(useRequestPermission : Boolean) {
        try {

            when {
                permissionChecker.hasPermission() -> {
                    logger.logDebug(
                        DevLoggingStandard.webview,
                        DevLoggingStandard.imageAnnotationLaunched,
                        "Launching action picker for annotating image"
                    )
                    startImagePicker(true)
                }
                permissionChecker.shouldShowRationale() -> {
                    logger.logDebug(
                        DevLoggingStandard.webview,
                        DevLoggingStandard.imageAnnotationLaunched,
                        "Launching action picker for annotating image"
                    )
                    startImagePicker(false)
                }
                else -> {
                    if (useRequestPermission) {
                        permissionCallback?.invoke()
                    } else {
                        // Throws when the fragment is detached; the catch below logs it and clears
                        // the pending pick.
                        val fragmentContext = resultsFragment?.context!!
                        showNoPermissionDialog("${fragmentContext.getString(R.string.device_capability_camera)}, ${fragmentContext.getString(R.string.device_capability_file_io)}")
                        logger.logError(
                            DevLoggingStandard.webview,
                            String.format(
                                DevLoggingStandard.imageAnnotationLaunchedFailure,
                                "Camera and File IO permissions not granted"
                            )
                        )
                    }
                }
            }
        } catch (e: Exception) {
            logError(String.format(DevLoggingStandard.attachmentUploadFailure, "Chooser Error: ${e.message}"))
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            fileChooserParams = null
        }
    }
}
