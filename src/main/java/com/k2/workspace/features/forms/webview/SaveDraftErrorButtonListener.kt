/*
 * Button callback that dismisses the dialog whose button was pressed, whichever action it was.
 */
package com.k2.workspace.features.forms.webview

import com.afollestad.materialdialogs.MaterialDialog

val saveDraftErrorButtonListener = MaterialDialog.SingleButtonCallback { dialog, _ ->
    dialog.dismiss()
}
