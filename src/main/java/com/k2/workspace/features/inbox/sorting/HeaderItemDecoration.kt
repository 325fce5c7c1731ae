/*
 * Reports which header owns the list's top visible row every time the RecyclerView draws over its
 * children. onDrawOver maps the first child to its adapter position, asks the listener for that
 * item's header position, and passes any found header to onStickyHeaderChanged; the listener does
 * all the work.
 */
package com.k2.workspace.features.inbox.sorting

import android.graphics.Canvas
import androidx.recyclerview.widget.RecyclerView

/**
 * A class used to add sticky headers to any recycler view.
 */
class HeaderItemDecoration(private val listener: StickyHeaderInterface)
    : RecyclerView.ItemDecoration() {
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // -1 is RecyclerView.NO_POSITION, which a child can have while it is being removed or
        // before layout settles.
        if (topChildPosition == -1) {
            return
        }
        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        // The listener returns -1 when the item has no header.
        if (headerPosition > -1) {
            listener.onStickyHeaderChanged(headerPosition)
        }
    }

    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun onStickyHeaderChanged(headerPosition: Int)
    }

}
