package com.k2.domain.features.forms.webform

import com.k2.domain.features.caching.ResponseDto

interface CacheResponseRepository {
    fun saveResponse(response: ResponseDto)
    fun clearAll()
    fun removeUrl(url: String, type: String? = "")

    /**
     * Unlike removeUrl and findResponse, this accepts a null url.
     */
    fun contains(url: String?, type: String? = ""): Boolean
    fun findResponse(url: String, type: String?): ResponseDto?
}
