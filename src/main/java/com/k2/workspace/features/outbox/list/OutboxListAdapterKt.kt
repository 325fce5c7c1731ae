/*
 * Converts a pixel count to dp using the system display density.
 */
package com.k2.workspace.features.outbox.list

import android.content.res.Resources

internal fun pixelsToDp(px: Int): Int {
    val metrics = Resources.getSystem().displayMetrics
    return (px / metrics.density).toInt()
}
