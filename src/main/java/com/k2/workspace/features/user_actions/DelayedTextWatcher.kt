/*
 * Debounces text edits: each afterTextChanged cancels the pending WaitTask and starts a new one,
 * which sleeps delayMillis off the main thread and then hands the text to the callback. An
 * AsyncTask that is cancelled calls onCancelled instead of onPostExecute, so edits that arrive
 * closer together than delayMillis never reach the callback; only the last one does.
 */
package com.k2.workspace.features.user_actions

import android.os.AsyncTask
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher

/**
 * Implements delayed text input.
 */
class DelayedTextWatcher(private val delayMillis: Long) : TextWatcher {
    private var pendingTask: WaitTask? = null
    private var callback: ((String?) -> Unit)? = null
    private var handler = android.os.Handler()

    /**
     * This replaces any earlier callback; until one is set, results are dropped.
     */
    fun setOnTextChangedListener(block: (String?) -> Unit) {
        callback = block
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}

    @Synchronized
    override fun afterTextChanged(s: Editable) {
        // cancel(true) interrupts the sleep of the previous task, and its text is then discarded.
        pendingTask?.cancel(true)
        val myRunnable = java.lang.Runnable {}
        handler.postDelayed(myRunnable, 100)
        handler.removeCallbacks(java.lang.Runnable {})
        pendingTask = WaitTask()
        // The same Editable is passed, so the callback reads its contents as they are when the
        // task finishes.
        pendingTask?.execute(s)
    }

    inner class WaitTask : AsyncTask<Editable, Void, Editable>() {
        override fun doInBackground(vararg params: Editable): Editable {
            try {
                // An interrupt from cancel ends the sleep early, and the method returns normally.
                Thread.sleep(delayMillis)
            } catch (ex: InterruptedException) {
                //nothing to do
            }
            return params[0]
        }

        override fun onPostExecute(result: Editable) {
            super.onPostExecute(result)
            callback?.invoke(result.toString())
        }
    }
}
