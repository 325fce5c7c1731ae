/*
 * Dismiss listener that calls dismiss on the dialog it receives.
 */
package com.k2.workspace.features.forms.webview

import android.content.DialogInterface

val saveDraftErrorDismissListener = DialogInterface.OnDismissListener { dialog ->
    dialog.dismiss()
}
