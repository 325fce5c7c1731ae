package com.k2.workspace.features.inbox.sorting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.k2.domain.features.inbox.TaskListSortState
import com.k2.workspace.R
import com.k2.workspace.features.utilities.dpToPx

/**
 * Bottom sheet listing the task list sort keys. The current key is marked with the arrow of the
 * current direction; a tap reports the key and the caller dismisses the sheet.
 */
class TaskListSortDialog : BottomSheetDialogFragment() {

    private var sortState: TaskListSortState = TaskListSortState.StartDate
    private var colorPrimary = 0
    private var colorAccent = 0
    private var colorSecondary = 0
    private var primaryColor = 0
    private var isLightTheme = true
    private var animateUp = true
    private var onSortStateSelectedListener: ((TaskListSortState) -> Unit)? = null

    companion object {
        fun create(sortState: TaskListSortState, colorPrimary: Int, colorAccent: Int, colorSecondary: Int,
                   primaryColor: Int, isLightTheme: Boolean, animateUp: Boolean) = TaskListSortDialog().also {
            it.sortState = sortState
            it.colorPrimary = colorPrimary
            it.colorAccent = colorAccent
            it.colorSecondary = colorSecondary
            it.primaryColor = primaryColor
            it.isLightTheme = isLightTheme
            it.animateUp = animateUp
        }
    }

    fun setOnSortStateSelectedListener(listener: (TaskListSortState) -> Unit) {
        onSortStateSelectedListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = dpToPx(16)
        val sheet = LinearLayout(context)
        sheet.orientation = LinearLayout.VERTICAL
        sheet.setBackgroundColor(ContextCompat.getColor(context, if (isLightTheme) R.color.lightContentBackground else R.color.darkContentBackground))
        listOf(TaskListSortState.StartDate to R.string.action_sort_start_date,
                TaskListSortState.DueDate to R.string.action_sort_due_date,
                TaskListSortState.Priority to R.string.action_sort_priority).forEachIndexed { index, (state, label) ->
            if (index > 0) {
                sheet.addView(View(context).apply { setBackgroundColor(colorSecondary) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
            }
            val row = TextView(context)
            row.setText(label)
            row.textSize = 16f
            row.setPadding(padding, padding, padding, padding)
            if (state == sortState) {
                // Descending shows the down arrow; the next tap on this key turns it up.
                val arrow = AppCompatResources.getDrawable(context, if (animateUp) R.drawable.ic_list_arrowdown else R.drawable.ic_list_uparrow)
                arrow?.setTint(primaryColor)
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrow, null)
                row.setTextColor(colorAccent)
            } else {
                row.setTextColor(colorPrimary)
            }
            row.setOnClickListener { onSortStateSelectedListener?.invoke(state) }
            sheet.addView(row)
        }
        return sheet
    }
}
