/*
 * Handles a background form submit. It asks to submit on load, and it posts a success or the first
 * error as a FormSubmittedEvent on the default EventBus. After posting, it calls the stop
 * listener.
 */
package com.k2.workspace.features.outbox

import com.k2.domain.features.sync.FormSubmittedEvent
import org.greenrobot.eventbus.EventBus

class BackgroundSubmitHandler(private val shouldStopListener:()->Unit) :
    FormSubmitClientStateHandler {
    private var errorReported = false
    private var succeeded = false

    override fun shouldSubmitOnLoad(): Boolean {
        return true
    }

    override fun onFormSubmitted(onItemWithId: String) {
        succeeded = true
        EventBus.getDefault()
            .post(FormSubmittedEvent(onItemWithId, null, true))
        shouldStopListener()
    }

    override fun onSubmitError(errorMsg: String, onItemWithId: String) {
        // A timeout that arrives after a success is dropped and is not posted as a failure.
        if (errorMsg == "Request Timed Out" && succeeded) return
        if (!errorReported) {
            errorReported = true
            EventBus.getDefault()
                .post(FormSubmittedEvent(onItemWithId, errorMsg, false))
            shouldStopListener()
        }
    }
}
