/*
 * Drives the image annotation screen by sending user actions into a Suas store and turning the
 * resulting state back into calls on an attached view. Callers pass actions to dispatch, which
 * forwards the known ones to the store and logs exit confirmations and cancellations. The store's
 * reducer replaces imageAnnotationState, and the store then calls update, which runs the matching
 * view commands. The store listener is registered at construction; unsubscribe removes it and
 * drops the view, and attachView registers it again. Every view call is null-safe, so a state that
 * arrives while no view is attached only logs.
 */
package com.k2.domain.features.image_annotation

import com.k2.domain.Component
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
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.workspace.InitWorkspaceState
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

/**
 * Coordinates Image Annotation action dispatching and state retrieval.
 * Offers view attachment to update view based on state changes.
 */
class ImageAnnotationComponent @Inject constructor(
    private val store: Store,
    private val logger: Logger,
    private val delayedExecutor: DelayedExecutor
) : Component<ImageAnnotationView>, Listener<ImageAnnotationBaseState> {

    /**
     * Set by attachView or initWorkspace and cleared by unsubscribe; while null, update still logs
     * but changes nothing on screen.
     */
    private var view: ImageAnnotationView? = null
    /**
     * Registered as soon as the component is built, so states can reach update before any view is
     * attached; null here means unsubscribe has run.
     */
    private var subscription: Subscription? = store.addListener(ImageAnnotationBaseState::class.java, this)

    /**
     * Registers again only when unsubscribe has cleared the subscription, so repeated attaches
     * never add a second listener that would deliver each state twice.
     */
    fun attachView(view: ImageAnnotationView) {
        this.view = view

        if (subscription == null) {
            subscription = store.addListener(ImageAnnotationBaseState::class.java, this)
        }
    }

    /**
     * Nulling the subscription after removing it is what lets a later attachView subscribe again;
     * the view is dropped so pending callbacks find nothing to update.
     */
    fun unsubscribe() {
        subscription?.removeListener()
        subscription = null
        view = null
    }

    /**
     * Treats each state as a one-shot command for the view; most tool states call clearActiveTool
     * first so that only the newly chosen tool stays active.
     */
    override fun update(state: ImageAnnotationBaseState) {
        when (state.imageAnnotationState) {
            is ImageAnnotationState.ActivityStarted -> {
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageActivityStarted)
                view?.clearActiveTool()
            }
            is ImageAnnotationState.MenuInflated -> {
                with(state.imageAnnotationState) {
                    // Acts only in view-only mode with a non-empty downloads folder; otherwise the
                    // download button's enabled state is left unchanged.
                    if (viewOnlyMode && !downloadsPath.isNullOrEmpty()) {
                        // Joins the downloads folder with the image's file name, e.g. imagePath
                        // "a/b/pic.png" and downloadsPath "/d" give "/d/pic.png"; a path without
                        // "/" is used whole.
                        val file = File(downloadsPath + "/" + imagePath.substringAfterLast("/"))
                        // Download is disabled when that file already exists as a regular file,
                        // and enabled otherwise.
                        view?.setDownloadEnabled(!file.isFile)
                    }
                }
            }
            is ImageAnnotationState.DisplayBrushSelector -> {
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageBrushSelected)
                view?.clearActiveTool()
                view?.showBrushSelector()
                view?.showBrushControls()
            }
            is ImageAnnotationState.ActivateEraser -> {
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageEraserSelected)
                view?.clearActiveTool()
                view?.activateEraser()
                view?.showEraserControls()
            }
            is ImageAnnotationState.DisplayTextEditor -> {
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageTextEditorSelected)
                view?.clearActiveTool()
                view?.showTextEditor()
                view?.showTextOptions()
            }
            is ImageAnnotationState.UndoAction -> {
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageUndoSelected)
                view?.undo()
            }
            is ImageAnnotationState.RedoAction -> {
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageRedoSelected)
                view?.redo()
            }
            is ImageAnnotationState.DisplayExitConfirmationDialog -> {
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageExitSelected)
                view?.showExitConfirmation()
            }
            is ImageAnnotationState.ExitImageAnnotation -> {
                view?.exitAnnotation()
            }
            is ImageAnnotationState.SendImageToWebView -> {
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageSubmissionConfirmed)
                view?.dismissDialog()
                view?.showSending()

                // Reset the view after a short delay.
                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 300L) {
                    this@ImageAnnotationComponent.view?.resetView()
                }
            }
            is ImageAnnotationState.DismissDialog -> {
                view?.dismissDialog()
            }
            is ImageAnnotationState.UpdateBrushColor -> {
                view?.setBrushColor(state.imageAnnotationState.colorCode)
            }
            is ImageAnnotationState.UpdateBrushOpacity -> {
                view?.setBrushOpacity(state.imageAnnotationState.opacity)
            }
            is ImageAnnotationState.UpdateBrushSize -> {
                view?.setBrushSize(state.imageAnnotationState.size)
            }
            is ImageAnnotationState.AddText -> {
                view?.clearActiveTool()
                view?.addText(state.imageAnnotationState.inputText, state.imageAnnotationState.colorCode)
            }
            ImageAnnotationState.OnDownloadTapped -> {
                view?.downloadImage()
            }
            // Leaves the view untouched.
            ImageAnnotationState.None -> {}
        }
    }

    /**
     * Forwards only the listed action types to the store; any other action falls through the when
     * and is dropped without being dispatched.
     */
    fun dispatch(action: Action<*>) {
        when (action) {
            // Entries without "is" match a single object by equality, while entries with "is"
            // match any instance of a class.
            InitImageAnnotation,
            is MenuInflated,
            OnBrushSelectorTapped,
            OnEraserTapped,
            OnAddTextTapped,
            OnUndoTapped,
            OnRedoTapped,
            is OnBackTapped,
            OnDoneTapped,
            is OnBrushColorChanged,
            is OnBrushOpacityChanged,
            is OnBrushSizeChanged,
            is OnTextAdded,
            is OnDownloadTapped -> store.dispatch(action)
            is OnExitConfirmed -> {
                // Logged here because the reducer maps this action to ExitImageAnnotation, the
                // same state a view-only back tap produces, so update cannot tell the two apart.
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageExitConfirmed)
                store.dispatch(action)
            }
            is OnExitCancelled -> {
                // Logged here because update only sees DismissDialog, which does not say which
                // choice the user made.
                logger.logDebug(DevLoggingStandard.userActions, DevLoggingStandard.annotatedImageExitCancelled)
                store.dispatch(action)
            }
        }
    }

    /**
     * Starts workspace initialization.
     *
     * @param view - The view to attach to the workspace component
     */
    fun initWorkspace(view: ImageAnnotationView) {
        // Sets the view without registering a listener, unlike attachView; ImageAnnotationReducer
        // returns null for InitWorkspaceState.
        this.view = view
        store.dispatch(InitWorkspaceState)
    }
}
