/*
 * Builds the sheet in code with one row per filter, in the fixed order All, Downloaded, Failed,
 * using colours from the custom theme. The filter to tick and the listener live only in fields set
 * by newInstance and setFilterSelectedListener. The caller therefore has to set the listener
 * before the sheet is created, or onCreate closes the sheet at once.
 */
package com.k2.workspace.features.caching.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.k2.domain.features.caching.overview.CachingOverviewFilters
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.utilities.dpToPx

/**
 * Bottom sheet with the caching overview filters, the current one ticked. Picking one reports it
 * and closes the sheet.
 */
class CachingOverviewFilterDialog : BottomSheetDialogFragment() {

    private var filters: CachingOverviewFilters = CachingOverviewFilters.All
    private var onFilterSelectedListener: ((CachingOverviewFilters) -> Unit)? = null

    companion object {
        fun newInstance(filters: CachingOverviewFilters) = CachingOverviewFilterDialog().also { it.filters = filters }
    }

    fun setFilterSelectedListener(listener: (CachingOverviewFilters) -> Unit) {
        onFilterSelectedListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet that Android recreates, as on rotation, has lost its caller's filter and
        // listener, so it closes; the filter menu item opens a new one.
        if (onFilterSelectedListener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val themePackage = CustomThemeManager.getThemePackage(context)
        val accentColor = ContextCompat.getColor(context, themePackage.accentStyle.accentColor)
        // 16 dp converted to pixels and used on all four sides of each row.
        val padding = dpToPx(16)
        val sheet = LinearLayout(context)
        sheet.orientation = LinearLayout.VERTICAL
        sheet.setBackgroundColor(ContextCompat.getColor(context, themePackage.baseTheme.contentBackgroundColor))
        // The All filter is labelled with the caching overview title string rather than a string
        // of its own.
        listOf(CachingOverviewFilters.All to R.string.caching_overview,
                CachingOverviewFilters.Downloaded to R.string.overview_filter_downloaded,
                CachingOverviewFilters.Failed to R.string.overview_filter_failed).forEach { (filter, label) ->
            val row = TextView(context)
            row.setText(label)
            row.textSize = 16f
            row.setPadding(padding, padding, padding, padding)
            row.setTextColor(ContextCompat.getColor(context, themePackage.baseTheme.primaryTextColor))
            // Only the row equal to the current filter gets the tick at its end. Without
            // newInstance the field stays at All, so the All row is ticked.
            if (filter == filters) {
                val tick = AppCompatResources.getDrawable(context, R.drawable.ic_list_selected)
                // If the drawable fails to load it is null, the tint is skipped and the row is
                // left without a tick.
                tick?.setTint(accentColor)
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, tick, null)
            }
            row.setOnClickListener {
                // The listener runs before the sheet is dismissed, so the caller gets the chosen
                // filter while the sheet is still attached.
                onFilterSelectedListener?.invoke(filter)
                dismiss()
            }
            sheet.addView(row)
        }
        return sheet
    }
}
