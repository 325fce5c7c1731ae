package com.k2.domain.features.caching

import com.k2.domain.features.caching.service.FormCachedInfoDto
import java.util.UUID

/**
 * Stores cache metadata. hasCachedInfo looks entries up by url, but getCachedInfo looks them up by
 * cache key, so the two lookups take different strings.
 */
interface CacheInfoRepository {
    /**
     * Removes every entry across all servers, while evictServer removes only the entries for one
     * server url.
     */
    fun clearAll()

    fun evictServer(serverUrl: String)

    /**
     * Saves cache metadata for the given url and timestamp.
     */
    fun saveInfo(
        url: String,
        timeStamp: Long,
        success: Boolean
    )

    /**
     * Clear the cache metadata by [id]
     */
    fun clearById(id: UUID?)

    /**
     * Sets whether the user has dismissed the caching error view.
     *
     * @param dismissed Whether the caching error view is dismissed or not
     */
    fun setCachingViewDismissed(dismissed: Boolean)

    /**
     * @return True if the caching error view was dismissed, false otherwise
     */
    fun isCachingViewDismissed(): Boolean

    /**
     * Returns true if there is cached information by [url].
     *
     * @param url The [url] of the form in which we're looking for cached info
     * @return True if there is cached information, false otherwise
     */
    fun hasCachedInfo(url: String): Boolean

    /**
     * Gets the cached information by [cacheKey].
     *
     * @param cacheKey The cache key of the info to get
     * @return The [FormCachedInfoDto] or null
     */
    fun getCachedInfo(cacheKey: String): FormCachedInfoDto?

    fun flush()

    /**
     * Gets the cache key.
     *
     * @return The cache key or null
     */
    fun getCacheKey(): String?

    /**
     * Returns all cached metadata.
     *
     * @return List<FormCachedInfoDto>
     */
    val allCachedInfo: List<FormCachedInfoDto>
}
