/*
 * Shows a workspace menu as a RecyclerView list of three row kinds: headers, dividers and
 * clickable entries, picked from each item's styleName. updateItems swaps in a new list and keeps
 * the selection by ID. getItemViewType maps each row to type 0, 1 or 2, and onCreateViewHolder and
 * onBindViewHolder use that number to inflate and bind the matching holder. Selection is stored in
 * each item's selected flag. Clicking an entry first marks it selected and redraws every row, then
 * passes the item to the outer listener. An entry's icon comes from the loader's bytes, then from
 * a built-in drawable chosen by iconID, and is otherwise hidden.
 */
package com.k2.workspace.features.workspaces.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.k2.domain.data.WorkspaceMenuItemDTO
import com.k2.domain.features.workspace.IconLoader
import com.k2.workspace.R
import com.k2.workspace.features.common.ListViewBinder
import java.util.LinkedList
import javax.inject.Inject

/**
 * The colours and selectedAlpha are copied into each entry holder when it is created, so changing
 * selectedAlpha later only affects holders created afterwards.
 */
class WorkspaceMenuItemsAdapter @Inject constructor(private val context: Context,
                                                    private val menuClickListener: (menu: WorkspaceMenuItemDTO) -> Unit,
                                                    private val workspaceIconLoader: IconLoader,
                                                    val iconTint: Int,
                                                    val counterTextColor: Int,
                                                    val dividerColor: Int,
                                                    val defaultBackgroundColor: Int,
                                                    val selectedBackgroundColor: Int,
                                                    var selectedAlpha: Int): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Despite its name, this holds the last item bound in onBindViewHolder, not the selected one;
     * the selection lives in each item's selected flag.
     */
    private var selectedItem: WorkspaceMenuItemDTO? = null
    /**
     * updateItems replaces this with the caller's own list instance, so later changes the caller
     * makes to that list show up here.
     */
    private var items: LinkedList<WorkspaceMenuItemDTO> = LinkedList()

    /**
     * Sets selected on every item whose ID matches and clears it on all others, so an unknown ID
     * leaves nothing selected; the whole list is redrawn because the old and new highlighted rows
     * may be anywhere.
     */
    fun selectMenuItem(menuId: String) {
        items.forEach { it.selected = it.ID.equals(menuId) }
        notifyDataSetChanged()
    }

    /**
     * The selected item is read from the old list before the swap, then the entry with the same ID
     * in the new list is marked. For example, if "a" was selected and the new list also has "a",
     * it stays highlighted. Any selected flags already in the new list are kept as they are.
     */
    fun updateItems(lstMenuItems: LinkedList<WorkspaceMenuItemDTO>) {
        val selectedItem = items.firstOrNull { it.selected }
        items = lstMenuItems

        if (selectedItem != null) {
            val foundItem = lstMenuItems.firstOrNull { it.ID == selectedItem.ID }

            if (foundItem != null) {
                foundItem.selected = true
            }
        }

        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Type 0 is a header and 2 is a divider; every other type becomes a clickable entry.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        when (viewType) {
            0 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.workspace_menu_item_recyclerview_single_item_header, parent, false)
                viewHolder = WorkspaceMenuHeaderViewHolder(itemView, dividerColor)
            }

            2 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.workspace_menu_item_divider, parent, false)
                viewHolder = WorkspaceMenuDividerViewHolder(itemView, dividerColor)
            }

            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.workspace_menu_item_recyclerview_single_item, parent, false)
                // The row is marked selected before the outer listener runs, so the highlight is
                // updated even if the listener moves to another screen.
                viewHolder = WorkspaceMenuItemViewHolder(itemView, context, workspaceIconLoader, { menu ->  run {
                    selectMenuItem(menu.ID)
                    menuClickListener(menu)
                }} , iconTint, counterTextColor, defaultBackgroundColor, selectedBackgroundColor, selectedAlpha)
            }

        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        selectedItem = items[position]

        // getItemViewType only returns 0, 1 or 2, so each bound holder matches one of these casts.
        when (holder.itemViewType) {
            0 -> {
                val headerViewHolder = holder as WorkspaceMenuHeaderViewHolder
                val header = selectedItem!!
                headerViewHolder.bind(header)
            }

            1 -> {
                val menuItemViewHolder = holder as WorkspaceMenuItemViewHolder
                menuItemViewHolder.bind(selectedItem!!)
            }

            2 -> {
                val divider = holder as WorkspaceMenuDividerViewHolder
                divider.bind(selectedItem!!)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Both sides are lowercased, so "HEADER" gives 0, "divider" gives 2 and any other style
        // such as "Link" gives 1. A null styleName throws here.
        return if (items[position].styleName!!.toLowerCase() == ("Header").toLowerCase()) 0 else if (items[position].styleName!!.toLowerCase() == ("Divider").toLowerCase()) 2 else 1
    }

    class WorkspaceMenuItemViewHolder(itemView: View,
                                      private val context: Context,
                                      private val workspaceIconLoader: IconLoader,
                                      private val navLinkClickListener: (WorkspaceMenuItemDTO) -> Unit,
                                      val iconTint: Int,
                                      val counterTextColor: Int,
                                      val defaultBackgroundColor: Int,
                                      val selectedBackgroundColor: Int,
                                      var selectedAlpha: Int)
        : RecyclerView.ViewHolder(itemView), ListViewBinder<WorkspaceMenuItemDTO> {

        /**
         * Set on each bind. The click listener reads this field instead of capturing data, so a
         * recycled holder always reports the item it currently shows.
         */
        private lateinit var navLinkData: WorkspaceMenuItemDTO

        override fun bind(data: WorkspaceMenuItemDTO) {
            this.navLinkData = data

            // Render Title.
            itemView.findViewById<TextView>(R.id.workspace_menu_item_title_text)!!.text = data.name

            // Render Counter.
            val counter: Int = data.Count

            // A zero or negative count hides the badge; setting GONE explicitly matters because a
            // recycled holder may still show an earlier count.
            if (counter > 0) {
                itemView.findViewById<TextView>(R.id.workspace_menu_item_counter_text)!!.text = counter.toString()
                itemView.findViewById<TextView>(R.id.workspace_menu_item_counter_text)!!.visibility = View.VISIBLE

                itemView.findViewById<TextView>(R.id.workspace_menu_item_counter_text)!!.setTextColor(counterTextColor)
            } else {
                itemView.findViewById<TextView>(R.id.workspace_menu_item_counter_text)!!.visibility = View.GONE
                // no counter -- ensure it's hidden
            }

            itemView.findViewById<RelativeLayout>(R.id.workspace_menu_item_holder)!!.setOnClickListener{ navLinkClickListener(navLinkData) }

            // The selected colour has its alpha replaced by selectedAlpha (0 to 255), so 128 draws
            // the selected colour at half opacity over the row.
            if (navLinkData.selected)
                itemView.findViewById<RelativeLayout>(R.id.workspace_menu_item_holder)!!.setBackgroundColor(ColorUtils.setAlphaComponent(selectedBackgroundColor, selectedAlpha))
            else
                itemView.findViewById<RelativeLayout>(R.id.workspace_menu_item_holder)!!.setBackgroundColor(defaultBackgroundColor)

            // Render Icon.
            loadIcon(navLinkData)
        }

        /**
         * Fallback used when the loader has no bytes. A known iconID, compared in lowercase, is
         * shown as a bundled drawable tinted with iconTint. Any other ID hides the icon. This
         * method never sets the icon to VISIBLE; loadIcon does that before calling it.
         */
        private fun setStyleIcon(dto: WorkspaceMenuItemDTO) {
            when (dto.iconID!!.toLowerCase()) {
                "inbox" -> {
                    val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_nav_tasks)
                    drawable?.setTint(iconTint)
                    itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.setImageDrawable(drawable)
                }
                "forms" -> {
                    val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_nav_forms)
                    drawable?.setTint(iconTint)

                    itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.setImageDrawable(drawable)
                }
                "downloads" -> {
                    val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_nav_cache)
                    drawable?.setTint(iconTint)

                    itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.setImageDrawable(drawable)
                }
                "completed" -> {
                    val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_outbox_discard)
                    drawable?.setTint(iconTint)

                    itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.setImageDrawable(drawable)
                }
                "drafts" -> {
                    val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_nav_drafts)
                    drawable?.setTint(iconTint)

                    itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.setImageDrawable(drawable)
                }
                "outbox" -> {
                    val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_nav_outbox)
                    drawable?.setTint(iconTint)

                    itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.setImageDrawable(drawable)
                }
                else -> {
                    itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.visibility = View.GONE
                }
            }
        }

        /**
         * A null or empty iconID hides the icon. Otherwise the loader is asked for the icon and
         * any bytes are decoded with BitmapFactory on the calling thread. If the bytes cannot be
         * decoded, decodeByteArray returns null and the image is cleared.
         */
        private fun loadIcon(dto: WorkspaceMenuItemDTO) {
            if (!dto.iconID.isNullOrEmpty()) {
                // Made visible first because a recycled holder may have been hidden by an earlier
                // bind, and the named drawable cases in setStyleIcon do not restore visibility.
                itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.visibility = View.VISIBLE

                val iconObject = workspaceIconLoader.loadIcon(dto.iconID!!)
                if (iconObject.icon != null) {
                    val bitmap = BitmapFactory.decodeByteArray(iconObject.icon, 0, iconObject.icon!!.size)
                    itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.setImageBitmap(bitmap)
                    itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.visibility = View.VISIBLE
                } else {
                    setStyleIcon(dto)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.workspace_menu_item_icon)!!.visibility = View.GONE
            }
        }
    }

    /**
     * An empty name hides the header text but still colours the header's divider line.
     */
    class WorkspaceMenuHeaderViewHolder(itemView: View, private val dividerColor: Int): RecyclerView.ViewHolder(itemView),
        ListViewBinder<WorkspaceMenuItemDTO> {

        override fun bind(data: WorkspaceMenuItemDTO) {
            if (data.name.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.workspace_menu_item_header_text)!!.text = data.name
                itemView.findViewById<TextView>(R.id.workspace_menu_item_header_text)!!.visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.workspace_menu_item_header_text)!!.visibility = View.GONE
            }

            itemView.findViewById<View>(R.id.workspace_menu_item_header_divider)!!.setBackgroundColor(dividerColor)
        }
    }

    /**
     * Ignores the item's fields; it only paints the divider line in dividerColor.
     */
    class WorkspaceMenuDividerViewHolder(itemView: View, private val dividerColor: Int): RecyclerView.ViewHolder(itemView),
        ListViewBinder<WorkspaceMenuItemDTO> {

        override fun bind(data: WorkspaceMenuItemDTO) {
            itemView.findViewById<View>(R.id.workspace_divider_item)!!.setBackgroundColor(dividerColor)
        }
    }

    companion object
}
