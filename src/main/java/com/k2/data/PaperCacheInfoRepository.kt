/*
 * Keeps one FormCachedInfoDto per url, recording when that url was last cached successfully or
 * failed, plus three metadata entries in the same book. Info entries are keyed by the SHA-1 of the
 * url after addAllUrlParameters. Reads and deletes also try the SHA-1 of the bare url, so either
 * form of the url finds the entry. The current session id is stored as a string under
 * sessionUuidKey, and every info written by saveInfo is stamped with it. loadAllInfos tells info
 * entries apart from the metadata by skipping the fixed keys.
 */
package com.k2.data

import com.k2.data.database.PaperBook
import com.k2.data.database.PaperDb
import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.caching.service.FormCachedInfoDto
import com.k2.domain.other.utils.addAllUrlParameters
import com.k2.domain.other.utils.toSha1
import java.util.UUID
import javax.inject.Inject

/**
 * Implementation of [CacheInfoRepository] using a [PaperBook] object to store data on disk.
 */
internal class PaperCacheInfoRepository @Inject constructor() : CacheInfoRepository {
    private val startTimeKey = "cachingStartTimeKey"
    private val sessionUuidKey = "cachingSessionUuid"
    private val viewDismissedKey = "cachingViewDismissedKey"
    private val book = PaperDb.book("PaperCacheInfoRepository")

    override fun clearAll() {
        synchronized(book) {
            book.destroy()
        }
    }

    /**
     * A success records the new cached time and clears any failure time. A failure keeps the
     * cachedTimeStamp of an existing entry, if any, and sets failedTimeStamp, so a url that cached
     * at 1000 and then failed at 2000 keeps cachedTimeStamp 1000.
     */
    override fun saveInfo(url: String, timestamp: Long, success: Boolean) {
        synchronized(book) {
            if (success) {
                val dto = FormCachedInfoDto(
                    url = url.addAllUrlParameters(),
                    cachedTimeStamp = timestamp,
                    cachedSuccessfully = success,
                    failedTimeStamp = null,
                    sessionId = getCacheKey() ?: "null"
                )
                book.write(dto.url.toSha1(), dto)
            } else {
                val lastUpdated = getCachedInfo(url)
                val dto = if (lastUpdated != null) {
                    FormCachedInfoDto(
                        url = url.addAllUrlParameters(),
                        cachedTimeStamp = lastUpdated.cachedTimeStamp,
                        cachedSuccessfully = success,
                        failedTimeStamp = timestamp,
                        sessionId = getCacheKey() ?: "null"
                    )
                } else {
                    FormCachedInfoDto(
                        url = url.addAllUrlParameters(),
                        cachedTimeStamp = null,
                        cachedSuccessfully = success,
                        failedTimeStamp = timestamp,
                        sessionId = getCacheKey() ?: "null"
                    )
                }
                book.write(dto.url.toSha1(), dto)
            }
        }
    }

    fun saveInfos(items: List<FormCachedInfoDto>) {
        synchronized(book) {
            items.forEach {
                book.write(it.url.toSha1(), it)
            }
        }
    }

    override fun evictServer(url: String) {
        synchronized(book) {
            // saveInfo keys by the url with parameters added, while saveInfos keys by the dto's
            // url as given, so both key shapes are deleted.
            val keyWithoutParams = url.toSha1()
            val keyWithParams = url.addAllUrlParameters().toSha1()

            book.delete(keyWithoutParams)
            book.delete(keyWithParams)
        }
    }

    /**
     * Resets every info entry in place, keeping only its url, and writes each back under the SHA-1
     * of that url; metadata entries are not touched.
     */
    override fun flush() {
        synchronized(book) {
            loadAllInfos().toMutableList().onEach {
                it.cachedTimeStamp = null
                it.cachedSuccessfully = false
                it.failedTimeStamp = null
                it.sessionId = "null"
            }.also {
                saveInfos(it)
            }
        }
    }

    /**
     * A null uuid is stored as the string "null", which getCacheKey turns back into null.
     */
    override fun clearById(uuid: UUID?) {
        synchronized(book) {
            book.write(sessionUuidKey, uuid.toString())
        }
    }

    override fun setCachingViewDismissed(dismissed: Boolean) {
        synchronized(book) {
            book.write(viewDismissedKey, dismissed)
        }
    }

    override fun isCachingViewDismissed(): Boolean {
        synchronized(book) {
            return book.read(viewDismissedKey, false)
        }
    }

    override fun hasCachedInfo(url: String): Boolean {
        synchronized(book) {
            return book.contains(url.toSha1()) || book.contains(url.addAllUrlParameters().toSha1())
        }
    }

    override fun getCachedInfo(url: String): FormCachedInfoDto? {
        synchronized(book) {
            return book.read<FormCachedInfoDto>(url.toSha1(), null)
                ?: book.read<FormCachedInfoDto>(url.addAllUrlParameters().toSha1(), null)
        }
    }

    override val allCachedInfo: List<FormCachedInfoDto> get() {
        return loadAllInfos()
    }

    override fun getCacheKey(): String? {
        return synchronized(book) {
            val uuid = book.read(sessionUuidKey, "null")
            if (uuid == "null") null else uuid
        }
    }

    /**
     * Runs while holding the lock. A startTimeKey entry found here is deleted rather than
     * returned, and entries that read back as null are dropped.
     */
    private fun loadAllInfos(): List<FormCachedInfoDto> {
        return synchronized(book) {
            val results = mutableListOf<FormCachedInfoDto>()
            val keys = book.allKeys
            for (key in keys) {
                if (key == startTimeKey) {
                    book.delete(key)
                    continue
                }
                if (key == viewDismissedKey || key == sessionUuidKey) continue

                val info: FormCachedInfoDto? = book.read(key)
                info?.let { results.add(it) }
            }
            results
        }
    }

}
