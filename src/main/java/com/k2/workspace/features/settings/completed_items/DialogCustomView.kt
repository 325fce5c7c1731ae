/*
 * Lets the user pick a day count from 1 to 30 on a slider inside the dialog's custom view, shows
 * the count in the slider bubble and passes it to okListener when the positive button is tapped.
 * All wiring runs once from init, so the dialog and its custom view must already exist; with a
 * null dialog every step is skipped.
 */
package com.k2.workspace.features.settings.completed_items

import android.content.Context
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.k2.workspace.R
import com.ramotion.fluidslider.FluidSlider

class DialogCustomView(context: Context,
                       val dialog: MaterialDialog?,
                       var days: Int,
                       var color: Int,
                       var okListener: (Int) -> Unit,
                       var cancelListener: () -> Unit) : View(context) {

    var customView: View? = null
    var positiveButton: View? = null
    var negativeButton: View? = null
    val minDays = 1
    val maxDays = 30

    init {
        customView = dialog?.customView
        setupViews()
    }

    private fun setupViews() {
        val daysSlider = customView?.findViewById<FluidSlider>(R.id.delete_item_days_slider)
        // The start position is days divided by 30, so 15 days puts the thumb at 0.5.
        daysSlider?.setPosition(days.toFloat() / maxDays)

        daysSlider?.startText = minDays.toString()
        daysSlider?.endText = maxDays.toString()
        daysSlider?.setColorBar(color)
        // Maps position 0..1 onto 1..30 with truncation, so 0.5 gives 1 + 14 = 15, and only the
        // far end gives 30.
        daysSlider?.setPositionListener { pos ->
            days = minDays + ((pos * (maxDays - minDays))).toInt()
            updateBubbleText(daysSlider)
        }
        updateBubbleText(daysSlider)
        var daysTextView = customView?.findViewById<TextView>(R.id.delete_item_days_text_view)
        // The text view is hidden while the user drags and shown again on release.
        daysSlider?.setBeginTrackingListener { daysTextView?.visibility = View.INVISIBLE }
        daysSlider?.setEndTrackingListener { daysTextView?.visibility = View.VISIBLE }

        positiveButton = dialog?.getActionButton(DialogAction.POSITIVE)
        // Reports days as last set by the position listener, or the constructor value if the
        // slider never moved.
        positiveButton?.setOnClickListener({
            okListener.invoke(days)
        })

        negativeButton = dialog?.getActionButton(DialogAction.NEGATIVE)
        negativeButton?.setOnClickListener({
            cancelListener.invoke()
        })
    }


    private fun updateBubbleText(daysSlider: FluidSlider?) {
        // The singular string is used only at the minimum; any other count is formatted into the
        // plural string.
        if (days == minDays) {
            daysSlider?.bubbleText = context.getString(R.string.day)
        } else {
            daysSlider?.bubbleText = String.format(context.getString(R.string.days), days)
        }
    }
}
