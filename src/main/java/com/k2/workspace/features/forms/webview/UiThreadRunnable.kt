/*
 * Lets a Kotlin lambda run on the activity's UI thread by wrapping it in a Runnable.
 */
package com.k2.workspace.features.forms.webview

import android.app.Activity

internal fun Activity.runOnUiThread(action: () -> Unit) =
    runOnUiThread(UiThreadRunnable(action))

internal class UiThreadRunnable(private val action: () -> Unit) : Runnable {
    override fun run() = action()
}
