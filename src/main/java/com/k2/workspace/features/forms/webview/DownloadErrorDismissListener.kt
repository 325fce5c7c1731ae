/*
 * Dismiss listener that calls dismiss on the dialog passed to it.
 */
package com.k2.workspace.features.forms.webview

import android.content.DialogInterface

val downloadErrorDismissListener = DialogInterface.OnDismissListener {
    it.dismiss()
}
