package com.k2.workspace.features.forms.taskform.annotateimage.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.exifinterface.media.ExifInterface
import com.k2.workspace.R
import java.util.concurrent.CountDownLatch

class PhotoEditor private constructor(builder: Builder) {

    private val context: Context = builder.context
    private val container: RelativeLayout = builder.container
    private val source: ImageView = builder.source
    private val deleteView: View? = builder.deleteView
    private val brushDrawingView: BrushDrawingView? = builder.brushDrawingView
    private val textPinchZoomable: Boolean = builder.textPinchZoomable

    /* Inflates the views that hold added text */
    private val layoutInflater: LayoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

    private val undoViews: ArrayList<View> = ArrayList()
    private val redoViews: ArrayList<View> = ArrayList()

    /**
     * Called with the text view, its text and its color when a text view is double-tapped
     */
    private var textListener: ((View, String, Int) -> Unit)? = null

    /**
     * The builder's brush view is asserted non-null here, so building without one throws. Undo and
     * redo entries from brush drawing reach the stacks only through these two listeners.
     */
    init {
        brushDrawingView!!.setBrushViewAddedListener { view ->
            if(redoViews.size>0){
                redoViews.removeAt(redoViews.size-1)
            }
            undoViews.add(view)
        }

        brushDrawingView.setBrushViewRemovedListener { _ ->
            if(undoViews.size>0){
                val view = undoViews.removeAt(undoViews.size-1)
                // Only non-brush views are detached from the container. A brush entry stays
                // attached and just moves to the redo stack.
                if(view !is BrushDrawingView) {
                    container.removeView(view)
                }
                redoViews.add(view)
            }
        }
    }

    fun clearAll() {
        brushDrawingView?.enableEraser()
    }

    /**
     * Sets the size of the paint brush or eraser when in drawing mode.
     *
     * @param size refers to the stroke width of the line you draw
     */
    fun setBrushSize(size: Float) {
        brushDrawingView?.setBrushSize(size)
    }

    /**
     * Sets the color of paint brush when in drawing mode.
     *
     * @param color Color value that you want to paint on your image
     */
    fun setBrushColor( @ColorInt  color: Int) {
        brushDrawingView?.setBrushColor(color)
    }

    private fun addViewToParent(view: View) {
        // Adding to the container and pushing onto the undo stack happen together on the main
        // thread, after this method has returned.
        runOnUiThread {
            val params = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
            container.addView(view, params)
            undoViews.add(view)
        }
    }

    /**
     * Changes the text and color of a text view already added to the image.
     *
     * @param view the added text view
     * @param inputText new text
     * @param colorCode color code for text
     */
    fun editText(view: View, inputText: String, colorCode: Int) {
        runOnUiThread {
            val inputTextView: TextView? = view.findViewById(R.id.tvPhotoEditorText)
            // Edits apply only to views still on the undo stack. Empty text is ignored, leaving
            // the old text in place.
            if (inputTextView != null && undoViews.contains(view) && !inputText.isEmpty()) {
                inputTextView.text = inputText
                inputTextView.setTextColor(colorCode)
                container.updateViewLayout(view, view.layoutParams)
                val i = undoViews.indexOf(view)
                if (i > -1) undoViews[i] = view
            }
        }
    }

    /**
     * Adds editable text to the image.
     *
     * @param text text that you want to add
     * @param textColor color code for text
     */
    @SuppressLint("ClickableViewAccessibility")
    fun addText(text: String, textColor: Int) {
        brushDrawingView?.setBrushDrawingMode(false)
        val view: View? = createTextView()
        val textInputTv = view!!.findViewById<TextView>(R.id.tvPhotoEditorText)!!
        val imgClose = view.findViewById<ImageView>(R.id.imgPhotoEditorClose)!!
        val frmBorder = view.findViewById<FrameLayout>(R.id.frmBorder)!!
        textInputTv.text = text
        textInputTv.setTextColor(textColor)
        val mTouchListener: MultiTouchListener = newTouchListener()
        mTouchListener.setOnSingleTapListener {
            // The border's tag holds whether the border is shown, and null counts as hidden. Each
            // tap flips the border and the close button together.
            val isBackgroundVisible =
                if (frmBorder.tag != null) frmBorder.tag as Boolean else false
            frmBorder.setBackgroundResource(if (isBackgroundVisible) 0 else R.drawable.rounded_border_text_view)
            imgClose.visibility = if (isBackgroundVisible) View.GONE else View.VISIBLE
            frmBorder.tag = !isBackgroundVisible
        }

        mTouchListener.setOnDoubleTapListener {
            val inputText = textInputTv.text.toString()
            val currentTextColor = textInputTv.currentTextColor

            // Nothing happens on double tap until a listener has been set.
            textListener?.invoke(view, inputText, currentTextColor)
        }

        view.setOnTouchListener(mTouchListener)
        addViewToParent(view)
    }

    /**
     * This always posts, even when already on the main thread, so the work runs later and never
     * inline.
     */
    private fun runOnUiThread(function: () -> Unit) {
        val handler = Handler( Looper.getMainLooper())
        handler.post(function)
    }

    /**
     * Setup the listener which acts like a callback when you double click
     * a text so that you can get the current text and color and manipulate
     * over them
     *
     * @param callback receives the text view, its text and its color
     */
    fun setOnTextChangedListener( callback:  (View, String, Int) -> Unit) {
        textListener = callback
    }

    /**
     * Set this to true to start drawing on the [BrushDrawingView] with your
     * provided configuration
     *
     * @param brushDrawingMode pass true to enable brush mode
     */
    fun setBrushDrawingMode(brushDrawingMode: Boolean) {
        brushDrawingView?.setBrushDrawingMode(brushDrawingMode)
    }

    fun disableBrushDrawing() {
        brushDrawingView?.disableDrawing()
    }

    /**
     * Sets the opacity of paint brush when in drawing mode.
     *
     * @param opacity opacity in percent
     */
    fun setOpacity(opacity: Int) {
        var opacity = opacity
        // Percent is scaled to 0..255 and truncated. For example, 50 gives 127 and 100 gives 255.
        opacity = (opacity / 100.0 * 255.0).toInt()
        brushDrawingView?.setOpacity(opacity)
    }

    /**
     * This removes the given view from anywhere in the undo stack, not just the top, and makes it
     * redoable.
     */
    private fun viewUndo(removedView: View) {
        runOnUiThread {
            if (undoViews.size > 0) {
                if (undoViews.contains(removedView)) {
                    container.removeView(removedView)
                    undoViews.remove(removedView)
                    redoViews.add(removedView)
                }
            }
        }
    }

    /**
     * Returns the edited image as a bitmap, or null if it can't be created
     */
    fun getBitmap(): Bitmap? {
        if (container == null) {
            return null
        }
        var b: Bitmap? = null
        try {
            // hide the text helper boxes
            clearTextHelperBoxes()
            val bmp: Bitmap = Bitmap.createBitmap(container.width!!, container.height!!, Bitmap.Config.ARGB_8888)
            val canvas: Canvas = Canvas(bmp)!!
            container.draw(canvas)
            val location = IntArray(2) //get 2d screen position of the ImageView
            source.getLocationOnScreen(location)
            val containerLocation = IntArray(2)
            container.getLocationOnScreen(containerLocation)
            // The crop skips the leftmost pixel column and starts at the image's top within the container. A
            // zero-size container or source makes createBitmap throw, which is caught and yields
            // null.
            b = Bitmap.createBitmap(bmp, 1, location[1] - containerLocation[1], source!!.width - 1, source.height!!)
        } catch (e: Exception) {
        }
        return b
    }

    /**
     * This will clear the border and close view that appears when you click
     * [TextView] in the photo editor
     */
    private fun clearTextHelperBoxes() {
        val cleared = CountDownLatch(1)
        runOnUiThread {
            val childCount: Int = container.childCount
            // Children without these ids, such as the source image and brush view, find nothing
            // and are skipped.
            for (i in 0 until childCount) {
                val child: View = container.getChildAt(i)
                val frmBorder: FrameLayout? = child.findViewById<FrameLayout>(R.id.frmBorder)
                frmBorder?.setBackgroundResource(0)
                val close: ImageView? = child.findViewById<ImageView>(R.id.imgPhotoEditorClose)
                close?.visibility = View.GONE
            }
            cleared.countDown()
        }
        // getBitmap runs off the main thread and draws only once the helpers are hidden.
        if (Looper.myLooper() != Looper.getMainLooper()) cleared.await()
    }

    /**
     * Inflates the view that holds an added text; its close button removes it again
     */
    private fun createTextView(): View? {
        // The view is inflated with no parent, so its layout params come from addViewToParent.
        val rootView: View = layoutInflater.inflate(R.layout.view_photo_editor_text, null)
        val txtText: TextView? = rootView.findViewById(R.id.tvPhotoEditorText)
        if (txtText != null) txtText.gravity = Gravity.CENTER
        val imgClose: ImageView? = rootView.findViewById(R.id.imgPhotoEditorClose)
        // Closing goes through viewUndo, so a closed text can be brought back with redo.
        imgClose?.setOnClickListener { viewUndo(rootView) }
        return rootView
    }

    /**
     * This will give you new instance of the [MultiTouchListener]
     * for every added view
     */
    private fun newTouchListener(): MultiTouchListener {
        return MultiTouchListener(deleteView, source, textPinchZoomable)
    }

    /**
     * Redo will perform redo operation on the previous performed undo operation.
     */
    fun redo(): Boolean {
        val redoSize: Int = redoViews.size
        if (redoSize > 0) {

            val view = redoViews[redoSize-1]
            // A brush entry is delegated to the brush view and stays on this stack here. Its
            // result is returned as is.
            if(view is BrushDrawingView){
                return brushDrawingView?.redo() == true
            }

            runOnUiThread{
                redoViews.removeAt(redoViews.size-1)
                container.addView(view)
                undoViews.add(view)
            }
        }
        // The posted removal hasn't run yet, so this reflects the redo stack as it was before this
        // call.
        return redoViews.size != 0
    }

    /**
     * Undo will perform undo operation on the previous changes performed by you.
     */
    fun undo(): Boolean {

        val undoSize: Int = undoViews.size
        if (undoSize > 0) {
            val view = undoViews[undoSize-1]
            // Brush entries are delegated the same way as in redo.
            if(view is BrushDrawingView){
                return brushDrawingView?.undo() == true
            }
            runOnUiThread{
                undoViews.removeAt(undoViews.size-1)
                container.removeView(view)
                redoViews.add(view)
            }
        }
        // The posted removal hasn't run yet, so this reflects the undo stack as it was before this
        // call.
        return undoViews.size != 0
    }

    class Builder(val context: Context, photoEditorView: PhotoEditorView, pathToImage: String) {

        val container: RelativeLayout = photoEditorView
        val source: ImageView
        val brushDrawingView: BrushDrawingView?
        var deleteView: View? = null
        var textPinchZoomable: Boolean = true

        init {
            // ExifInterface throws IOException if the file can't be read.
            val orientation = ExifInterface(pathToImage).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED
            )

            // decodeFile returns null when the file can't be decoded.
            val bitmap = BitmapFactory.decodeFile(pathToImage)

            // Only the three plain rotations are corrected. Mirrored, transposed and undefined
            // orientations are shown as decoded.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    val bmRotated = rotateBitmap(bitmap, 90f)
                    photoEditorView.source!!.setImageBitmap(bmRotated)
                }
                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    val bmRotated = rotateBitmap(bitmap, 180f)
                    photoEditorView.source!!.setImageBitmap(bmRotated)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    val bmRotated = rotateBitmap(bitmap, 270f)
                    photoEditorView.source!!.setImageBitmap(bmRotated)
                }
                else -> photoEditorView.source!!.setImageBitmap(bitmap)
            }
            source = photoEditorView.source!!
            brushDrawingView = photoEditorView.brushDrawingView
        }

        /**
         * A 90 or 270 degree turn swaps the dimensions, so 4000x3000 becomes 3000x4000. Filtering
         * smooths the resampled pixels.
         */
        private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
            val matrix = Matrix().apply { postRotate(degrees)}
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }

        fun setTextPinchZoomable(textPinchZoomable: Boolean) : Builder {
            this.textPinchZoomable = textPinchZoomable
            return this
        }

        fun build(): PhotoEditor {
            return PhotoEditor(this)
        }

    }
}
