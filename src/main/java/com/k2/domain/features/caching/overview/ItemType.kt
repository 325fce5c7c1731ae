/*
 * Row kinds for the overview list; only Header carries data, its display text.
 */
package com.k2.domain.features.caching.overview

sealed class ItemType {
    object AppFormType : ItemType()
    object TaskFormType : ItemType()
    data class Header(val headerText: String) : ItemType()
}
