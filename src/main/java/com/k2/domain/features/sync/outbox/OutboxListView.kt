/*
 * Screen contract for the outbox list: empty state, toolbar, rows of items, and one sync item with
 * optional animation.
 */
package com.k2.domain.features.sync.outbox

import com.k2.domain.data.ListViewItem
import com.k2.domain.features.sync.SyncItem

interface OutboxListView {

    fun setEmptyStateVisible(visible: Boolean, isSearch: Boolean)

    fun showToolbar(state: OutboxListToolbarState)

    fun showItems(items: List<ListViewItem>)

    fun showItem(item: SyncItem, animate: Boolean)

}
