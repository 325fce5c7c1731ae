/*
 * Shows log lines in a RecyclerView. Lines containing ERROR use the error color, and all other
 * lines use the theme's primary text color. Both colors are resolved once at construction and
 * passed to every view holder. Each bind also applies device-specific margins to the row.
 */
package com.k2.workspace.features.logging_analytics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.utilities.applyMarginsForDevice
import javax.inject.Inject

class LoggingListAdapter @Inject constructor(
        private val context: Context,
        private val deviceDetails: DeviceDetailsManager,
        lists: List<String> = ArrayList(),
        customTheme: ThemePackage
) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * Public and mutable so callers can replace the list. getItemCount and onBindViewHolder read
     * it directly, so a replacement shows only after the adapter is notified.
     */
    var items = lists
    private val errorColor:Int
    private val themeColor:Int
    /**
     * Resolved only here, so a theme change after construction does not reach these colors.
     */
    init {
        errorColor = context.let { ContextCompat.getColor(it, R.color.SG_Error) }
        themeColor = context.let { ContextCompat.getColor(it, customTheme.baseTheme.primaryTextColor) }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.logging_list_item_layout, parent, false)
        return Item(itemView, errorColor, themeColor)
    }

    /**
     * The cast holds because onCreateViewHolder creates only Item holders.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        (holder as Item).bind(items[position], deviceDetails)
    }

    class Item(itemView: View, private val errorColor: Int, private val normalColor:Int) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {

        fun bind(item: String, deviceDetails: DeviceDetailsManager) {
            applyMarginsForDevice(deviceDetails, itemView)
            // The match is case-sensitive: "ERROR" matches and "error" does not.
            val color = if (item.contains("ERROR"))
                errorColor
            else
                normalColor
            itemView.findViewById<TextView>(R.id.logs_item_tv)!!.run {
                setTextColor(color)
                text = item
            }
        }
    }
}
