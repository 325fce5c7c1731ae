/*
 * Renders one outbox sync item into the attached view by listening to the store for
 * OutboxDetailBaseState, and turns view events into store dispatches. The listener is registered
 * as soon as the component is built, so store updates can arrive before any view is attached;
 * until then the safe calls drop them and they are not replayed. View events go through
 * handleAction, which either dispatches the action as it is or swaps it for an async action built
 * by the consumer. dispose detaches the view and pauses the subscription, and attachView resumes
 * it.
 */
package com.k2.domain.features.sync.outbox.detail

import com.k2.domain.Component
import com.k2.domain.features.drafts.DraftsHelper
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.sync_commands.FormSubmittedCommand
import com.k2.domain.other.utils.addAllUrlParameters
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class OutboxDetailComponent @Inject constructor(
        val store: Store,
        val consumer: OutboxDetailConsumer,
        val logger: Logger) : Listener<OutboxDetailBaseState>, Component<OutboxDetailView> {


    /**
     * Every use goes through a safe call, so a null view makes each render step a silent no-op.
     */
    private var view: OutboxDetailView? = null
    private var subscription: Subscription? = null
    /**
     * Tracks whether the subscription is active, so attachView re-adds the listener only after
     * dispose has removed it.
     */
    private var listening = false

    init {
        subscription = store.addListener(OutboxDetailBaseState::class.java, this)
        listening = true
    }

    /**
     * The subscription object is kept rather than cleared, so a later attachView can resume the
     * same listener.
     */
    fun dispose() {
        view = null
        subscription?.removeListener()
        listening = false
    }

    override fun update(baseState: OutboxDetailBaseState) {


        val state = baseState.outboxDetailState
        when(state) {

            is OutboxDetailState.DisplayOutboxItem -> {

                val syncItem = state.outboxItem

                val actionableObject = syncItem.actionableObject

                // The find returns the first FormSubmittedCommand as a plain command, hence the
                // nullable cast; later ones in the list are ignored.
                val formSubmittedCommand: FormSubmittedCommand? = syncItem.commandsApplied.find { it is FormSubmittedCommand } as FormSubmittedCommand?

                if(formSubmittedCommand != null) {
                    // Executing the command yields the pending draft whose id and draftData are
                    // handed to the view together with the sync item's objectId.
                    val pendingDraft = formSubmittedCommand.execute(Unit)
                    // A pending form submission opens the form at the draft URL and
                    // disables sync, in place of the title and pending-commands list.
                    view?.setSyncButtonEnabled(false)
                    val urlToOpen = DraftsHelper.appendDraftId(pendingDraft.id, formSubmittedCommand.url.addAllUrlParameters())
                    view?.showSubmittedForm(urlToOpen,pendingDraft.draftData,pendingDraft.id,syncItem.objectId)
                } else {
                    view?.setSyncButtonEnabled(true)
                    view?.showTitle(actionableObject.title)
                    view?.showPendingCommands(syncItem.commandsApplied)

                    val folio = actionableObject.folio
                    val instruction = actionableObject.itemInstruction

                    // If both folio and instruction are empty, both are hidden together.
                    // Otherwise each of the two is handled on its own.
                    if(folio.isNullOrEmpty() && instruction.isNullOrEmpty()) {
                        view?.hideFolioAndInstruction()
                        logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.hidingOutboxInfo)
                    } else {
                        if (folio.isNullOrEmpty()) {
                            view?.hideFolio()
                            logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.hidingOutboxFolio)
                        } else {
                            view?.showFolio(folio)
                        }


                        if(instruction.isNullOrEmpty()) {
                            view?.hideInstruction()
                            logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.hidingOutboxInstruction)
                        } else {
                            view?.showInstruction(instruction)
                        }
                    }
                }

                // This status block runs in both branches above. The syncing flag wins over any
                // stored error, so an item with an error that is being retried shows syncing.
                if(state.busySyncingCurrentItem) {
                    view?.showSyncing()
                    logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.outboxDetailSyncing)
                } else {
                    // A null or empty error counts as no error, so the item is shown as pending.
                    val error = actionableObject.error
                    if(error.isNullOrEmpty()) {
                        view?.showSyncPending()
                        logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.outboxDetailSyncPending)

                    } else {
                        view?.showSyncError(error)
                        logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.outboxDetailErrors)
                    }
                }

            }

            is OutboxDetailState.UpdateItemStatusToSyncing -> {
                view?.showSyncing()
                logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.outboxDetailSyncing)
            }

            is OutboxDetailState.CloseDetailView -> {
                view?.close()
                logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.outboxDetailClosingView)
            }

            is OutboxDetailState.DisplayBusySyncingDialog -> {
                view?.showBusySyncingDialog()
            }

            is OutboxDetailState.CloseDetailViewPendingDelete -> {
                logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.outboxDetailDiscardClicked)
                // The discarded item's id goes to the view so it can act on it after closing.
                view?.closeAfterDiscard(state.itemId)
            }

            // None renders nothing and leaves the view as it was.
            OutboxDetailState.None -> {}

        }

    }

    /**
     * Unlike setView, a second call with a different view keeps the first one until dispose clears
     * it.
     */
    fun attachView(view: OutboxDetailView) {

        //only take the view reference if none is set yet
        if(this.view == null) {
            this.view = view
        }
        if (!listening) {
            subscription?.addListener()
            listening = true
        }
    }

    /**
     * Overwrites any attached view and does not touch the subscription, so after dispose the new
     * view gets no updates until attachView runs.
     */
    fun setView(view: OutboxDetailView) {
        this.view = view
    }

    /**
     * Actions not listed here are ignored. Ones that need repository work are replaced by the
     * consumer's async actions, and the rest go to the store unchanged.
     */
    fun handleAction(action: Action<*>) {

        when(action) {
            is OutboxDetailActions.OutboxDetailViewLoaded -> {
                store.dispatch(consumer.loadItem(action.itemId))
                logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.loadedOutboxDetailView)
            }

            is OutboxDetailActions.StartedSyncingItem -> {
                store.dispatch(action)
            }

            is OutboxDetailActions.ItemSyncedEvent ->{
                // Both sync outcomes reload the item by currentItem, so the view re-renders with
                // its new error or pending state.
                store.dispatch(consumer.loadItem(action.currentItem))
            }

            is OutboxDetailActions.ItemSyncedErrorEvent ->{
                store.dispatch(consumer.loadItem(action.currentItem))
            }

            is OutboxDetailActions.OnOutboxDetailFabClicked -> {
                store.dispatch(consumer.retrySyncItem(action.itemId))
                logger.logInfo(DevLoggingStandard.outboxCategory,DevLoggingStandard.outboxDetailRetryClicked)
            }

            is OutboxDetailActions.OnOutboxDetailDiscardClicked -> {
                // A click is only forwarded. Removal happens only on
                // OnOutboxDetailDiscardConfirmed, through consumer.discardItem.
                store.dispatch(action)
            }

            is OutboxDetailActions.OnOutboxDetailDiscardConfirmed ->{
                store.dispatch(consumer.discardItem(action.itemId))
            }

            is OutboxDetailActions.UpdateFormSubmittedData -> {
                store.dispatch(consumer.updateFormSubmittedData(action.itemId, action.pendingDraftDTO))
            }


        }
    }


}
