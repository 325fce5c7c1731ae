/*
 * Runs queued sync items through an ordered list of command invokers on a background executor, one
 * item at a time. An atomic running flag allows only one pass at once: checkSync and addItem claim
 * it with compareAndSet, and stopSyncingService releases it at the end of every pass. When online,
 * each item is offered to the invokers in turn, and the first result other than NotHandled decides
 * whether the item is removed, kept with an error, or left waiting. When offline, items can
 * instead be marked synced without being sent. Event bus subscriptions re-run checkSync when a
 * form submission succeeds or the network comes back.
 */
package com.k2.domain.features.sync

import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.command_invoker.CommandInvoker
import com.k2.domain.features.sync.command_invoker.CommandInvokerResult
import com.k2.domain.features.sync.sync_commands.FormSubmittedCommand
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.ItemStartedSyncingEvent
import com.k2.domain.other.events.ItemSyncedEvent
import com.k2.domain.other.events.NetworkUpdatedEvent
import com.k2.domain.other.events.SyncServiceStartedEvent
import com.k2.domain.other.events.SyncServiceStoppedEvent
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.scopes.UserScope
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

@UserScope
class SyncCommandPipeline @Inject constructor(
    private val backgroundExecutor: BackgroundExecutor,
    private val syncRepository: SyncRepository,
    private val delayedExecutor: DelayedExecutor,
    private val eventBus: EventBus,
    private val commandInvokers: ArrayList<CommandInvoker<SyncItem>>,
    private val networkInfo: NetworkInfo,
    private val logger: Logger
) : SyncService {
    /**
     * Guards against overlapping passes; it is true from a successful compareAndSet until
     * stopSyncingService sets it back to false.
     */
    private val running = AtomicBoolean(false)
    /**
     * Holds the id of the item being sent through the invokers and is null between items, so
     * isObjectSyncing is true only for that one item.
     */
    var currentObjectId: String? = null
    override fun start() {
        // Registering also triggers checkSync, so items already in the repository are processed as
        // soon as the service starts.
        registerEventBus()
    }

    override fun addItem(item: SyncItem) {
        backgroundExecutor.execute {
            if (!running.get()) {
                // The compareAndSet lets only one of two racing callers start a pass; if a pass is
                // already running, this call does nothing with the item.
                if (running.compareAndSet(false, true)) {
                    currentObjectId = null
                    if (networkInfo.isOnline()) {
                        sendItemsIntoPipeline(listOf(item))
                    } else {
                        // When offline, the item is not sent; its error state is cleared and it is
                        // saved and reported as synced.
                        markItemsSynced(listOf(item))
                    }
                    // Runs after both branches, so the running flag is always released once the
                    // pass ends.
                    stopSyncingService()
                }
            }
        }
    }

    @Synchronized
    fun markItemsSynced(list: List<SyncItem>) {
        // Items stay in the repository here; only their error state is cleared before the synced
        // event is posted and the item is saved.
        list.forEach {
            if (it.actionableObject is SyncActionableObject.Task) {
                it.actionableObject.taskDto.errorState = null
            }
            if (it.actionableObject is SyncActionableObject.Form) {
                it.actionableObject.formDto.errorState = null
            }
            eventBus.post(ItemSyncedEvent(it.objectId))
            syncRepository.saveItem(it)
        }
    }

    @Synchronized
    override fun checkSync(markSynced: Boolean) {
        println("${this::class.java.name} Item added. Is Running : ${running.get()}")
        if (!running.get()) {
            // The flag is claimed before the work is queued, so a second call that arrives while
            // the work waits on the executor returns early.
            if (running.compareAndSet(false, true)) {
                backgroundExecutor.execute {
                    val list = syncRepository.items
                    if (networkInfo.isOnline()) {
                        eventBus.post(SyncServiceStartedEvent())
                        // The last sync time is only stamped for online passes.
                        syncRepository.setLastSyncTime(System.currentTimeMillis())

                        sendItemsIntoPipeline(list)
                    } else if (markSynced) {
                        markItemsSynced(list)
                    }
                    stopSyncingService()
                }
            }
        }
    }

    override fun isObjectSyncing(objectId: String): Boolean {
        return objectId == currentObjectId
    }

    @Synchronized
    fun sendItemsIntoPipeline(list: List<SyncItem>) {
        //We only want one event at a time.
        items@ for (syncItemWrapper in list) {
            currentObjectId = syncItemWrapper.objectId
            var attempt = 0
            // Invokers are tried in list order, and ItemStartedSyncingEvent is posted before each
            // attempt, so one item can post it several times.
            for (commandInvoker in commandInvokers) {
                eventBus.post(ItemStartedSyncingEvent(syncItemWrapper.objectId))
                val result = commandInvoker.invoke(syncItemWrapper)
                when (result) {
                    is CommandInvokerResult.HandledWithError -> {
                        currentObjectId = null
                        eventBus.post(ItemSyncedEvent(syncItemWrapper.objectId))
                        break
                    }
                    is CommandInvokerResult.HandledShouldRemove -> {
                        // Removal and the synced event wait one second; the outer loop then moves
                        // on to the next item at once.
                        delayedExecutor.executeDelayed(TimeUnit.SECONDS, 1) {
                            syncRepository.removeItem(syncItemWrapper)
                            eventBus.post(ItemSyncedEvent(syncItemWrapper.objectId))
                        }
                        // The current object id is cleared before moving on to the next item.
                        currentObjectId = null
                        continue@items
                    }
                    is CommandInvokerResult.NotHandled -> {
                        //Check if everything ran
                        attempt++
                        if (attempt >= commandInvokers.size) {
                            currentObjectId = null
                            delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 500) {
                                //We want to mark item as complete even though nothing complete.
                                eventBus.post(ItemSyncedEvent(syncItemWrapper.objectId))
                            }
                        }
                    }
                    is CommandInvokerResult.WaitingForResult -> {
                        // The item is kept so that a later FormSubmittedEvent can settle it,
                        // either with an error or by marking it submitted and calling checkSync
                        // again.
                        currentObjectId = null
                        eventBus.post(ItemSyncedEvent(syncItemWrapper.objectId))
                        break
                    }
                }
            }
            currentObjectId = null
        }
    }

    override fun isRunning(): Boolean {
        return running.get()
    }

    fun registerEventBus() {
        // The check stops repeated start calls from registering the same subscriber twice.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        // Called with the default markSynced of false, so starting while offline does not mark any
        // items synced.
        checkSync()
    }

    fun stopSyncingService() {
        running.set(false)
        // The flag is released at once, but listeners hear about the stop 500 ms later.
        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 500) {
            eventBus.post(SyncServiceStoppedEvent)
        }

    }

    @Subscribe
    fun formSubmittedEventReceived(event: FormSubmittedEvent) {
        // Events whose itemId matches no stored item are ignored.
        val item = syncRepository.items.find { it.objectId == event.itemId }
        item?.let {
            // On error, the error is stored on the task or form, and the item is saved and
            // reported synced so that listeners can show the failure.
            if (event.error != null) {
                if (item.actionableObject is SyncActionableObject.Task) {
                    item.actionableObject.taskDto.errorState = event.error
                }
                if (item.actionableObject is SyncActionableObject.Form) {
                    item.actionableObject.formDto.errorState = event.error
                }
                syncRepository.saveItem(item)
                eventBus.post(ItemSyncedEvent(item.objectId))
            } else {
                // An event with no error and success false changes nothing.
                if (event.success) {
                    (item.commandsApplied.last() as? FormSubmittedCommand)?.markSubmitted()
                    syncRepository.saveItem(item)
                    // Re-running checkSync sends the rest of the queue now that the submission has
                    // been settled.
                    checkSync()
                }
            }
        }
    }


    @Subscribe
    fun networkChangeEvent(networkUpdatedEvent: NetworkUpdatedEvent) {
        logger.logInfo(DevLoggingStandard.connectionStatus, "Is Online - ${networkUpdatedEvent.isConnected}")
        // Only a change to connected starts a pass; a disconnect is just logged.
        if (networkUpdatedEvent.isConnected) {
            checkSync()
        }
    }
}
