/*
 * Builds the caching overview list and carries out user actions on the form cache, each returned
 * as a Suas AsyncMiddleware action whose work runs on the background executor. getCachingData
 * takes the search query and filter from its arguments or from CachingOverviewState. It then joins
 * queued URLs with inbox tasks and offline app forms into a current section, a downloading section
 * (failed entries appended last) and a downloaded section, and dispatches GotCachingData.
 * shouldClearCache sets the shared `clearing` flag, which makes getCachingData return without
 * dispatching until clearCache resets it and requests a fresh list. The cancel, retry and reorder
 * actions rewrite the order in CachingPriorityRepository, which getAllFormsInQueue reads ahead of
 * cache-info entries.
 */
package com.k2.domain.features.caching.overview

import com.k2.domain.data.AppFormDto
import com.k2.domain.data.TaskDto
import com.k2.domain.features.caching.CacheClearedEvent
import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.caching.CachingStateHolder
import com.k2.domain.features.forms.app_form.AppFormFilter
import com.k2.domain.features.forms.app_form.AppFormRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.other.ServiceStarter
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.other.utils.addAllUrlParameters
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher

class CachingOverviewConsumer @Inject constructor(
    private val executor: BackgroundExecutor,
    private val cacheInfoRepo: CacheInfoRepository,
    private val inboxRepo: UserInboxRepository,
    private val appFormRepo: AppFormRepository,
    private val appFormFilter: AppFormFilter,
    private val stringAtm: StringAtm,
    private val cacheQueueRepo: CachingPriorityRepository,
    private val eventBus: EventBus,
    private val delayedExecutor: DelayedExecutor,
    private val serviceStarter: ServiceStarter,
    private val cacheResponseRepository: CacheResponseRepository,
    private val logger: Logger
) {

    /**
     * Set by shouldClearCache and reset only in clearCache; while it is true, getCachingData gives
     * up before reading any repository.
     */
    private var clearing = false

    /**
     * Does nothing when CachingStateHolder.currentItemUrl is null. Otherwise it removes the
     * current URL from the priority list, adds it back through appendPriority and posts
     * CacheClearedEvent before the delayed restart. The action never dispatches anything itself.
     */
    fun cancelCurrentProcessingItem(): Action<*> {
        return AsyncMiddleware.create { _, _ ->
            executor.execute {
                CachingStateHolder.currentItemUrl?.let {
                    cacheQueueRepo.removePriority(it)
                    cacheQueueRepo.appendPriority(it)
                    eventBus.post(CacheClearedEvent)

                    // Runs only when there is a current item; the caching service is started again 2800
                    // ms after CacheClearedEvent is posted.
                    delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 2800) {
                        serviceStarter.start(ServiceStarter.Services.CachingService)
                    }
                }
            }
        }
    }

    fun shouldClearCache(): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            executor.execute {
                // Set before the ShouldClearCache dispatch and before the delay, so any
                // getCachingData that runs during the 500 or 2000 ms wait returns early instead of
                // listing entries that are about to be flushed.
                clearing = true
                dispatcher.dispatch(CachingOverviewActions.ShouldClearCache)

                // When the flag is set, CacheClearedEvent is posted and the clear waits 2000 ms;
                // otherwise it waits only 500 ms and posts no event.
                if (CachingStateHolder.flag) {
                    eventBus.post(CacheClearedEvent)

                    delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 2000) {
                        clearCache(dispatcher)
                    }
                } else {
                    delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 500) {
                        clearCache(dispatcher)
                    }
                }
            }
        }
    }

    /**
     * Runs on the delayed executor after shouldClearCache; it empties cached responses and cache
     * info.
     */
    private fun clearCache(dispatcher: Dispatcher) {
        logger.logInfo(DevLoggingStandard.cachingService, DevLoggingStandard.clearedCache)

        cacheResponseRepository.clearAll()
        cacheInfoRepo.flush()
        // Must be reset before the dispatch below, or the new getCachingData would hit the
        // clearing check, return, and leave the list unrefreshed.
        clearing = false

        dispatcher.dispatch(getCachingData())
    }

    /**
     * A null searchQuery falls back to the query in CachingOverviewState, unless ignoreState is
     * true, in which case no query is used. For example, with "inv" in state, getCachingData()
     * searches "inv" but getCachingData(ignoreState = true) lists everything.
     */
    fun getCachingData(
        searchQuery: String? = null,
        ignoreState: Boolean = false,
        filters: CachingOverviewFilters? = null
    ): Action<*> {
        return AsyncMiddleware.create { dispatcher, state ->
            executor.execute {
                // Returns without dispatching, so the screen keeps its old list; clearCache
                // dispatches the refresh once flushing is done.
                if (clearing) {
                    return@execute
                }
                val query = searchQuery ?: if (!ignoreState) {
                    state.getState().getState(CachingOverviewState::class.java)?.searchQuery
                } else {
                    null
                }

                // Unlike the query, the filter fallback ignores ignoreState: a null filters reads
                // filterState from state, and uses All when that is absent too.
                val queryFilter = filters ?: state.getState()
                    .getState(CachingOverviewState::class.java)?.filterState
                    ?: CachingOverviewFilters.All

                val items = mutableListOf<CachingOverviewItem>()
                val tasks = inboxRepo.getTasks()
                val forms =
                    appFormFilter.getDistinctOfflineForms(appFormRepo.getCachedCategory())

                // Pending items go in first, so the list order is current item, downloading, then
                // downloaded. A URL can appear in both: a stale entry that still has a
                // cachedTimeStamp is queued by getAllFormsInQueue and also listed as Downloaded by
                // addDoneCachingItems.
                val pendingUrls = getAllFormsInQueue()
                addPendingCachingItems(items, pendingUrls, tasks, forms, query, queryFilter)
                addDoneCachingItems(items, tasks, forms, query, queryFilter)

                val data = CachingOverviewActions.GotCachingData(items, query, queryFilter)

                dispatcher.dispatch(data)
            }
        }
    }

    /**
     * Each pending URL is matched to the first task whose formUrl it contains, otherwise to the
     * first app form whose url it contains; URLs matching neither are dropped. The first match
     * that CachingStateHolder reports as current becomes `current`. Matches that failed without
     * ever being cached go to `retry`, and all other matches go to `actuallyPending`.
     */
    private fun addPendingCachingItems(
        items: MutableList<CachingOverviewItem>,
        pendingUrls: List<String>,
        tasks: List<TaskDto>?,
        forms: List<AppFormDto>,
        query: String?,
        queryFilter: CachingOverviewFilters?
    ) {
        val actuallyPending = mutableListOf<CachingOverviewItem>()
        val retry = mutableListOf<CachingOverviewItem>()
        var current: CachingOverviewItem? = null
        for (url in pendingUrls) {
            val cachedInfo = cacheInfoRepo.getCachedInfo(url)
            // Containment rather than equality: a task formUrl "x/form" matches a queued
            // "x/form?p=1". A null tasks list skips straight to the form search.
            val foundTask = tasks?.find { task -> task.formUrl?.let { url.contains(it) } == true }
            val itemToAdd = if (foundTask?.formUrl != null) {
                if (current == null) {
                    // The comparison uses the formUrl expanded by addAllUrlParameters. Once
                    // current is set, later matches skip this check, so at most one item is ever
                    // shown as currently processing.
                    if (CachingStateHolder.isCurrentItem(foundTask.formUrl!!.addAllUrlParameters())) {
                        current = CachingOverviewItem(
                            foundTask.activityName, foundTask.instruction,
                            foundTask.processFolio, foundTask.formUrl, ItemType.TaskFormType,
                            States.CurrentlyProcessing
                        )
                        null
                    } else {
                        // Only entries that failed and have no cachedTimeStamp are retries; an
                        // entry that failed after an earlier successful cache stays an ordinary
                        // Downloading item.
                        if (cachedInfo?.failedTimeStamp != null && cachedInfo.cachedTimeStamp == null) {
                            retry.add(
                                CachingOverviewItem(
                                    foundTask.activityName, foundTask.instruction,
                                    foundTask.processFolio, foundTask.formUrl, ItemType.TaskFormType,
                                    States.Downloading, failedDate = cachedInfo.failedTimeStamp
                                )
                            )
                            null
                        } else {
                            CachingOverviewItem(
                                foundTask.activityName, foundTask.instruction,
                                foundTask.processFolio, foundTask.formUrl, ItemType.TaskFormType,
                                States.Downloading
                            )
                        }
                    }
                } else {
                    if (cachedInfo?.failedTimeStamp != null && cachedInfo.cachedTimeStamp == null) {
                        retry.add(
                            CachingOverviewItem(
                                foundTask.activityName, foundTask.instruction, foundTask.processFolio,
                                foundTask.formUrl, ItemType.TaskFormType, States.Downloading,
                                failedDate = cachedInfo.failedTimeStamp
                            )
                        )
                        null
                    } else {
                        CachingOverviewItem(
                            foundTask.activityName, foundTask.instruction, foundTask.processFolio,
                            foundTask.formUrl, ItemType.TaskFormType, States.Downloading
                        )
                    }
                }
            } else {
                val foundForm = forms.find { form -> url.contains(form.url ?: "") }
                if (foundForm?.url != null) {
                    if (current == null) {
                        if (CachingStateHolder.isCurrentItem(foundForm.url!!.addAllUrlParameters())) {
                            current = CachingOverviewItem(
                                foundForm.displayName, foundForm.description, "", foundForm.url,
                                ItemType.AppFormType, States.CurrentlyProcessing
                            )
                            null
                        } else {
                            if (cachedInfo?.failedTimeStamp != null && cachedInfo.cachedTimeStamp == null) {
                                retry.add(
                                    CachingOverviewItem(
                                        foundForm.displayName, foundForm.description, "", foundForm.url,
                                        ItemType.AppFormType, States.Downloading,
                                        failedDate = cachedInfo.failedTimeStamp
                                    )
                                )
                                null
                            } else {
                                CachingOverviewItem(
                                    foundForm.displayName, foundForm.description, "", foundForm.url,
                                    ItemType.AppFormType, States.Downloading
                                )
                            }
                        }
                    } else {
                        if (cachedInfo?.failedTimeStamp != null && cachedInfo.cachedTimeStamp == null) {
                            retry.add(
                                CachingOverviewItem(
                                    foundForm.displayName, foundForm.description, "", foundForm.url,
                                    ItemType.AppFormType, States.Downloading,
                                    failedDate = cachedInfo.failedTimeStamp
                                )
                            )
                            null
                        } else {
                            CachingOverviewItem(
                                foundForm.displayName, foundForm.description, "", foundForm.url,
                                ItemType.AppFormType, States.Downloading
                            )
                        }
                    }
                } else {
                    null
                }
            }

            itemToAdd?.let { actuallyPending.add(it) }
        }

        // The current item is held outside any list, so search and filter are applied to it here
        // directly. Under the Failed filter it never passes, because matchesFilters rejects the
        // current item.
        if (current != null && matchesSearch(query, current)
            && matchesFilters(queryFilter, current)
        ) {
            items.add(CachingOverviewItem(type = ItemType.Header(stringAtm.cachingOverviewCurrentDownloadingItem())))
            items.add(current)
        }

        findSearchAndFilterQueryItems(query, queryFilter, actuallyPending)
        findSearchAndFilterQueryItems(query, queryFilter, retry)

        // One Downloading header covers both lists after filtering, with retry items placed after
        // the normal pending ones; if both are empty, no header is added.
        if (actuallyPending.size > 0 || retry.size > 0) {
            actuallyPending.add(0, CachingOverviewItem(type = ItemType.Header(stringAtm.cachingOverviewDownloading())))
            actuallyPending.addAll(retry)
            items.addAll(actuallyPending)
        }
    }

    // A cache entry without a timestamp or older than one hour counts as stale
    private fun isStale(timeStamp: Long?): Boolean {
        if (timeStamp == null) {
            return true
        }
        val current = System.currentTimeMillis()
        val timeForm = current - timeStamp
        // Strictly greater, so an entry exactly 3600000 ms old is not yet stale.
        return timeForm > 3600000
    }

    /**
     * Priority URLs come first, followed by cache entries that failed or are stale, ordered by
     * cachedTimeStamp ascending with nulls first. distinct keeps first occurrences, so a URL keeps
     * its priority slot. Example: priorities [A], entries A (stale, ts 100) and B (failed, ts
     * null) give [A, B, A], which becomes [A, B].
     */
    private fun getAllFormsInQueue(): List<String> {
        val urls = mutableListOf<String>()

        urls.addAll(cacheQueueRepo.getPriorities())

        val addedFailedUrls = mutableListOf<String>()

        val cachedInfo = cacheInfoRepo.allCachedInfo.sortedBy { it.cachedTimeStamp }

        if (cachedInfo.isNotEmpty()) {
            cachedInfo.forEach {
                if (!it.cachedSuccessfully || isStale(it.cachedTimeStamp)) {
                    addedFailedUrls.add(it.url)
                }
            }
        }
        urls.addAll(addedFailedUrls)
        return urls.distinct()
    }

    /**
     * Only tasks whose cache info has a cachedTimeStamp become Downloaded items. failedDate is
     * still copied, so a task that was cached and later failed also passes the Failed filter.
     */
    private fun addTaskItems(tasks: List<TaskDto>?, items: MutableList<CachingOverviewItem>) {
        tasks?.forEach {
            val cachedInformation = cacheInfoRepo.getCachedInfo(it.formUrl ?: "")
            cachedInformation?.let { info ->
                if (info.cachedTimeStamp != null) {
                    val item = CachingOverviewItem(
                        it.activityName,
                        it.instruction,
                        it.processFolio,
                        it.formUrl,
                        ItemType.TaskFormType,
                        States.Downloaded,
                        cachedDate = info.cachedTimeStamp,
                        failedDate = info.failedTimeStamp
                    )
                    items.add(item)
                }
            }
        }
    }

    /**
     * Same rule as addTaskItems for app forms; the folio is always "" because forms have none.
     */
    private fun addCachedFormItems(
        forms: List<AppFormDto>,
        items: MutableList<CachingOverviewItem>
    ) {
        forms.forEach { form ->
            val cachedInformation = cacheInfoRepo.getCachedInfo(form.url ?: "")
            cachedInformation?.let { info ->
                if (info.cachedTimeStamp != null) {
                    val item = CachingOverviewItem(
                        form.displayName,
                        form.description,
                        "",
                        form.url,
                        ItemType.AppFormType,
                        States.Downloaded,
                        cachedDate = info.cachedTimeStamp,
                        failedDate = info.failedTimeStamp
                    )
                    items.add(item)
                }
            }
        }
    }


    /**
     * Filtering happens before sorting and before the header, so the Downloaded header appears
     * only when at least one item survives.
     */
    private fun addDoneCachingItems(
        items: MutableList<CachingOverviewItem>,
        tasks: List<TaskDto>?,
        forms: List<AppFormDto>,
        query: String?,
        queryFilter: CachingOverviewFilters?
    ) {
        val allItems = mutableListOf<CachingOverviewItem>()

        addTaskItems(tasks, allItems)
        addCachedFormItems(forms, allItems)

        findSearchAndFilterQueryItems(query, queryFilter, allItems)

        if (allItems.size > 0) {
            if (allItems.size > 1) {
                // Newest first: cachedDate 200 sorts above 100. Every item here has a non-null
                // cachedDate, because only entries with a cachedTimeStamp were added.
                allItems.sortByDescending {
                    it.cachedDate
                }
            }

            allItems.add(0, CachingOverviewItem(type = ItemType.Header(stringAtm.cachingOverviewDownloaded())))
            items.addAll(allItems)
        }
    }

    /**
     * Removes non-matching items in place. It is skipped when there is no query and the filter is
     * All, since every item would pass anyway.
     */
    private fun findSearchAndFilterQueryItems(
        query: String?,
        queryFilter: CachingOverviewFilters?,
        allItems: MutableList<CachingOverviewItem>
    ) {
        if (allItems.size > 0 && (!query.isNullOrBlank()
                || queryFilter != CachingOverviewFilters.All)) {
            allItems.retainAll {
                matchesSearch(query, it) && matchesFilters(queryFilter, it)
            }
        }
    }

    /**
     * All accepts everything, and Downloaded accepts only Downloaded items. Failed accepts any
     * item with a failedDate that is not the current item, including a Downloaded item that failed
     * after it was cached.
     */
    private fun matchesFilters(
        queryFilter: CachingOverviewFilters?,
        item: CachingOverviewItem
    ): Boolean {
        if (queryFilter == CachingOverviewFilters.All) {
            return true
        } else if (queryFilter == CachingOverviewFilters.Downloaded
            && item.state == States.Downloaded
        ) {
            return true

        } else if (queryFilter == CachingOverviewFilters.Failed) {
            // Expanded with addAllUrlParameters so it is compared in the same form used by the
            // current-item check in addPendingCachingItems.
            val url = item.itemUrl?.let {
                it.addAllUrlParameters()
            } ?: ""

            if (!CachingStateHolder.isCurrentItem(url) && item.failedDate != null) {
                return true
            }
        }
        return false
    }

    /**
     * A null or blank query matches every item; otherwise it is a case-insensitive substring test
     * over activityName, folio and instruction. For example, "INV" matches folio "inv-12".
     */
    private fun matchesSearch(query: String?, item: CachingOverviewItem): Boolean {
        if (query.isNullOrBlank()) {
            return true
        } else if (!item.activityName.isNullOrEmpty()
            && item.activityName.contains(query, true)
        ) {
            return true

        } else if (!item.folio.isNullOrEmpty()
            && item.folio.contains(query, true)
        ) {
            return true

        } else if (!item.instruction.isNullOrEmpty()
            && item.instruction.contains(query, true)
        ) {
            return true
        }

        return false
    }

    /**
     * Evicts the server entry for the URL and re-queues it through setPriority, then dispatches a
     * refresh. itemUrl must be non-null, or the `!!` throws on the executor thread before anything
     * changes.
     */
    fun retryItem(item: CachingOverviewItem): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            executor.execute {
                val url = item.itemUrl!!
                cacheInfoRepo.evictServer(url)
                cacheQueueRepo.removePriority(url)
                cacheQueueRepo.setPriority(url)

                dispatcher.dispatch(getCachingData())

                // When CachingStateHolder.flag is false, the caching service is started after
                // re-queuing.
                if (!CachingStateHolder.flag) {
                    serviceStarter.start(ServiceStarter.Services.CachingService)
                }
            }
        }
    }

    /**
     * Only Downloading items with a URL are re-queued, so headers, the current item and downloaded
     * entries in movedData are ignored. No refresh is dispatched afterwards.
     */
    fun itemMoved(movedData: List<CachingOverviewItem>): Action<*> {
        return AsyncMiddleware.create { _, _ ->
            executor.execute {
                val finalMoved = movedData
                    .filter { it.state == States.Downloading && it.itemUrl != null }

                // Going in reverse means the first item of movedData is the last one passed to
                // setPriority.
                for (i in finalMoved.asReversed()) {
                    cacheQueueRepo.removePriority(i.itemUrl!!)
                    cacheQueueRepo.setPriority(i.itemUrl)
                }
            }
        }
    }
}
