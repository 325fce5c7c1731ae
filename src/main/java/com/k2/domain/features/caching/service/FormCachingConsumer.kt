/*
 * Chooses which form to cache next and records the result of each caching attempt, doing the
 * repository work on the background executor. Both public builders return Suas async actions. When
 * the store runs one with a dispatcher, it dispatches CacheForm, NoMoreFormsToCache,
 * FormCachedSuccessfully or CachingError, and the reducer turns that into state. The next form
 * comes from the priority list first, then from stored entries that shouldRecache selects.
 */
package com.k2.domain.features.caching.service

import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.caching.service.CachingActions.CacheForm
import com.k2.domain.features.caching.service.CachingActions.CachingError
import com.k2.domain.features.caching.service.CachingActions.FormCachedSuccessfully
import com.k2.domain.features.caching.service.CachingActions.NoMoreFormsToCache
import com.k2.domain.features.forms.form_info.FormInfoManager
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import java.util.UUID
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher

class FormCachingConsumer @Inject
constructor(
        private val executor: BackgroundExecutor,
        private val priorityRepository: CachingPriorityRepository,
        private val cacheInfoRepository: CacheInfoRepository,
        private val formInfoManager: FormInfoManager,
        private val logger: Logger) {

    // Runs once per caching run, before the first lookup, and also resets the stored
    // caching-view-dismissed flag to false.
    fun startCaching(cachingId: UUID) {
        cacheInfoRepository.clearById(cachingId)
        cacheInfoRepository.setCachingViewDismissed(false)
    }

    // If the dispatcher is null, nothing is queued and no action follows.
    fun getNextFormToCache(): Action<*> = AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
        if (dispatcher != null) {
            executor.execute {
                val sessionForms = ""
                // Only the first priority is used; onFormFinishedCaching removes it after a
                // non-fatal result, so the next lookup moves on.
                val priorities = priorityRepository.getPriorities()
                val nextPriority = priorities.firstOrNull()

                if (sessionForms.isNotBlank()) {
                    dispatchCacheForm(dispatcher, sessionForms)
                } else if (nextPriority != null) {
                    dispatchCacheForm(dispatcher, nextPriority)
                } else {
                    val cachedFormInfo = cacheInfoRepository.allCachedInfo
                    // compareBy puts entries with a null cachedTimeStamp first and then the oldest
                    // ones, so those are tried first.
                    val sortedFormInfo = cachedFormInfo.sortedWith(compareBy { it.cachedTimeStamp })
                    val cacheKey = cacheInfoRepository.getCacheKey()
                    var formFound = false
                    for (dto in sortedFormInfo) {
                        // The first entry that needs recaching and has a cacheable URL wins; if no
                        // entry qualifies, NoMoreFormsToCache is dispatched.
                        if (shouldRecache(dto, cacheKey) && formInfoManager.isUrlCacheAble(dto.url)) {
                            dispatchCacheForm(dispatcher, dto.url)
                            formFound = true
                            break
                        }
                    }
                    if (!formFound) {
                        logMessage("No forms to cache")
                        dispatcher.dispatch(NoMoreFormsToCache)
                    }
                }
            }
        }
    })

    fun onFormFinishedCaching(formUrl: String, success: Boolean, isFatal: Boolean)
            : Action<*> = AsyncMiddleware.create(AsyncAction { dispatcher, _ ->
        if (dispatcher != null) {
            executor.execute {
                // Fatal results are neither saved nor taken off the queue. Non-fatal failures
                // leave the queue as well as successes.
                if (!isFatal) {
                    cacheInfoRepository.saveInfo(formUrl, System.currentTimeMillis(), success)
                    priorityRepository.removePriority(formUrl)
                }

                // The result is dispatched after the save in the same task, so a lookup started in
                // response sees the updated priorities and timestamps.
                if (success) {
                    dispatcher.dispatch(FormCachedSuccessfully(formUrl))
                } else {
                    dispatcher.dispatch(CachingError(formUrl, isFatal))
                }
            }

        }
    })

    private fun dispatchCacheForm(dispatcher: Dispatcher, url: String) {
        logMessage("Found form to cache")
        dispatcher.dispatch(CacheForm(url))
    }

    // Example: a successful entry with cachedTimeStamp 3600001 ms before now and no
    // failedTimeStamp returns true; one cached 1000 ms ago returns false; one with both timestamps
    // null returns true.
    private fun shouldRecache(dto: FormCachedInfoDto, cacheKey: String?): Boolean {
        return if (!dto.cachedSuccessfully && cacheKey != dto.sessionId) {
            // Not cached successfully and the session doesn't match
            true
        } else {
            // Either succeeded or it failed and we're in the session
            val failedTimeStamp = dto.failedTimeStamp
            // The failure time is checked before the cached time, so a failure older than 3600000
            // ms forces a retry even when the cached time is recent.
            if (failedTimeStamp != null && System.currentTimeMillis() - failedTimeStamp > 3600000) {
                true
            } else {
                val cachingTimeStamp = dto.cachedTimeStamp
                if (cachingTimeStamp != null && System.currentTimeMillis() - cachingTimeStamp > 3600000) {
                    true
                } else failedTimeStamp == null && cachingTimeStamp == null
            }
        }
    }

    // Runs on StoppedCachingService and passes null instead of a run id.
    fun clearCachingUuid() = cacheInfoRepository.clearById(null)

    private fun logMessage(message: String) {
        logger.logDebug(DevLoggingStandard.cachingService, DevLoggingStandard.formCachingService, message)
    }

}
