package com.k2.workspace.features.forms.taskform.annotateimage.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.k2.workspace.R

/**
 * Overlay view that records strokes as LinePath copies. drawnPaths is what gets painted, and
 * undonePaths holds strokes removed by redo() until undo() restores them.
 */
class BrushDrawingView : View {
    private var hasBrushDrawingMode: Boolean = false
    private var paint: Paint? = null
    private val drawnPaths = ArrayList<LinePath>()
    private val undonePaths = ArrayList<LinePath>()
    private var path: Path? = null
    private var lastX: Float = 0f
    private var lastY: Float = 0f
    private var bitmapCanvas: Canvas? = null
    private var brushViewRemovedListener: ((brushDrawingView: BrushDrawingView) -> Unit)? = null
    private var brushViewAddedListener: ((brushDrawingView: BrushDrawingView) -> Unit)? = null

    private var brushSize = BRUSH_RADIUS
    private var eraserSize = ERASER_RADIUS
    /**
     * 0.7 * 255 = 178.5, which truncates to an alpha of 178.
     */
    private var opacity = (0.7 * 255).toInt()

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        // Set up paint settings
        initPaint()
    }

    /**
     * Draws all finished paths, then the stroke in progress.
     *
     * @param canvas Canvas the paths are drawn on.
     */
    override fun onDraw(canvas: Canvas) {
        for (linePath in drawnPaths) {
            canvas.drawPath(linePath.path, linePath.paint)
        }
        // The stroke in progress is drawn last so it appears above the finished strokes.
        canvas.drawPath(path!!, paint!!)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Backing bitmap for the stroke canvas
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        bitmapCanvas = Canvas(bitmap)
    }

    /**
     * Switches to eraser mode: eraser-sized strokes that clear pixels.
     */
    internal fun enableEraser() {
        hasBrushDrawingMode = true

        paint?.strokeWidth = eraserSize
        paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    /**
     * Extends the current stroke with a quadratic curve once the touch has moved
     * at least touchTolerance.
     *
     * @param xStrokeLoc Float Controlling point on x axis.
     * @param yStrokeLoc Float Controlling point on y axis.
     */
    internal fun continueStroke(xStrokeLoc: Float, yStrokeLoc: Float) {
        val dx = Math.abs(xStrokeLoc - lastX)
        val dy = Math.abs(yStrokeLoc - lastY)

        // Moves under touchTolerance in both axes are ignored, and lastX/lastY stay put. Small
        // moves therefore add up until one axis reaches the tolerance.
        if (dx >= touchTolerance || dy >= touchTolerance) {
            // The curve uses the last point as control and ends at the midpoint. From (0,0) a
            // touch at (10,4) curves to (5,2), which smooths the line.
            path!!.quadTo(lastX, lastY, (xStrokeLoc + lastX) / 2, (yStrokeLoc + lastY) / 2)
            lastX = xStrokeLoc
            lastY = yStrokeLoc
        }
    }

    /**
     * Disables drawing on touch.
     */
    internal fun disableDrawing() {
        hasBrushDrawingMode = false
    }

    /**
     * Starts a new stroke on canvas
     *
     * @param startXLocation Float Touch point on x axis.
     * @param startYLocation Float Touch point on y axis.
     */
    internal fun startStroke(startXLocation: Float, startYLocation: Float) {
        //clear forward list
        undonePaths.clear()
        // Starting a stroke clears undonePaths, so strokes removed by redo() cannot be brought
        // back after new drawing.
        path!!.reset()
        path!!.moveTo(startXLocation, startYLocation)
        lastX = startXLocation
        lastY = startYLocation
    }

    /**
     * Moves the most recently undone path back onto the stack of drawnPaths.
     *
     * @return boolean Undone paths stack has or not any items left in it.
     */
    internal fun undo(): Boolean {
        // The added listener fires even when nothing was moved. The result tells whether
        // undonePaths still holds strokes.
        if (undonePaths.size > 0) {
            drawnPaths.add(undonePaths.removeAt(undonePaths.size - 1))
            invalidate()
        }
        brushViewAddedListener?.invoke(this)
        return undonePaths.size != 0
    }

    /**
     * Enables brush drawing on touch with a fresh path and brush paint settings.
     */
    internal fun enableBrushMode() {
        hasBrushDrawingMode = true
        // This replaces any stroke in progress and resets the xfermode to SRC_OVER, which leaves
        // eraser mode. Color is kept.
        path = Path()

        paint?.isAntiAlias = true
        paint?.isDither = true
        paint?.style = Paint.Style.STROKE
        paint?.strokeJoin = Paint.Join.ROUND
        paint?.strokeCap = Paint.Cap.ROUND
        paint?.strokeWidth = brushSize
        paint?.alpha = opacity
        paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
    }

    internal fun initPaint() {
        // The hardware layer makes CLEAR and DARKEN blend against this view's own pixels rather
        // than the views beneath it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null)
        paint = Paint()
        path = Path()
        paint?.isAntiAlias = true
        paint?.isDither = true
        paint?.color = ContextCompat.getColor(context, R.color.yellow)
        paint?.style = Paint.Style.STROKE
        paint?.strokeJoin = Paint.Join.ROUND
        paint?.strokeCap = Paint.Cap.ROUND
        paint?.strokeWidth = brushSize
        paint?.alpha = opacity
        // DARKEN applies only until enableBrushMode switches the paint to SRC_OVER.
        paint?.xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN)
        // The view stays hidden until setBrushDrawingMode(true).
        visibility = View.GONE
    }

    /**
     * Ends current stroke on canvas
     */
    internal fun endStroke() {
        path!!.lineTo(lastX, lastY)
        bitmapCanvas!!.drawPath(path!!, paint!!)

        // Push the path into drawnPaths
        drawnPaths.add(LinePath(path!!, paint!!))

        // LinePath copies the path and paint, so this new Path and later paint changes leave
        // finished strokes unchanged.
        path = Path()

        brushViewAddedListener?.invoke(this)
    }

    /**
     * Decides on which type of action is going to be executed on drawing listener
     *
     * @param event Motion event that is got from onTouch event.
     * @return Boolean true if the event was handled in drawing mode
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (hasBrushDrawingMode) {
            val xStrokeLoc = event.x
            val yStrokeLoc = event.y

            when (event.action) {
                MotionEvent.ACTION_DOWN -> startStroke(xStrokeLoc, yStrokeLoc)
                MotionEvent.ACTION_MOVE -> continueStroke(xStrokeLoc, yStrokeLoc)
                MotionEvent.ACTION_UP -> endStroke()
            }

            invalidate()
            // Returning true after ACTION_DOWN keeps the MOVE and UP events coming to this view.
            return true
        }
        return false
    }

    /**
     * Sets brush color will only affect brush mode.
     *
     * @param color @ColorInt int
     */
    internal fun setBrushColor(@ColorInt color: Int) {
        paint!!.color = color
        // Setting the color also replaces the paint's alpha, and enableBrushMode then reapplies
        // opacity.
        setBrushDrawingMode(true)
    }

    /**
     * Turns on/off brush drawing mode
     *
     * @param brushDrawingMode boolean Enable/Disable brush drawing mode
     */
    internal fun setBrushDrawingMode(brushDrawingMode: Boolean) {
        // Passing false only stops touch drawing. The view stays visible and the paint is
        // unchanged.
        this.hasBrushDrawingMode = brushDrawingMode
        if (brushDrawingMode) {
            visibility = View.VISIBLE
            enableBrushMode()
        }
    }

    /**
     * Sets the brush stroke width and turns brush mode on.
     *
     * @param size float
     */
    internal fun setBrushSize(size: Float) {
        brushSize = size
        this.setBrushDrawingMode(true)
    }

    /**
     * Sets the brush alpha and turns brush mode on.
     *
     * @param opacity int alpha value
     */
    internal fun setOpacity(opacity: Int) {
        this.opacity = opacity
        this.setBrushDrawingMode(true)
    }

    /**
     * Inner class that describes a single brush stroke.
     */
    inner class LinePath
    /**
     * Default class constructor.
     *
     * @param drawPath   Path Specifies single drawn path.
     * @param drawPaints Paint Specifies paint settings for the path.
     */
        (drawPath: Path, drawPaints: Paint) {
        val path: Path = Path(drawPath)
        val paint: Paint = Paint(drawPaints)
    }

    fun setBrushViewRemovedListener(callback: (brushDrawingView: BrushDrawingView) -> Unit) {
        this.brushViewRemovedListener = callback
    }

    fun setBrushViewAddedListener(callback: (brushDrawingView: BrushDrawingView) -> Unit) {
        this.brushViewAddedListener = callback
    }

    /**
     * Removes an item from the stack of drawnPaths.
     *
     * @return boolean Paths stack has or not any items left in it.
     */
    internal fun redo(): Boolean {
        // The removed listener fires even when nothing was moved. The result tells whether
        // drawnPaths still holds strokes.
        if (drawnPaths.size > 0) {
            undonePaths.add(drawnPaths.removeAt(drawnPaths.size - 1))
            invalidate()
        }
        brushViewRemovedListener?.invoke(this)
        return drawnPaths.size != 0
    }

    companion object {
        private const val BRUSH_RADIUS = 25f

        private const val ERASER_RADIUS = 30f

        /**
         * touchTolerance is shared by every instance, because it lives in the companion object.
         */
        internal var touchTolerance = 4f
    }

    internal fun getBrushDrawingMode(): Boolean {
        return hasBrushDrawingMode
    }

    internal fun getBrushSize(): Float {
        return brushSize
    }

    internal fun getBrushColor(): Int {
        return paint!!.color
    }
}
