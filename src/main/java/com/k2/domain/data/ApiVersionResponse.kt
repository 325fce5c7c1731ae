/*
 * Carries an API version number as a string, which may be null.
 */
package com.k2.domain.data

class ApiVersionResponse(
    val VersionNumber: String?
)
