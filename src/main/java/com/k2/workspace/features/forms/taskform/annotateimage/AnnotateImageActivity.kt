/*
 * Hosts a full-screen image annotation screen that opens in one of three modes set by the
 * companion launch helpers: view-only, annotate or edit. User input (tool taps, back, menu items,
 * brush slider and text dialog callbacks) becomes ImageAnnotationActions dispatched to
 * annotationComponent. The component calls back through the ImageAnnotationView methods to switch
 * tools, show dialogs, save or exit, and most of those callbacks post their work to the main
 * looper. Saving runs on backgroundExecutor: it exports the edited bitmap, writes it under the
 * app's attachments folder and returns the stored path as the activity result. initContent must
 * run first, since it injects the dependencies and builds the photoEditor that later callbacks
 * use.
 */
package com.k2.workspace.features.forms.taskform.annotateimage

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.k2.domain.features.image_annotation.ImageAnnotationActions
import com.k2.domain.features.image_annotation.ImageAnnotationComponent
import com.k2.domain.features.image_annotation.ImageAnnotationView
import com.k2.domain.features.lifecycle.timeout.TimeoutLockComponent
import com.k2.domain.features.lifecycle.timeout.TimeoutLockView
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.workspace.K2Application
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.Constants
import com.k2.workspace.features.forms.taskform.annotateimage.helpers.BrushPropertiesFragment
import com.k2.workspace.features.forms.taskform.annotateimage.helpers.PhotoEditor
import com.k2.workspace.features.forms.taskform.annotateimage.helpers.TextEditorDialogFragment
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.K2ResultsFragment
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import kotlinx.android.synthetic.main.activity_annotate_image.*
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import javax.inject.Inject

class AnnotateImageActivity : K2Activity(), BrushPropertiesFragment.Properties, ImageAnnotationView, TimeoutLockView {

    /**
     * Extra keys are shared by the launch helpers, initContent and resetView. The two request
     * codes only identify the annotate and edit launches to the caller fragment.
     */
    companion object {
        private const val IMAGE_PATH = "IMAGE_PATH"
        private const val ANNOTATE_CONTROL = "ANNOTATE_CONTROL"
        private const val VIEW_ONLY = "VIEW_ONLY"
        private const val REQUEST_ANNOTATE = 503
        private const val REQUEST_EDIT = 504

        /**
         * Uses plain startActivity, so no result comes back. VIEW_ONLY true hides the tool bars
         * and the done item.
         */
        fun launchViewOnly(context: Context, imagePath: String) {
            context.startActivity(Intent(context, AnnotateImageActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putString(IMAGE_PATH, imagePath)
                    putBoolean(ANNOTATE_CONTROL, false)
                    putBoolean(VIEW_ONLY, true)
                })
            })
        }

        /**
         * Annotate mode: ANNOTATE_CONTROL true makes resetView save through saveAnnotatedImageData
         * without the source path. The fragment receives the result under REQUEST_ANNOTATE.
         */
        fun launchAnnotateForResult(fragment: K2ResultsFragment, imagePath: String) {
            fragment.startActivityForResult(Intent(fragment.requireContext(), AnnotateImageActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putString(IMAGE_PATH, imagePath)
                    putBoolean(ANNOTATE_CONTROL, true)
                    putBoolean(VIEW_ONLY, false)
                })
            }, REQUEST_ANNOTATE)
        }

        /**
         * Edit mode: ANNOTATE_CONTROL false makes resetView call saveAnnotatedImage, which also
         * gets the original imagePath. The result arrives under REQUEST_EDIT.
         */
        fun launchEditForResult(fragment: K2ResultsFragment, imagePath: String) {
            fragment.startActivityForResult(Intent(fragment.requireContext(), AnnotateImageActivity::class.java).apply {
                putExtras(Bundle().apply {
                    putString(IMAGE_PATH, imagePath)
                    putBoolean(ANNOTATE_CONTROL, false)
                    putBoolean(VIEW_ONLY, false)
                })
            }, REQUEST_EDIT)
        }

    }

    /**
     * These are filled by the inject call in initContent, so nothing may read them before that
     * call.
     */
    @Inject lateinit var annotationComponent: ImageAnnotationComponent
    @Inject lateinit var imageFileHelper: ImageFileHelper
    @Inject lateinit var timeoutLockComponent: TimeoutLockComponent
    @Inject lateinit var backgroundExecutor: BackgroundExecutor
    @Inject lateinit var logger: Logger

    /**
     * Built in initContent only when the image file exists. Every tool callback reads it, so they
     * rely on initContent having reached that branch.
     */
    private lateinit var photoEditor: PhotoEditor
    private lateinit var brushPropertiesFragment: BrushPropertiesFragment
    /**
     * Holds the exit confirmation so that a later request can dismiss it first; dismissDialog
     * resets it to null.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * The progress dialog from showSending. It is dismissed in onPause, or before the error dialog
     * in resetView.
     */
    private var materialDialog: MaterialDialog? = null
    /**
     * Orientation at start; onConfigurationChanged reads it to choose which sensor orientation
     * family to allow.
     */
    private var originalOrientation: Int = Configuration.ORIENTATION_UNDEFINED
    private var imagePath: String? = null
    private var viewOnly: Boolean = false
    /**
     * Null until onCreateOptionsMenu runs. Until then setDownloadEnabled and downloadImage leave
     * the menu untouched.
     */
    private var menu: Menu? = null
    /**
     * Theme primary color for dialog text and buttons. It stays 0 until the last step of
     * initContent.
     */
    private var accentColor = 0

    override fun getLayoutResId(): Int
        = R.layout.activity_annotate_image

    /**
     * Sends the toolbar up arrow through onBackPressed, so it follows the same component flow as
     * the hardware back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Locks orientation with NOSENSOR before anything else, then injects dependencies. The inject
     * must come before the logger call below, because logger is a lateinit field filled by that
     * call.
     */
    override fun initContent() {
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setSupportActionBar(annotate_image_toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_imageannotation_back)
        supportActionBar?.title = ""
        originalOrientation = resources.configuration.orientation
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
        (applicationContext as K2Application).loggedInComponent.inject(this)
        brushPropertiesFragment = BrushPropertiesFragment()
        // Slider changes come back through the notify methods, which dispatch to the component.
        // The component then applies them through setBrushSize, setBrushColor and setBrushOpacity.
        brushPropertiesFragment.properties = this
        imagePath = intent?.extras?.getString(IMAGE_PATH)
        // photoEditor is assigned only when the path is non-empty and the file exists. The other
        // branch logs and closes the activity.
        if (imagePath.isNullOrEmpty() || !File(imagePath!!).exists()) {
            logger.logError(DevLoggingStandard.attachments, DevLoggingStandard.formAttachmentDownloadSucceeded, "Could not read selected Image from path: $imagePath. Please try again.")
            finish()
            return
        } else {
            imagePath?.let {
                logger.logInfo(DevLoggingStandard.attachments, DevLoggingStandard.formAttachmentDownloadSucceeded, "Loading image from path: $it")
                photoEditor = PhotoEditor
                    .Builder(this, photoEditorView, it)
                    .setTextPinchZoomable(true)
                    .build()
                // Tapping existing text reopens the text dialog with that text's current content
                // and color. The change goes straight to photoEditor.editText on that view, not
                // through annotationComponent.
                photoEditor.setOnTextChangedListener { textView: View, text: String, colorCode: Int ->
                    TextEditorDialogFragment
                        .show(this, text, colorCode)
                        .setOnTextAddedListener { inputText, newColorCode ->
                            photoEditor.editText(textView, inputText, newColorCode)
                        }
                }
            }
        }
        // A missing extra reads as false, so a launch without VIEW_ONLY gets the full editor.
        viewOnly = intent?.extras?.getBoolean(VIEW_ONLY) ?: false
        applyViewOnlyMode(viewOnly)

        setupClickListeners()
        // The workspace is set before the first action is dispatched. The view attach and timeout
        // lock attach happen later, in onResume.
        annotationComponent.initWorkspace(this)
        annotationComponent.dispatch(ImageAnnotationActions.InitImageAnnotation)
        timeoutLockComponent.setView(this)
        accentColor = ContextCompat.getColor(this, CustomThemeManager.getThemePackage(this).primaryColor)
    }

    /**
     * Encodes the current editor bitmap for saving; a null bitmap throws, and resetView catches
     * and reports it. The size check uses bitmap.byteCount, the uncompressed pixel memory. For
     * example, a 1000×1000 bitmap at 4 bytes per pixel reports 4,000,000 bytes, which is above
     * 2,048,000, so it takes the JPEG path whatever its encoded size.
     */
    private fun exportBitmapBytes(): ByteArray {
        val bitmap = photoEditor.getBitmap() ?: throw Exception("Could not extract bitmap data from image.")

        // ideally the size is 2000kb
        val imageSizeRequirement = 2000 * 1024

        val byteCount = bitmap.byteCount
        if (byteCount > imageSizeRequirement) {
            val compressSize = imageSizeRequirement

            // Start with 100% quality and keep reducing until the "new" byte count is below the compress size
            var quality = 100
            var byteArray: ByteArrayOutputStream = ByteArrayOutputStream()
            var compressedByteCount = compressSize
            // Qualities tried are 100, 95 and so on down to 15, at most 18 passes. After the pass
            // at 15 the counter drops to 10 and the loop stops, so the returned bytes can still be
            // at or above the limit.
            while((compressedByteCount >= compressSize) && (quality > 10)) {
                // Resetting the stream before each pass keeps only the latest encoding, so the
                // size check and the returned bytes come from the same quality level.
                byteArray.use {
                    it.flush()
                    it.reset()
                }

                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArray)
                compressedByteCount = byteArray.toByteArray().size

                quality -= 5
            }
            return byteArray.use { it.toByteArray() }
        } else {
            // Below the limit the bitmap is encoded once as PNG at full quality.
            val stream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            return stream.toByteArray()
        }
    }

    /**
     * Each tool button only dispatches an action. Highlighting and editor changes happen when the
     * component calls back into the view methods.
     */
    private fun setupClickListeners() {
        brushHolder.setOnClickListener {
            annotationComponent.dispatch(ImageAnnotationActions.OnBrushSelectorTapped)
        }
        eraserHolder.setOnClickListener {
            annotationComponent.dispatch(ImageAnnotationActions.OnEraserTapped)
        }
        textHolder.setOnClickListener {
            annotationComponent.dispatch(ImageAnnotationActions.OnAddTextTapped)
        }
        imgUndo.setOnClickListener {
            annotationComponent.dispatch(ImageAnnotationActions.OnUndoTapped)
        }
        imgRedo.setOnClickListener {
            annotationComponent.dispatch(ImageAnnotationActions.OnRedoTapped)
        }
    }

    /**
     * super is not called, so back never finishes the activity directly. The component, given
     * viewOnly, decides whether to exit, ask for confirmation or stay.
     */
    override fun onBackPressed() {
        annotationComponent.dispatch(ImageAnnotationActions.OnBackTapped(viewOnly))
    }

    /**
     * The first configuration change replaces initContent's NOSENSOR lock with a sensor lock in
     * the starting orientation's family. For example, a screen opened in landscape may then flip
     * to reverse landscape but never to portrait.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        requestedOrientation =  if (originalOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        }
        super.onConfigurationChanged(newConfig)
    }

    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.annotate_image_menu, menu)
        // menu is stored before MenuInflated is dispatched, so a setDownloadEnabled callback from
        // that action can find the download item. The action carries imagePath and the public
        // Downloads directory path.
        this.menu = menu
        menu.findItem(R.id.menu_image_annotation_done)?.isVisible = !viewOnly
        annotationComponent.dispatch(ImageAnnotationActions.MenuInflated(viewOnly, imagePath!!, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath))
        return true
    }

    /**
     * Only done and download dispatch actions; every item, including those two, still goes to
     * super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_image_annotation_done -> {
                annotationComponent.dispatch(ImageAnnotationActions.OnDoneTapped)
            }
            R.id.menu_image_annotation_download -> {
                annotationComponent.dispatch(ImageAnnotationActions.OnDownloadTapped)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only highlights the brush button; drawing mode turns on in showBrushControls.
     */
    override fun showBrushSelector() {
        updateToSelectedState(img_brush, txt_brush)
    }

    /**
     * Posted runnables run in order, so a clearActiveTool posted earlier runs first and leaves
     * only this tool highlighted.
     */
    private fun updateToSelectedState(image: ImageView, textView: TextView) {
        runOnMainThread {
            val color = ContextCompat.getColor(this, R.color.colorPrimary)
            textView.setTextColor(color)
            image.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        }
    }

    /**
     * Enables drawing before showing the fragment under its own tag.
     */
    override fun showBrushControls() {
        runOnMainThread {
            photoEditor.setBrushDrawingMode(true)
            brushPropertiesFragment.show(supportFragmentManager, brushPropertiesFragment.tag)
        }
    }
    
    /**
     * Converts the int from the properties callback to the float that photoEditor takes.
     */
    override fun setBrushSize(size: Int) {
        runOnMainThread {
            photoEditor.setBrushSize(size.toFloat())
        }
    }

    override fun setBrushColor(colorCode: Int) {
        runOnMainThread {
            photoEditor.setBrushColor(colorCode)
        }
    }
    
    override fun setBrushOpacity(opacity: Int) {
        runOnMainThread {
            photoEditor.setOpacity(opacity)
        }
    }

    override fun undo() {
        runOnMainThread {
            photoEditor.undo()
        }
    }

    override fun redo() {
        runOnMainThread {
            photoEditor.redo()
        }
    }    

    /**
     * Called by brushPropertiesFragment. These only report to the component, which applies the
     * value through the matching set method above.
     */
    override fun notifyBrushSizeChanged(size: Int) {
        annotationComponent.dispatch(ImageAnnotationActions.OnBrushSizeChanged(size))
    }
    
    override fun notifyBrushColorChanged(colorCode: Int) {
        annotationComponent.dispatch(ImageAnnotationActions.OnBrushColorChanged(colorCode))
    }
    
    override fun notifyBrushOpacityChanged(opacity: Int) {
        annotationComponent.dispatch(ImageAnnotationActions.OnBrushOpacityChanged(opacity))
    }

    override fun showEraserControls() {
        runOnMainThread {
            // The eraser tool turns the brush's strokes into eraser strokes through clearAll.
            photoEditor.clearAll()
        }
    }
    
    /**
     * Highlight only; the editor change for the eraser happens in showEraserControls.
     */
    override fun activateEraser() {
        updateToSelectedState(img_eraser, txt_eraser)
    }

    override fun showTextEditor() {
        updateToSelectedState(img_text, txt_text)
        runOnMainThread {
            // Brush drawing is turned off after the text tool highlight.
            photoEditor.disableBrushDrawing()
        }
    }

    /**
     * New text reaches photoEditor only after a round trip: OnTextAdded goes to the component,
     * which calls addText. Editing existing text skips the component.
     */
    override fun showTextOptions() {
        runOnMainThread {
            TextEditorDialogFragment
                .show(this)
                .setOnTextAddedListener { inputText, colorCode ->
                    annotationComponent.dispatch(ImageAnnotationActions.OnTextAdded(inputText, colorCode))
                }
        }
    }

    override fun addText(inputText: String, colorCode: Int) {
        runOnMainThread {
            photoEditor.addText(inputText, colorCode)
        }
    }

    /**
     * Resets all three tool buttons to the neutral color; photoEditor's mode is left as it is.
     */
    override fun clearActiveTool() {
        runOnMainThread {
            val color = ContextCompat.getColor(this, R.color.colorSecondaryDarkText)
            img_brush.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            txt_brush.setTextColor(color)
            img_eraser.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            txt_eraser.setTextColor(color)
            img_text.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            txt_text.setTextColor(color)
        }
    }

    /**
     * The posted dismiss runs before the posted creation, so the old dialog is closed and the
     * field cleared before it is reassigned. The dialog is not cancelable, so only Exit or Cancel
     * closes it, and each dispatches to the component.
     */
    override fun showExitConfirmation() {
        if (alertDialog != null) {
            dismissDialog()
        }
        runOnMainThread {
            val dialogBuilder = AlertDialog.Builder(this)
            dialogBuilder.setTitle(getString(R.string.image_annotation_confirm_exit))
            dialogBuilder.setMessage(getString(R.string.image_annotation_confirm_exit_message))
            dialogBuilder.setPositiveButton(getString(R.string.exit)) { _, _ ->
                annotationComponent.dispatch(ImageAnnotationActions.OnExitConfirmed)
            }
            dialogBuilder.setNegativeButton(getString(R.string.cancel)) { _, _ ->
                annotationComponent.dispatch(ImageAnnotationActions.OnExitCancelled)
            }
            dialogBuilder.setCancelable(false) // setting false so that dialog cannot dismiss on tap anywhere outside its dimensions
            alertDialog = dialogBuilder.create()
            // getButton returns the buttons only once the dialog is shown, so the accent color is
            // applied in the show listener.
            alertDialog?.setOnShowListener {
                alertDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(accentColor)
                alertDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(accentColor)
            }
            alertDialog?.show()
        }
    }

    /**
     * Runs on backgroundExecutor, so bitmap export and file writing stay off the main thread. If
     * the export or imageFileHelper throws, no result is set, the error is logged and an error
     * dialog appears while the activity stays open. On success, finish leads to onPause, which
     * dismisses the progress dialog.
     */
    override fun resetView() {
        backgroundExecutor.execute {
            var errorOccurred = false
            try {
                // Target is an attachments folder directly inside filesDir, so mkdir only needs to
                // create the last segment.
                val newExternalPath = File(filesDir.path + File.separator + "attachments" + File.separator)
                if (!newExternalPath.exists()) {
                    newExternalPath.mkdir()
                }
                var storedImagePath: String?
                if (intent?.extras?.getBoolean(ANNOTATE_CONTROL) == true) {
                    storedImagePath = imageFileHelper.saveAnnotatedImageData(newExternalPath, exportBitmapBytes())
                } else {
                    storedImagePath = imageFileHelper.saveAnnotatedImage(newExternalPath, exportBitmapBytes(), imagePath!!)
                }
                runOnMainThread {
                    val result = Intent()
                    // The caller reads the stored path under imageAnnotatedFilenameKey; whatever
                    // imageFileHelper returned, null included, is passed on.
                    result.putExtra(Constants.instance.imageAnnotatedFilenameKey, storedImagePath)
                    setResult(Activity.RESULT_OK, result)
                    finish()
                }
            } catch (e: Exception) {
                errorOccurred = true
                logger.logError(DevLoggingStandard.attachments, DevLoggingStandard.formAttachmentDownloadSucceeded, "Error while sending image to Web View.")
            }
            // The error dialog is built after the try/catch, still on the background thread, and
            // only its UI work is posted to the main looper.
            if (errorOccurred) {
                runOnMainThread {
                    materialDialog?.dismiss()
                    MaterialDialog.Builder(this)
                        .content(R.string.error_internal)
                        .positiveText(R.string.okay_string)
                        .positiveColor(accentColor)
                        .cancelable(true)
                        .autoDismiss(true).show()
                }
            }
        }
    }

    override fun exitAnnotation() {
        runOnMainThread {
            finish()
        }
    }

    /**
     * Posted, so the field is cleared after any dialog work queued earlier.
     */
    override fun dismissDialog() {
        runOnMainThread {
            alertDialog?.dismiss()
            alertDialog = null
        }
    }

    /**
     * Neither cancelable nor auto-dismissed: it stays open until onPause or the error path in
     * resetView dismisses it.
     */
    override fun showSending() {
        runOnMainThread {
            materialDialog = MaterialDialog.Builder(this)
                .content(resources.getString(R.string.image_annotation_processing_dialog))
                .progress(true, 0)
                .cancelable(false)
                .autoDismiss(false)
                .show()
        }
    }

    /**
     * Runs on the calling thread, unlike most callbacks here, and does nothing while menu is null.
     */
    override fun setDownloadEnabled(enabled: Boolean) {
        menu?.findItem(R.id.menu_image_annotation_download)?.isVisible = enabled
    }

    /**
     * Only hides the tool bars; false keeps the layout defaults. The done item is handled
     * separately in onCreateOptionsMenu.
     */
    private fun applyViewOnlyMode(enabled: Boolean) {
        if(enabled) {
            annotate_image_undo_bar.visibility = View.GONE
            editImageTools.visibility = View.GONE
        }
    }

    /**
     * With attachView here and unsubscribe in onPause, component callbacks reach the view only
     * while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        hideCachingStatus()
        annotationComponent.attachView(this)
        timeoutLockComponent.attach(this)
    }

    override fun onPause() {
        super.onPause()
        annotationComponent.unsubscribe()
        timeoutLockComponent.detach()
        materialDialog?.dismiss()
    }

    override fun onAutoFedAuthComplete() { }

    override fun showLock() {
        runOnMainThread {
            AppLockActivity.start(this)
        }
    }

    /**
     * Without WRITE_EXTERNAL_STORAGE it only requests the permission and copies nothing, so the
     * user must tap download again. It copies the file at imagePath, not the edited bitmap, to
     * Downloads under its last path segment, overwriting any same-named file. For example,
     * ".../attachments/photo.jpg" becomes "Downloads/photo.jpg". After a successful copy the
     * download item is hidden.
     */
    override fun downloadImage() {
        runOnMainThread {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestAppPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            } else {
                imagePath?.let {
                    val sourceFile = File(it)
                    val fileName = it.substringAfterLast("/")
                    val targetFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath + File.separator + fileName)
                    sourceFile.copyTo(targetFile, true)
                    if (targetFile.exists()) {
                        logger.logInfo(DevLoggingStandard.attachments, DevLoggingStandard.formAttachmentDownloadSucceeded, "Image '$fileName' has been copied to the 'Downloads' folder.")
                        menu?.findItem(R.id.menu_image_annotation_download)?.isVisible = false
                    } else {
                        logger.logError(DevLoggingStandard.attachments, DevLoggingStandard.formAttachmentDownloadSucceeded, "Could not determine mimeType for file $fileName. Image has not been copied to the 'Downloads' folder.")
                    }
                }
            }
        }
    }

    /**
     * Always posts, even from the main thread, so the function runs on a later looper pass; posted
     * functions run in the order they were posted.
     */
    private fun runOnMainThread(function: () -> Unit) {
        Handler(Looper.getMainLooper()).post {
            function()
        }
    }

}
