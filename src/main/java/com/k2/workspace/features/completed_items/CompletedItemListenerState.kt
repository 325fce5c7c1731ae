/*
 * Row events the adapter reports to the fragment's listener.
 */
package com.k2.workspace.features.completed_items

enum class CompletedItemListenerState {CLICKED, SELECTED, DESELECTED, SWIPED }
