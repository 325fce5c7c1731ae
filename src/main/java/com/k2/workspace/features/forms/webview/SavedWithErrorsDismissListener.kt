/*
 * Dismiss listener that calls dismiss on the dialog passed to it.
 */
package com.k2.workspace.features.forms.webview

import android.content.DialogInterface

val savedWithErrorsDismissListener = DialogInterface.OnDismissListener { dialog ->
    dialog.dismiss()
}
