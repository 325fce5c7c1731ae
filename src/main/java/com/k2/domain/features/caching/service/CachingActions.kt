/*
 * Suas actions for the form caching service: singletons signal lifecycle steps, and data classes
 * carry the affected form URL.
 */
package com.k2.domain.features.caching.service

import zendesk.suas.Action

class CachingActions {
    /**
     * toString() prefixes "class ", so these type strings differ from the bare names used by
     * data-class actions.
     */
    object StartCachingService : Action<Unit>(StartCachingService::class.java.toString())
    object GetNextFormToCache : Action<Unit>(GetNextFormToCache::class.java.toString())
    object NoMoreFormsToCache : Action<Unit>(NoMoreFormsToCache::class.java.toString())
    /**
     * Type is one string per class, so instances differ only by formUrl.
     */
    data class CacheForm(val formUrl: String) : Action<Unit>(CacheForm::class.java.name)
    data class CachedForm(val formUrl: String) : Action<Unit>(CachedForm::class.java.name)
    data class FinishedCachingForm(val formUrl: String) :
        Action<Unit>(FinishedCachingForm::class.java.name)

    data class FormCachedSuccessfully(val formUrl: String) :
        Action<Unit>(FormCachedSuccessfully::class.java.name)

    data class CachingError(
        val formUrl: String,
        val isFatalError: Boolean
    ) : Action<Unit>(CachingError::class.java.name)

    object StoppedCachingService : Action<Unit>(StoppedCachingService::class.java.toString())
}
