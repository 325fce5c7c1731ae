/*
 * Three independent flags that enable rename, back and search in a list toolbar.
 */
package com.k2.domain.features.main

data class ListToolbarState(
    val renameEnabled: Boolean,
    val backEnabled: Boolean,
    val searchEnabled: Boolean
)
