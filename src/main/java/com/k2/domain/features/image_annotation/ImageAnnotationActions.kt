/*
 * Defines the actions an image annotation screen sends to a Suas store. Singleton objects stand
 * for taps and confirmations that carry no data. Data classes carry brush settings, added text, a
 * view-only flag or file paths. Each nested type extends Action<Unit> rather than
 * ImageAnnotationActions, so the sealed class only groups them.
 */
package com.k2.domain.features.image_annotation

import zendesk.suas.Action

sealed class ImageAnnotationActions {

    /**
     * The action key is the nested class's Class.toString(), which is "class " followed by its
     * binary name, so each type gets its own key.
     */
    object InitImageAnnotation : Action<Unit>(InitImageAnnotation::class.java.toString())

    data class MenuInflated(
        val viewOnlyMode: Boolean,
        val imagePath: String,
        val downloadsPath: String?
    ) : Action<Unit>(MenuInflated::class.java.toString())

    object OnBrushSelectorTapped : Action<Unit>(OnBrushSelectorTapped::class.java.toString())

    object OnEraserTapped : Action<Unit>(OnEraserTapped::class.java.toString())

    object OnAddTextTapped : Action<Unit>(OnAddTextTapped::class.java.toString())

    object OnUndoTapped : Action<Unit>(OnUndoTapped::class.java.toString())

    object OnRedoTapped : Action<Unit>(OnRedoTapped::class.java.toString())

    data class OnBackTapped(val viewOnlyMode: Boolean) : Action<Unit>(OnBackTapped::class.java.toString())

    object OnExitConfirmed : Action<Unit>(OnExitConfirmed::class.java.toString())

    object OnExitCancelled : Action<Unit>(OnExitCancelled::class.java.toString())

    object OnDoneTapped : Action<Unit>(OnDoneTapped::class.java.toString())

    data class OnBrushColorChanged(val colorCode: Int) : Action<Unit>(OnBrushColorChanged::class.java.toString())

    data class OnBrushOpacityChanged(val opacity: Int) : Action<Unit>(OnBrushOpacityChanged::class.java.toString())

    data class OnBrushSizeChanged(val size: Int) : Action<Unit>(OnBrushSizeChanged::class.java.toString())

    data class OnTextAdded(val inputText: String, val colorCode: Int) : Action<Unit>(OnTextAdded::class.java.toString())

    object OnDownloadTapped : Action<Unit>(OnDownloadTapped::class.java.toString())
}
