/*
 * Builds asynchronous store actions that read cache records on the background executor and
 * dispatch the matching CachingStatusActions. onCachingViewDismissed writes the dismissed flag
 * that getCurrentCacheStatus later reads to suppress error reporting. If the store passes a null
 * dispatcher, neither action does anything.
 */
package com.k2.domain.features.lifecycle.caching

import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.threading.BackgroundExecutor
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class CachingStatusConsumer @Inject constructor(
    private val backgroundExecutor: BackgroundExecutor,
    private val cachingPriorityRepo: CachingPriorityRepository,
    private val cacheInfoRepository: CacheInfoRepository
) {

    /**
     * The checks run in a fixed order and the first match dispatches. Viewing downloads hides the
     * view. With checkProgress, 3 successful entries against 5 priority forms report progress (3,
     * 5). Otherwise, including when successes reach or pass the priority count, the failed entries
     * decide the result.
     */
    fun getCurrentCacheStatus(checkProgress: Boolean, viewingDownloads: Boolean): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher?, state: GetState?) {


                dispatcher?.let {

                    // The caching status is read and dispatched on the background executor.
                    backgroundExecutor.execute {

                        if (viewingDownloads) {
                            dispatcher.dispatch(CachingStatusActions.HideCachingMiniView)
                            return@execute
                        }
                        if (checkProgress) {
                            val count = countCompletedForms()
                            val promisedForms = countPriorityForms()
                            if (count < promisedForms) {
                                dispatcher.dispatch(CachingStatusActions.OnCachingStatusUpdated(count, promisedForms))
                                return@execute
                            }
                        }

                        // A failure counts only when the entry is not cached successfully and has
                        // a failure timestamp, so entries that were never attempted are left out.
                        val errorsCount = cacheInfoRepository.allCachedInfo.filter { it.cachedSuccessfully.not() && it.failedTimeStamp != null }.count()

                        // Errors are shown only until the error view is dismissed. Once it is,
                        // this reports stopped even if there are errors.
                        if (errorsCount > 0 && cacheInfoRepository.isCachingViewDismissed().not()) {

                            dispatcher.dispatch(CachingStatusActions.OnCachingStoppedWithErrors(errorsCount))
                        } else {
                            dispatcher.dispatch(CachingStatusActions.OnCachingStopped(viewingDownloads))
                        }
                    }
                }


            }
        })
    }

    /**
     * Once this flag is stored, later getCurrentCacheStatus calls report OnCachingStopped instead
     * of an error count.
     */
    fun onCachingViewDismissed(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher?, state: GetState?) {

                dispatcher?.let {

                        backgroundExecutor.execute {
                            // The dismissal is stored before the view is told to hide.
                            cacheInfoRepository.setCachingViewDismissed(true)
                            dispatcher.dispatch(CachingStatusActions.OnDismissClicked)
                        }
                    }
            }
        })
    }

    /**
     * Counts the distinct URLs of cached entries that are also priorities; intersect returns a
     * set, so a repeated URL counts once.
     */
    private fun countPriorityForms() = cacheInfoRepository.allCachedInfo
        .map { it.url }
        .intersect(cachingPriorityRepo.getPriorities())
        .filterNotNull()
        .count()

    /**
     * Counts successful entries rather than distinct URLs, so two successful entries with the same
     * URL add 2.
     */
    private fun countCompletedForms() = cacheInfoRepository.allCachedInfo
        .filter { it.cachedSuccessfully }
        .filterNotNull()
        .count()
}
