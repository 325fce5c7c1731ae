/*
 * Toolbar settings for the downloads screen, passed whole to updateToolbar on CachingOverviewView.
 */
package com.k2.domain.features.caching.overview

data class DownloadsFragmentToolbarState(
    val filterEnabled: Boolean,
    val clearCacheEnabled: Boolean,
    val searchVisible: Boolean,
    val overviewFilters: CachingOverviewFilters
)
