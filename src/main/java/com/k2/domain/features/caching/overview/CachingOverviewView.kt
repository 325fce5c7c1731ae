/*
 * Rendering callbacks for the overview: items, empty or no-result messages, toolbar state and
 * progress dialog dismissal.
 */
package com.k2.domain.features.caching.overview

interface CachingOverviewView {
    fun showNothingToDownload()
    fun updateToolbar(toolbarState: DownloadsFragmentToolbarState)
    fun showItems(items: List<CachingOverviewItem>)
    fun showNoResults()
    fun dismissProgressDialog()
}
