/*
 * Mutable per-URL caching record tagged with a session id; both timestamps are nullable.
 */
package com.k2.domain.features.caching.service

data class FormCachedInfoDto(
    val url: String,
    var cachedTimeStamp: Long?,
    var cachedSuccessfully: Boolean,
    var failedTimeStamp: Long?,
    var sessionId: String
)
