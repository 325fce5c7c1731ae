/*
 * Declares a cache of responses keyed by URL and optional body: save, look up, test, remove one or
 * clear all.
 */
package com.k2.domain.features.forms.webform

import com.k2.domain.features.caching.ResponseDto

interface CacheResponseRepository {
    fun saveResponse(response: ResponseDto)
    fun clearAll()
    fun removeUrl(url: String, body: String? = "")

    fun contains(url: String?, body: String? = ""): Boolean
    fun findResponse(url: String, body: String?): ResponseDto?
}
