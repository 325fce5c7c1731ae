/*
 * Display contract for the undo prompt that UndoManager shows and dismisses.
 */
package com.k2.domain.features.sync.outbox.undo

interface UndoView {
    fun show(text: String, showDismissButton: Boolean)
    fun dismiss()
    fun reset()
}
