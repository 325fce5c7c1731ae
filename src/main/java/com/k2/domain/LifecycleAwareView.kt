/*
 * Contract for a view that reports its state through a callback and receives search and back-press
 * events.
 */
package com.k2.domain

interface LifecycleAwareView {
    fun observeState(callback: (LifecycleAwareState) -> Unit)
    fun onSearchOpened()
    fun onSearchQueryChanged(searchQuery: String)
    fun onSearchClosed()
    fun onBackPressed(backArrowShown: Boolean)
}
