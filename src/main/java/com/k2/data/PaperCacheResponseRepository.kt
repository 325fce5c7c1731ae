/*
 * Stores ResponseDto objects keyed by the SHA-1 of the lowercased request url joined with its ajax
 * body, with a null body counting as empty. Lookups, existence checks and removals compute both
 * that key and one whose url first goes through addAllUrlParameters, and accept either.
 */
package com.k2.data

import com.k2.data.database.PaperBook
import com.k2.data.database.PaperDb
import com.k2.domain.features.caching.ResponseDto
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.other.utils.addAllUrlParameters
import com.k2.domain.other.utils.toSha1
import javax.inject.Inject

/**
 * Implementation of [CacheResponseRepository] using a [PaperBook] object to store data on disk.
 */
class PaperCacheResponseRepository @Inject constructor() : CacheResponseRepository {
    private val book = PaperDb.book("PaperCacheResponseRepository")

    override fun clearAll() {
        synchronized(book) {
            book.destroy()
        }
    }

    override fun saveResponse(response: ResponseDto) {
        synchronized(book) {
            val url = response.url!!.toLowerCase()
            val body = response.ajaxBody ?: ""
            val hash = (url + body).toSha1()

            book.write(hash, response)
        }
    }

    override fun removeUrl(url: String, body: String?) {
        synchronized(book) {
            val newUrl = url.toLowerCase()
            val newBody = body ?: ""

            // Both key shapes are deleted because saveResponse keys by the url as the response
            // holds it, which may or may not already carry the added parameters.
            val keyWithoutParams = "$newUrl$newBody".toSha1()
            val keyWithParams = (newUrl.addAllUrlParameters() + newBody).toSha1()

            book.delete(keyWithoutParams)
            book.delete(keyWithParams)
        }
    }

    override fun contains(url: String?, body: String?): Boolean {
        // A null or empty url returns false without taking the lock.
        val url = url ?: return false
        if (url.isEmpty()) return false

        return synchronized(book) {
            val newUrl = url.toLowerCase()
            val newBody = body ?: ""

            val keyWithoutParams = "$newUrl$newBody".toSha1()
            val keyWithParams = (newUrl.addAllUrlParameters() + newBody).toSha1()

            book.contains(keyWithoutParams) || book.contains(keyWithParams)
        }
    }

    override fun findResponse(url: String, body: String?): ResponseDto? {
        return synchronized(book) {
            val newUrl = url.toLowerCase()
            val newBody = body ?: ""
            // Tries the same key as saveResponse first: the SHA-1 of the lowercased url plus the body,
            // then the key with all url parameters added, the same pair that contains checks.
            book.read<ResponseDto>((newUrl + newBody).toSha1(), null)
                ?: book.read<ResponseDto>((newUrl.addAllUrlParameters() + newBody).toSha1(), null)
        }
    }
}
