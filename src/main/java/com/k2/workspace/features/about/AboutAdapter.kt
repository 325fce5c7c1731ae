/*
 * Turns a list of about entries into RecyclerView rows of two kinds: plain divider rows and
 * title/subtitle rows. getItemViewType picks the kind from each entry's isDividerItem, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills only the title rows.
 * Text colors are read once from the theme when the adapter is built and handed to every title-row
 * holder. The owner replaces items and must notify the adapter itself.
 */
package com.k2.workspace.features.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.k2.domain.features.about.AboutItem
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.utilities.applyMarginsForDevice

class AboutAdapter(
    private var context: Context,
    val deviceDetailsManager: DeviceDetailsManager,
    var items: List<AboutItem> = arrayListOf(),
    customTheme: ThemePackage
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int = items.size

    /**
     * Colors are resolved only at construction, so a new theme needs a new adapter.
     */
    private val primaryTextColor = ContextCompat.getColor(context, customTheme.baseTheme.primaryTextColor)

    private val secondaryTextColor = ContextCompat.getColor(context, customTheme.baseTheme.secondaryTextColor)

    /**
     * Any view type other than 0 is inflated as an entry row in onCreateViewHolder.
     */
    private val itemViewType = 1
    private val dividerViewType = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            dividerViewType -> Divider(
                LayoutInflater.from(context).inflate(
                    R.layout.about_list_divider_layout,
                    parent,
                    false
                )
            )
            else -> Item(
                LayoutInflater.from(context).inflate(
                    R.layout.about_list_item_layout,
                    parent,
                    false
                ),
                primaryTextColor, secondaryTextColor
            )
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            // Divider rows have nothing to bind.
            dividerViewType -> (holder as Divider)
            else -> (holder as Item).bind(items[position], deviceDetailsManager)
        }
    }

    /**
     * Example: the entries [version, divider, build] give view types 1, 0, 1.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position].isDividerItem()) dividerViewType else itemViewType

    class Item(itemView: View, private val titleColor: Int, private val subtitleColor: Int) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: AboutItem, deviceDetails: DeviceDetailsManager) {
            itemView.apply {
                // Device-specific margins are applied on every bind, because recycled views may
                // come from another position.
                applyMarginsForDevice(deviceDetails, itemView)
                // Colors are set again on each bind instead of once when the holder is created.
                findViewById<TextView>(R.id.about_item_title_tv)!!.setTextColor(titleColor)
                findViewById<TextView>(R.id.about_item_subtitle_tv)!!.setTextColor(subtitleColor)
                findViewById<TextView>(R.id.about_item_title_tv)!!.text = item.getTitle()
                findViewById<TextView>(R.id.about_item_subtitle_tv)!!.text = item.getSubTitle()
            }
        }
    }

    class Divider(itemView: View) : RecyclerView.ViewHolder(itemView)
}
