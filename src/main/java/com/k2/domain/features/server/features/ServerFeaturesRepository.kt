/*
 * Defines the contract for persisting server feature flags, currently only the drafts flag.
 */
package com.k2.domain.features.server.features

interface ServerFeaturesRepository {
    fun clearFeatures()
    fun setDraftsEnabled(enabled: Boolean)
    fun isDraftsEnabled(): Boolean
}
