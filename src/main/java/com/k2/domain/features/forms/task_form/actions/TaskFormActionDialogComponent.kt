/*
 * Connects a dialog view to the Suas store. It subscribes to DialogBaseState when constructed, has
 * the consumer build the store actions for taps, and renders or reports each resulting
 * DialogState. The serial number remembered on TaskActionTapped lets only that action's success
 * reach the success listener, and it is cleared afterwards. attach resumes the subscription and
 * detach pauses it.
 */
package com.k2.domain.features.forms.task_form.actions

import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class TaskFormActionDialogComponent @Inject constructor(private val store: Store,
      private val consumer: TaskFormActionDialogConsumer) : Listener<DialogBaseState> {

    private var view: TaskActionDialogView? = null
    private var subscription: Subscription? = null
    /**
     * Set on TaskActionTapped and cleared after its success or by resetAndAttach, so null means no
     * action is awaiting success.
     */
    private var pendingSerialNumber : String? = null
    private var onSuccessListener: ((serialNumber: String) -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null

    init {
        subscription = store.addListener(DialogBaseState::class.java, this)
    }

    fun detach() {
        // Pauses updates instead of dropping the subscription, so a later attach can resume it.
        subscription?.removeListener()
        view = null
    }

    override fun update(state: DialogBaseState) {
        val st = state.dialogState
        when (st) {
            is DialogState.DisplayNoTaskActionsDialog -> {
                view?.showNoTaskActions()
            }
            is DialogState.DisplayActionsDialog -> {
                view?.showActions(st.actionItems, st.taskSerialNumber)
            }
            is DialogState.DisplayTaskActionSuccess -> {
                // Only report success for the action this component dispatched
                if(st.actionedTaskSerialNumber == pendingSerialNumber) {
                    onSuccessListener?.invoke(st.actionedTaskSerialNumber)
                    pendingSerialNumber = null
                }
            }
            is DialogState.DialogDismissed -> {
                onDismissListener?.invoke()
            }
            else -> {}
        }
    }

    fun attach(view: TaskActionDialogView) {

        // A view that is already held is kept, so use resetAndAttach to replace it.
        if (this.view == null)
            this.view = view

        subscription?.addListener()
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }

    fun setOnSuccessListener(listener: (serialNumber: String) -> Unit) {
        onSuccessListener = listener
    }

    fun dispatch(action: Action<*>) {
        when (action) {
            is DialogActions.DisplayActionsDialog -> {
                // The consumer builds the store action from the serial number.
                store.dispatch(consumer.loadTask(action.taskSerialNumber))
            }
            is DialogActions.TaskActionTapped -> {
                pendingSerialNumber = action.taskSerialNumber
                store.dispatch(consumer.applyTaskAction(action.taskSerialNumber, action.selectedAction))
            }
            is DialogActions.DialogDismissed -> {
                store.dispatch(action)
            }
        }
    }

    fun resetAndAttach(view: TaskActionDialogView) {
        pendingSerialNumber = null
        this.view = view
    }
}
