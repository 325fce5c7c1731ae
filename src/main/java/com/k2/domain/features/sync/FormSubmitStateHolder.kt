/*
 * Holds one process-wide flag that says whether a form submission is in progress. An AtomicBoolean
 * backs it, so any thread can read, set or atomically claim it.
 */
package com.k2.domain.features.sync

import java.util.concurrent.atomic.AtomicBoolean

object FormSubmitStateHolder {
    val instance: FormSubmitStateHolder get() = this
    private val submitting = AtomicBoolean(false)

    fun setSubmitting(value: Boolean) {
        submitting.set(value)
    }

    fun getSubmitting(): Boolean = submitting.get()

    /**
     * Returns true only if the flag held expect and now holds update. For example, (false, true)
     * succeeds for just one of several racing callers.
     */
    fun compareAndSetSubmitting(expect: Boolean, update: Boolean): Boolean {
        return submitting.compareAndSet(expect, update)
    }
}
