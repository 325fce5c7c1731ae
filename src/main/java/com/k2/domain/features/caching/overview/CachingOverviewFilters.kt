/*
 * The closed set of filters the caching overview can apply.
 */
package com.k2.domain.features.caching.overview

sealed class CachingOverviewFilters {
  object All : CachingOverviewFilters()
  object Downloaded : CachingOverviewFilters()
  object Failed : CachingOverviewFilters()
}
