package com.k2.domain.other.utils

/**
 * Interface using to validate mime types.
 */
interface MimeTypeValidator {

    /**
     * Check whether mimeType is Valid.
     * @param mimeType Mime-Type (For a example: "text/plain").
     * @return true/false.
     */
    fun isValidMimeType(mimeType: String): Boolean
}
