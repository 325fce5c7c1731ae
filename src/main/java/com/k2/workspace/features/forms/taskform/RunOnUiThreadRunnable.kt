/*
 * Wraps a Kotlin lambda as a Runnable that runs it unchanged.
 */
package com.k2.workspace.features.forms.taskform

class RunOnUiThreadRunnable(
        private val block: () -> Unit
) : Runnable {

    override fun run() {
        block()
    }
}
