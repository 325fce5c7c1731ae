/*
 * Dismiss listener that calls dismiss on the dialog it is given.
 */
package com.k2.workspace.features.forms.webview

import android.content.DialogInterface

val draftLoadErrorDismissListener = DialogInterface.OnDismissListener { dialog ->
    dialog.dismiss()
}
