/*
 * Callbacks through which the submit client reports errors and completion and asks whether to
 * auto-submit.
 */
package com.k2.workspace.features.outbox

interface FormSubmitClientStateHandler {
    fun onSubmitError(message: String, itemId: String)
    fun onFormSubmitted(itemId: String)
    fun shouldSubmitOnLoad(): Boolean

    companion object
}
