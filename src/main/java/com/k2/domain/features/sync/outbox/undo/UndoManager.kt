/*
 * Keeps one pending item for an undo window while an UndoView is shown. A completion registered on
 * the delayed executor, scheduled for eight seconds, calls cancelUndo, as do taking the item and
 * explicit cancellation, each clearing the item and dismissing the view.
 */
package com.k2.domain.features.sync.outbox.undo

import com.k2.domain.features.threading.DelayedExecutor
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class UndoManager<T> @Inject constructor(val delayedExecutor: DelayedExecutor) {

    private var pendingItem: T? = null
    private var undoView: UndoView? = null

    fun scheduleUndo(item: T, snackBarText: String, showDismiss: Boolean, undoView: UndoView) {
        this.undoView = undoView
        this.pendingItem = item
        // The pending item is dropped once the undo window expires
        delayedExecutor.setCompletion {
            cancelUndo()
        }
        delayedExecutor.schedule(8, TimeUnit.SECONDS)
        this.undoView?.show(snackBarText, showDismiss)
    }

    fun takePendingItem(): T? {
        try {
            // The finally block clears the item after it is read, so a second call returns null.
            return pendingItem
        } finally {
            cancelUndo()
        }
    }

    fun cancelUndo() {
        if (pendingItem != null) {
            pendingItem = null
            delayedExecutor.cancel()
            undoView?.dismiss()
            undoView = null
        }
    }

}
