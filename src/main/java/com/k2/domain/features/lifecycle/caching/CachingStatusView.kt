/*
 * UI contract for showing caching progress, error counts or a single error, and for hiding the
 * view.
 */
package com.k2.domain.features.lifecycle.caching

interface CachingStatusView {

    fun displaySingleError()
    fun displayErrorCount(cachingErrorsCount: Int)
    fun updateCachingStatus(validCachedForms: Int, totalFormsToCacheSize: Int)
    fun hideCachingView()
}
