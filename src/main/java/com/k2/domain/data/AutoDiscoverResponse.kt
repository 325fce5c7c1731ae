/*
 * Response wrapper holding a single ProductVersions value under a capitalised name.
 */
package com.k2.domain.data

data class AutoDiscoverResponse(
        val ProductVersions:ProductVersions
)
