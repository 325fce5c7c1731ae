/*
 * Asks the server whether each form may be kept offline, with the form found by a name taken from
 * its URL. It saves each answer in the offline-status repository and adjusts the caching stores to
 * match. The task and URL checks run on the background executor and only signal completion once
 * every item has been handled: the task path posts OfflineAbleChecksDone and the URL path
 * dispatches StartCachingService. isUrlCacheAble runs on the caller's thread, and it falls back to
 * the saved status when the request fails. In every path, a URL whose form name comes back blank
 * is logged and treated as not cacheable.
 */
package com.k2.domain.features.forms.form_info

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.AppFormDto
import com.k2.domain.data.TaskDto
import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.forms.webform.FormNameExtractor
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.main.MainActions
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.events.EventBus
import javax.inject.Inject
import zendesk.suas.Dispatcher

/**
 * Manages the status of forms, such as whether they are cacheable.
 */
class FormInfoManager @Inject constructor(
    private val backgroundExecutor: BackgroundExecutor,
    private val formNameExtractor: FormNameExtractor,
    private val logger: Logger,
    private val k2ApiRepository: K2ApiRepository,
    private val formInfoRepository: FormOfflineAbleRepository,
    private val eventBus: EventBus,
    private val cachedFormsDataRepo: CacheResponseRepository,
    private val cachingPriorityRepo: CachingPriorityRepository,
    private val cacheInfoRepository: CacheInfoRepository,
) {

    /**
     * @param tasks tasks to check their cacheability
     */
    fun getTaskFormsCacheAbleStatus(tasks: List<TaskDto>) {
        // The method returns before any check runs. Callers learn that the work is finished only
        // through the OfflineAbleChecksDone event.
        backgroundExecutor.execute {
            // This map stores each formName queried from the server and its corresponding
            // cacheable status (true/false), so the same formName is not requested twice.
            // When the URLs are queued, the full URL, including query strings, is still used.
            val formNamesQueried = mutableMapOf<String, Boolean>()
            // Tasks without a form URL are dropped. Tasks are then handled newest start date
            // first, so appendPriority is called in that order.
            tasks.filter { !it.formUrl.isNullOrEmpty() }
                .sortedByDescending { it.startDate }
                .forEach foreach@{ task ->
                    val url = task.formUrl!!
                    val formName = formNameExtractor.getFormName(url)
                    // return@foreach acts as a continue here: the task is skipped and the loop
                    // moves on to the next one.
                    if (formName.isBlank()) {
                        logger.logError(
                            String.format(DevLoggingStandard.networkRequests, DevLoggingStandard.failed),
                            DevLoggingStandard.formOfflineStatus,
                            "FormName could not be extracted for url: $url",
                        )
                        return@foreach
                    }

                    // Example: two tasks whose URLs differ only in their query strings share one
                    // form name. The server is asked once, and both full URLs are queued using
                    // that single answer.
                    if (formNamesQueried.containsKey(formName)) {
                        queueForCaching(formNamesQueried[formName]!!, url)
                    } else {
                        // A failed request is not stored in the map, so a later task with the same
                        // form name asks the server again.
                        when (val result = k2ApiRepository.getFormOfflineStatus(formName)) {
                            is Success -> {
                                val isOfflineAble = result.value
                                formNamesQueried[formName] = isOfflineAble
                                formInfoRepository.saveOfflineStatus(formName, isOfflineAble)
                                queueForCaching(isOfflineAble, url)
                                logger.logInfo(
                                    String.format(DevLoggingStandard.networkRequests, DevLoggingStandard.succeeded),
                                    DevLoggingStandard.formOfflineStatus,
                                    "Form Name: $formName, Value: $isOfflineAble",
                                )
                            }

                            is Failure -> {
                                logger.logError(
                                    String.format(DevLoggingStandard.networkRequests, DevLoggingStandard.failed),
                                    DevLoggingStandard.formOfflineStatus,
                                    result.reason?.localizedMessage
                                        ?: "Reason is empty",
                                )
                            }
                        }
                    }
                }
            // The event is posted even when some requests failed, every task was skipped, or the
            // list was empty.
            eventBus.post(OfflineAbleChecksDone)
        }
    }

    /**
     * @param urls urls to make cacheable if the server allows
     * @param dispatcher starts the caching service once all urls are checked
     */
    fun addUrlsToCachingQueueIfCacheAble(
        urls: List<String>,
        dispatcher: Dispatcher,
    ) {
        // Unlike the task path, there is no de-duplication here: every URL leads to its own
        // request.
        backgroundExecutor.execute {
            urls.forEach foreach@{ url ->
                val formName = formNameExtractor.getFormName(url)
                if (formName.isBlank()) {
                    logger.logError(
                        String.format(DevLoggingStandard.networkRequests, DevLoggingStandard.failed),
                        DevLoggingStandard.formOfflineStatus,
                        "FormName could not be extracted for url: $url",
                    )
                    return@foreach
                }

                when (val result = k2ApiRepository.getFormOfflineStatus(formName)) {
                    is Success -> {
                        val isOfflineAble = result.value
                        logger.logInfo(
                            String.format(DevLoggingStandard.networkRequests, DevLoggingStandard.succeeded),
                            DevLoggingStandard.formOfflineStatus,
                            "Url: $url, Value: $isOfflineAble",
                        )
                        formInfoRepository.saveOfflineStatus(formName, isOfflineAble)
                        if (isOfflineAble) {
                            // Unlike queueForCaching, a cacheable URL is passed to setPriority
                            // without checking whether cache info already exists for it.
                            cachingPriorityRepo.setPriority(url)
                        }
                    }

                    is Failure -> {
                        logger.logError(
                            String.format(DevLoggingStandard.networkRequests, DevLoggingStandard.failed),
                            DevLoggingStandard.formOfflineStatus,
                            result.reason?.localizedMessage
                                ?: "Reason is empty",
                        )
                    }
                }
            }
            // The caching service is started after the loop whatever the outcomes were, including
            // when the list is empty or every request failed.
            dispatcher.dispatch(MainActions.StartCachingService)
        }
    }

    private fun queueForCaching(
        isOfflineAble: Boolean,
        fullUrl: String,
    ) {
        // A URL is queued only when both conditions hold: the form is offline-able and no cache
        // info exists yet for this exact full URL.
        if (isOfflineAble && !cacheInfoRepository.hasCachedInfo(fullUrl)) {
            // Only queue for priority caching if it is not already cached
            cachingPriorityRepo.appendPriority(fullUrl)
        }
    }

    /**
     * The network request runs on the calling thread, so this method blocks until the server
     * responds.
     */
    fun isUrlCacheAble(url: String): Boolean {
        val formName = formNameExtractor.getFormName(url)
        if (formName.isBlank()) {
            logger.logError(
                String.format(DevLoggingStandard.networkRequests, DevLoggingStandard.failed),
                DevLoggingStandard.formOfflineStatus,
                "FormName could not be extracted for url: $url",
            )
            // If the url is not valid at all, no need to cache it
            return false
        } else {
            return when (val result = k2ApiRepository.getFormOfflineStatus(formName)) {
                is Success -> {
                    val isOfflineAble = result.value
                    logger.logInfo(
                        String.format(DevLoggingStandard.networkRequests, DevLoggingStandard.succeeded),
                        DevLoggingStandard.formOfflineStatus,
                        "Url: $url, Value: $isOfflineAble",
                    )
                    formInfoRepository.saveOfflineStatus(formName, isOfflineAble)
                    // A negative answer removes the URL from the priority queue, the stored
                    // responses and the cache info, so it is neither cached again nor served from
                    // cache.
                    if (!isOfflineAble) {
                        cachingPriorityRepo.removePriority(url)
                        cachedFormsDataRepo.removeUrl(url)
                        cacheInfoRepository.evictServer(url)
                    }
                    isOfflineAble
                }

                is Failure -> {
                    logger.logError(
                        String.format(DevLoggingStandard.networkRequests, DevLoggingStandard.failed),
                        DevLoggingStandard.formOfflineStatus,
                        result.reason?.localizedMessage
                            ?: "Reason is empty",
                    )
                    // On failure, the last saved answer for this form name is returned, and
                    // nothing new is saved.
                    formInfoRepository.isOfflineAble(formName)
                }
            }
        }
    }

    /**
     * No server request is made here: the status comes straight from each DTO's isOffline flag.
     * Forms with a null URL are skipped.
     */
    fun updateOfflineStatus(appForms: List<AppFormDto>) {
        appForms.forEach { form ->
            form.url?.let {
                val formName = formNameExtractor.getFormName(it)
                formInfoRepository.saveOfflineStatus(formName, form.isOffline)
            }
        }
    }
}
