/*
 * Converts each image annotation action into a new ImageAnnotationBaseState for the Suas store.
 * Each handled action copies the incoming state and replaces only imageAnnotationState with a
 * command state, which ImageAnnotationComponent.update turns into view calls. Actions that carry
 * data pass it into the new state unchanged, while argument-free actions map to object states.
 * Back taps branch on view-only mode, and actions this reducer does not handle return null to
 * signal no change.
 */
package com.k2.domain.features.image_annotation

import com.k2.domain.features.image_annotation.ImageAnnotationActions.InitImageAnnotation
import com.k2.domain.features.image_annotation.ImageAnnotationActions.MenuInflated
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnAddTextTapped
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnBackTapped
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnBrushColorChanged
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnBrushOpacityChanged
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnBrushSelectorTapped
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnBrushSizeChanged
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnDoneTapped
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnDownloadTapped
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnEraserTapped
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnExitCancelled
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnExitConfirmed
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnRedoTapped
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnTextAdded
import com.k2.domain.features.image_annotation.ImageAnnotationActions.OnUndoTapped
import zendesk.suas.Action
import zendesk.suas.Reducer

/**
 * Reduces an [ImageAnnotationState] based on the incoming [ImageAnnotationBaseState] and [Action]
 */
class ImageAnnotationReducer : Reducer<ImageAnnotationBaseState>() {

    /**
     * The store starts from the default-constructed base state.
     */
    override fun getInitialState(): ImageAnnotationBaseState {
        return ImageAnnotationBaseState()
    }

    /**
     * Each branch uses copy, so any other fields of the base state survive every action.
     */
    override fun reduce(state: ImageAnnotationBaseState, action: Action<*>): ImageAnnotationBaseState? {
        when (action) {
            is InitImageAnnotation -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.ActivityStarted)
            }
            is MenuInflated -> {
                // Passes the mode and both paths through so that update can decide whether the
                // image has already been downloaded.
                return state.copy(
                    imageAnnotationState = ImageAnnotationState.MenuInflated(
                        action.viewOnlyMode,
                        action.imagePath,
                        action.downloadsPath
                    )
                )
            }
            is OnBrushSelectorTapped -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.DisplayBrushSelector)
            }
            is OnEraserTapped -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.ActivateEraser)
            }
            is OnAddTextTapped -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.DisplayTextEditor)
            }
            is OnUndoTapped -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.UndoAction)
            }
            is OnRedoTapped -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.RedoAction)
            }
            is OnBackTapped -> {
                // In view-only mode the screen exits at once; otherwise a confirmation dialog is
                // shown, and its answer comes back as OnExitConfirmed or OnExitCancelled.
                return if (action.viewOnlyMode) {
                    state.copy(imageAnnotationState = ImageAnnotationState.ExitImageAnnotation)
                } else {
                    state.copy(imageAnnotationState = ImageAnnotationState.DisplayExitConfirmationDialog)
                }
            }
            is OnExitConfirmed -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.ExitImageAnnotation)
            }
            is OnDoneTapped -> {
                // The component reacts to this state by dismissing any dialog, showing progress
                // and resetting the view 300 ms later.
                return state.copy(imageAnnotationState = ImageAnnotationState.SendImageToWebView)
            }
            is OnExitCancelled -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.DismissDialog)
            }
            is OnBrushColorChanged -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.UpdateBrushColor(action.colorCode))
            }
            is OnBrushOpacityChanged -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.UpdateBrushOpacity(action.opacity))
            }
            is OnBrushSizeChanged -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.UpdateBrushSize(action.size))
            }
            is OnTextAdded -> {
                // Text and colour travel together so that the view adds the text in the colour
                // chosen when it was entered.
                return state.copy(imageAnnotationState = ImageAnnotationState.AddText(action.inputText, action.colorCode))
            }
            is OnDownloadTapped -> {
                return state.copy(imageAnnotationState = ImageAnnotationState.OnDownloadTapped)
            }
            else -> return null
        }
    }
}
