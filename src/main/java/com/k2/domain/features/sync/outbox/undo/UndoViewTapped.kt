/*
 * Callback reporting when the undo prompt becomes visible or hidden.
 */
package com.k2.domain.features.sync.outbox.undo

interface UndoViewTapped {
    fun onUndoVisibilityChanged(visible: Boolean)
}
