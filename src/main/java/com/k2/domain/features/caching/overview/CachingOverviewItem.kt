/*
 * Holds one caching overview row. Only type has no default, and a set cachedDate or failedDate
 * counts toward enabling the filter.
 */
package com.k2.domain.features.caching.overview

data class CachingOverviewItem(
  val activityName: String? = null,
  val instruction: String? = null,
  val folio: String? = null,
  val itemUrl: String? = null,
  val type: ItemType,
  val state: States = States.None,
  val cachedDate: Long? = null,
  val failedDate: Long? = null
)
