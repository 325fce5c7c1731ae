/*
 * Mutable response record: a URL plus optional MIME type, encoding, page bytes and ajax body.
 */
package com.k2.domain.features.caching

data class ResponseDto(
    var url: String,
    var mimeType: String? = null,
    var encoding: String? = null,
    var pageContents: ByteArray? = null,
    var ajaxBody: String? = null
)
