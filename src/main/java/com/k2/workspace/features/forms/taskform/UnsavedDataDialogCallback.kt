/*
 * Button callback that only dismisses its dialog, whichever button fired, and keeps no state.
 */
package com.k2.workspace.features.forms.taskform

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object UnsavedDataDialogCallback : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        dialog.dismiss()
    }
}
