/*
 * Shows an undo snackbar on the given view for 8000 ms, with its own action and message colors.
 * Tapping the action dismisses it and passes notifyOnUndo to the listener. reset drops the
 * snackbar, view and listener, so show needs a fresh instance afterwards.
 */
package com.k2.workspace.features.undo_view_manager

import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.k2.domain.features.sync.outbox.undo.UndoView
import com.k2.domain.features.sync.outbox.undo.UndoViewTapped
import com.k2.workspace.R

class DiscardUndoView(undoTappedListener: UndoViewTapped, view: View,
                      var actionTextColor: Int, var textColor: Int, var undoText: String) : UndoView {

    var snackbar: Snackbar? = null
    var undoTappedListener: UndoViewTapped? = undoTappedListener
    var view: View? = view

    override fun show(snackBarText: String, notifyOnUndo: Boolean) {
        // The duration is given as a millisecond count rather than a length constant.
        snackbar = Snackbar.make(view!!, snackBarText, 8000)
        snackbar?.setActionTextColor(actionTextColor)
        snackbar?.setAction(undoText, View.OnClickListener({
            dismissAndNotify(notifyOnUndo)
        }))
        // The cast throws if the lookup returns null.
        val textView = snackbar?.view?.findViewById<View>(R.id.snackbar_text) as TextView
        textView.setTextColor(textColor)
        snackbar?.show()
    }

    private fun dismissAndNotify(shouldNotify: Boolean) {
        snackbar?.dismiss()
        // The listener receives the notifyOnUndo flag from show.
        undoTappedListener?.onUndoVisibilityChanged(shouldNotify)
    }

    override fun dismiss() {
        snackbar?.dismiss()
    }

    override fun reset() {
        snackbar?.dismiss()
        snackbar = null
        view = null
        undoTappedListener = null
    }
}
