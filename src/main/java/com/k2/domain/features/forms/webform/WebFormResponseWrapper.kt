/*
 * Pairs an optional cached response with whether a handler claimed the request.
 */
package com.k2.domain.features.forms.webform

import com.k2.domain.features.caching.ResponseDto

data class WebFormResponseWrapper(val responseDto: ResponseDto? = null, val wasHandledByRequestPipeline: Boolean = false)
