/*
 * Screen operations ImageAnnotationComponent invokes for each reduced state. On start and before
 * most tool changes it calls clearActiveTool, and it calls resetView 300 ms after showSending.
 */
package com.k2.domain.features.image_annotation

/**
 * Defines View actions when states are updated
 */
interface ImageAnnotationView {
    fun clearActiveTool()
    fun showBrushSelector()
    fun showBrushControls()
    fun activateEraser()
    fun showEraserControls()
    fun showTextEditor()
    fun showTextOptions()
    fun undo()
    fun redo()
    fun showExitConfirmation()
    fun dismissDialog()
    fun exitAnnotation()
    fun showSending()
    fun setBrushColor(colorCode: Int)
    fun setBrushOpacity(opacity: Int)
    fun setBrushSize(size: Int)
    fun addText(inputText: String, colorCode: Int)
    fun resetView()
    fun setDownloadEnabled(enabled: Boolean)
    fun downloadImage()
}
