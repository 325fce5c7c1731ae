package com.k2.domain.features.image_annotation

/**
 * State class handling updates for Image Annotation workspace, produced by [ImageAnnotationReducer]
 */
sealed class ImageAnnotationState {

    /**
     * Indicates no state for the reducer.
     */
    object None : ImageAnnotationState()

    /**
     * Indicates activity was started
     */
    object ActivityStarted: ImageAnnotationState()

    /**
     * Indicates the tool bar menu has been inflated
     */
    data class MenuInflated(
        val viewOnlyMode: Boolean,
        val imagePath: String,
        val downloadsPath: String?
    ): ImageAnnotationState()

    /**
     * Indicates the brush selector was tapped
     */
    object DisplayBrushSelector : ImageAnnotationState()

    /**
     * Indicates the eraser was tapped, and the tool has been activated.
     */
    object ActivateEraser : ImageAnnotationState()

    /**
     * Indicates the user has requested to view the text editor.
     */
    object DisplayTextEditor: ImageAnnotationState()

    /**
     * Indicates the user has selected to undo a prior action.
     */
    object UndoAction: ImageAnnotationState()

    /**
     * Indicates the user has selected to redo an action previously undone.
     */
    object RedoAction: ImageAnnotationState()

    /**
     * Indicates the user has selected to exit the image annotation.
     */
    object DisplayExitConfirmationDialog : ImageAnnotationState()

    /**
     * Indicates the image annotation should be exited.
     */
    object ExitImageAnnotation : ImageAnnotationState()

    /**
     * Indicates the user wants to report the current image as an annotated version.
     */
    object SendImageToWebView : ImageAnnotationState()

    /**
     * Indicates the cancelled exit confirmation was selected, and the dialog may be dismissed.
     */
    object DismissDialog: ImageAnnotationState()

    /**
     * Indicates the brush color was updated
     */
    data class UpdateBrushColor(val colorCode: Int) : ImageAnnotationState()

    /**
     * Indicates the brush opacity was updated
     */
    data class UpdateBrushOpacity(val opacity: Int): ImageAnnotationState()

    /**
     * Indicates the brush size was updated
     */
    data class UpdateBrushSize(val size: Int): ImageAnnotationState()

    /**
     * Indicates text was added to the annotated image
     */
    data class AddText(
        val inputText: String,
        val colorCode: Int
    ): ImageAnnotationState()

    /**
     * Indicates the download button was tapped
     */
    object OnDownloadTapped : ImageAnnotationState()
}
