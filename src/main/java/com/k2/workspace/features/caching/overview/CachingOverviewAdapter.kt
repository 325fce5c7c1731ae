/*
 * Shows a list of cached forms and tasks in a RecyclerView, made of header rows and item rows that
 * show the caching state of each entry. The adapter resolves theme colors and icons once, then
 * hands them to each Item holder it creates; getItemViewType decides which holder binds a
 * position. Item.bindData fills the row, sets the state icon and routes taps to the shared clicked
 * callback as ClickCallback values. For the entry currently being processed, bindStatus and
 * updateCachedTime call each other through a per-holder Handler to refresh an elapsed-time label
 * once a second.
 */
package com.k2.workspace.features.caching.overview

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.k2.domain.features.caching.CachingStateHolder
import com.k2.domain.features.caching.overview.CachingOverviewItem
import com.k2.domain.features.caching.overview.ItemType
import com.k2.domain.features.caching.overview.States
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.utils.addAllUrlParameters
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.caching.overview.CachingOverviewAdapter.Companion.ClickCallback
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.utilities.applyMarginsForDevice
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The items list is read on every count, type and bind call, so after it is replaced the caller
 * must notify the adapter itself.
 */
class CachingOverviewAdapter(
    private val context: Context,
    private val theme: ThemePackage,
    private val dateBuilder: DateBuilder,
    var items: List<CachingOverviewItem> = ArrayList(),
    private val deviceDetails: DeviceDetailsManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Theme colors are resolved to ARGB ints once here, so every holder gets the same values and
     * later theme changes are not picked up by this adapter.
     */
    private val textColor: Int = ContextCompat.getColor(context, theme.baseTheme.primaryTextColor)
    private val backgroundColor: Int = ContextCompat.getColor(context, theme.baseTheme.backgroundColor)
    private val dividerColor: Int = ContextCompat.getColor(context, theme.baseTheme.dividerColor)
    private val secondaryTextColor: Int = ContextCompat.getColor(context, theme.baseTheme.secondaryTextColor)
    private val iconTint: Int = ContextCompat.getColor(context, theme.accentColor)
    private val errorColor: Int = ContextCompat.getColor(context, R.color.SG_Error)
    /**
     * The light or dark variant is chosen from theme.isLightTheme.
     */
    private val cancelDrawable: Drawable? = context.getDrawable(
        if (theme.isLightTheme) R.drawable.ic_list_cancel_light else R.drawable.ic_list_cancel_dark
    )
    private val retryDrawable: Drawable? = context.getDrawable(
        if (theme.isLightTheme) R.drawable.ic_list_retry_light else R.drawable.ic_list_retry_dark
    )
    private val reorderDrawable: Drawable? = context.getDrawable(
        if (theme.isLightTheme) R.drawable.ic_list_reorder_light else R.drawable.ic_list_reorder_dark
    )
    /**
     * Icon backgrounds for task and form rows, each a tinted round background with the type glyph
     * drawn on top.
     */
    private val taskLayer: Drawable
    private val formLayer: Drawable

    /**
     * Both layers hold the same roundIcon instance, so the primary-color filter set once here
     * applies to both.
     */
    init {
        val roundIcon =
            AppCompatResources.getDrawable(context, R.drawable.ic_list_roundbg)
        roundIcon?.setColorFilter(
            ContextCompat.getColor(context, theme.primaryColor),
            PorterDuff.Mode.SRC_IN
        )

        val formIcon = AppCompatResources.getDrawable(context, R.drawable.ic_list_form)
        val taskIcon =
            AppCompatResources.getDrawable(context, R.drawable.ic_list_task)
        taskLayer = LayerDrawable(arrayOf(roundIcon, taskIcon))
        formLayer = LayerDrawable(arrayOf(roundIcon, formIcon))
    }

    /**
     * Taps are reported as one of these values: CloseClick carries no item, while RetryClick and
     * ItemClicked carry the row's item.
     */
    companion object {
        sealed class ClickCallback {
            object CloseClick : ClickCallback()
            data class RetryClick(val item: CachingOverviewItem) : ClickCallback()
            data class ItemClicked(val item: CachingOverviewItem) : ClickCallback()
        }
    }

    override fun getItemCount() = items.size

    /**
     * View type 0 gets a header holder; types 1 and 2 both get an Item holder and differ only so
     * the RecyclerView pools them apart. The !! assertions make creating the first item row throw
     * if any of the three themed drawables failed to load.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> HeaderItem(inflater.inflate(R.layout.generic_list_header_item, parent, false), textColor)
            else -> {
                Item(
                    inflater.inflate(R.layout.caching_overview_list_item_layout, parent, false),
                    dateBuilder,
                    taskLayer,
                    formLayer,
                    textColor,
                    backgroundColor,
                    dividerColor,
                    secondaryTextColor,
                    cancelDrawable!!,
                    errorColor,
                    retryDrawable!!,
                    reorderDrawable!!,
                    iconTint
                )
            }
        }
    }

    /**
     * Each bind passes the current value into the holder's listeners, so replacing this later
     * affects only rows bound afterwards.
     */
    var clicked: ((ClickCallback) -> Unit)? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> (holder as HeaderItem).bind(items[position], deviceDetails)
            else -> (holder as Item).bindData(items[position], clicked, deviceDetails)
        }
    }

    /**
     * For example, a Header item gives 0, a Downloading item with no failedDate gives 1, and a
     * Downloading item with a failedDate, or any other state, gives 2.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when {
            item.type is ItemType.Header -> 0
            item.state == States.Downloading && item.failedDate == null -> 1
            else -> 2
        }
    }

    /**
     * Binds only items whose type is ItemType.Header; the cast in bind holds because
     * onBindViewHolder routes just view type 0 here.
     */
    class HeaderItem(itemView: View, private val headerColor: Int) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: CachingOverviewItem, deviceDetails: DeviceDetailsManager) {
            applyMarginsForDevice(deviceDetails, itemView)
            itemView.findViewById<TextView>(R.id.generic_list_header_title)!!.run {
                setTextColor(headerColor)
            }
            itemView.findViewById<TextView>(R.id.generic_list_header_title)!!.run {
                text = (data.type as ItemType.Header).headerText
            }
        }
    }

    /**
     * All colors and drawables are passed in from the adapter, so holders never read the theme
     * themselves.
     */
    class Item(
        itemView: View,
        private val dateBuilder: DateBuilder,
        private val taskDrawable: Drawable,
        private val formDrawable: Drawable,
        private val textColor: Int,
        private val backgroundColor: Int,
        private val dividerColor: Int,
        private val secondaryTextColor: Int,
        private val closeDrawable: Drawable,
        private val errorColor:Int,
        private val retryDrawable: Drawable,
        private val reorderDrawable: Drawable,
        private val iconTint: Int
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Item last passed to bindData; updateCachedTime compares its URL so a pending tick does
         * nothing once the holder shows another entry.
         */
        private var boundItem: CachingOverviewItem? = null
        /**
         * Built with the no-argument constructor, so it posts to the looper of the thread that
         * created the holder.
         */
        private val timerHandler = Handler()

        /**
         * Items that are CurrentlyProcessing and have a URL get the italic live timer; all others
         * get a fixed status in normal style.
         */
        fun bindStatus(item: CachingOverviewItem) {
            if (item.itemUrl != null && item.state == States.CurrentlyProcessing) {
                itemView.findViewById<TextView>(R.id.caching_overview_cached_tv)!!.run {
                    setTextColor(textColor)
                    visibility = View.VISIBLE
                    setTypeface(null, Typeface.ITALIC)
                    updateCachedTime(item)
                }
            } else {
                val textView =
                    itemView.findViewById<TextView>(R.id.caching_overview_cached_tv)!!
                textView.setTypeface(null, Typeface.NORMAL)
                val failedDate = item.failedDate
                val cachedDate = item.cachedDate
                when {
                    // A failure wins over a cached date; with both set, the "failed update" text
                    // is used, otherwise the plain "failed" text, each filled with the formatted
                    // failure date.
                    failedDate != null -> {
                        textView.setTextColor(errorColor)
                        val errorMessage = failedDate.let { dateBuilder.formatDate(it) }
                        val stringRes = String.format(if (cachedDate != null) {
                            itemView.resources.getString(R.string.caching_overview_failed_update)
                        } else {
                            itemView.resources.getString(R.string.caching_overview_failed)
                        }, errorMessage)
                        textView.text = stringRes
                    }
                    cachedDate != null -> {
                        textView.setTextColor(textColor)
                        val date = dateBuilder.formatDate(cachedDate)
                        textView.text = String.format(
                            itemView.resources.getString(R.string.caching_overview_cached), date
                        )
                    }
                    else -> {
                        textView.text = itemView.resources.getString(R.string.caching_overview_downloading)
                        textView.setTextColor(textColor)
                    }
                }
                itemView.findViewById<TextView>(R.id.caching_overview_cached_tv)!!.run {
                    visibility = View.VISIBLE
                }
            }
        }

        /**
         * Recycled holders keep listeners and icons from their last item, so every view state used
         * here is reset or set again on each bind.
         */
        fun bindData(
            item: CachingOverviewItem,
            function: ((ClickCallback) -> Unit)?,
            deviceDetails: DeviceDetailsManager
        ) {

            applyMarginsForDevice(deviceDetails, itemView)
            boundItem = item
            itemView.findViewById<TextView>(R.id.cache_overview_act_name_tv)!!.run {
                text = item.activityName
            }
            itemView.findViewById<LinearLayout>(R.id.caching_overview_item_holder)!!.run {
                setBackgroundColor(backgroundColor)
            }
            itemView.findViewById<View>(R.id.list_item_divider_view)!!.run {
                setBackgroundColor(dividerColor)
            }

            // Runs after boundItem is set, because the timer in updateCachedTime only proceeds
            // when the URL matches boundItem.
            bindStatus(item)

            itemView.setOnClickListener {
                function?.invoke(ClickCallback.ItemClicked(item))
            }

            // Clearing the button and both listeners first means a state that matches no branch
            // below leaves the button hidden and tapping it does nothing.
            val closeButton = itemView.findViewById<ImageView>(R.id.stop_caching_iv)!!
            closeButton.visibility = View.GONE
            closeButton.setOnClickListener(null)
            itemView.findViewById<RelativeLayout>(R.id.caching_iv_holder)!!.setOnClickListener(null)
            // CurrentlyProcessing is checked first, so a processing item shows the cancel icon
            // even if it also has a failedDate.
            when {
                item.state == States.CurrentlyProcessing -> {
                    closeButton.setImageDrawable(closeDrawable)
                    closeButton.drawable.setTint(iconTint)
                    closeButton.setOnClickListener {
                        function?.invoke(ClickCallback.CloseClick)
                    }
                    itemView.findViewById<RelativeLayout>(R.id.caching_iv_holder)!!.setOnClickListener {
                        function?.invoke(ClickCallback.CloseClick)
                    }
                    closeButton.visibility = View.VISIBLE
                }
                // Queued downloads show the reorder icon but get no click listener on it.
                item.state == States.Downloading && item.failedDate == null -> {
                    closeButton.setImageDrawable(reorderDrawable)
                    closeButton.drawable.setTint(iconTint)
                    closeButton.visibility = View.VISIBLE
                }
                item.failedDate != null -> {
                    closeButton.setImageDrawable(retryDrawable)
                    closeButton.drawable.setTint(iconTint)
                    closeButton.setOnClickListener {
                        function?.invoke(ClickCallback.RetryClick(item))
                    }
                    itemView.findViewById<RelativeLayout>(R.id.caching_iv_holder)!!.setOnClickListener {
                        function?.invoke(ClickCallback.RetryClick(item))
                    }
                    closeButton.visibility = View.VISIBLE
                }

            }

            // Only form and task types set the icon and instruction text; any other type leaves
            // whatever the recycled view last showed.
            when (item.type) {
                is ItemType.AppFormType -> {
                    bindInstruction(item.instruction)
                    itemView.findViewById<ImageView>(R.id.cache_overview_ic)!!.background =
                        formDrawable
                }
                is ItemType.TaskFormType -> {
                    bindFolioAndInstruction(item.folio, item.instruction)
                    itemView.findViewById<ImageView>(R.id.cache_overview_ic)!!.background =
                        taskDrawable
                }
                else -> {}
            }
        }

        /**
         * Precedence: a non-blank instruction, then a non-empty folio, then a placeholder. For
         * example, instruction "  " and folio "F-1" shows "F-1", since whitespace counts as blank
         * only for the instruction.
         */
        private fun bindFolioAndInstruction(
            folio: String?,
            instruction: String?
        ) {
            itemView.findViewById<TextView>(R.id.cache_overview_instr_tv)!!.run {
                setTypeface(
                    null,
                    when {
                        instruction?.isBlank() == false -> {
                            text = instruction
                            Typeface.NORMAL
                        }
                        !folio.isNullOrEmpty() -> {
                            text = folio
                            Typeface.NORMAL
                        }
                        else -> {
                            text = itemView.resources.getString(R.string.empty_folio_text)
                            Typeface.ITALIC
                        }
                    }
                )
                // Real text uses the secondary color; only the italic placeholder uses the primary
                // text color.
                setTextColor(
                    when {
                        instruction?.isBlank() == false -> secondaryTextColor
                        !folio.isNullOrEmpty() -> secondaryTextColor
                        else -> textColor
                    }
                )
            }
        }

        /**
         * Only null or empty counts as missing here, so a whitespace-only string is shown as it
         * is.
         */
        private fun bindInstruction(s: String?) {
            itemView.findViewById<TextView>(R.id.cache_overview_instr_tv)!!.run {
                if (s.isNullOrEmpty()) {
                    setTypeface(null, Typeface.ITALIC)
                    text = itemView.resources.getString(R.string.no_description)
                    setTextColor(textColor)
                } else {
                    setTypeface(null, Typeface.NORMAL)
                    text = s
                    setTextColor(secondaryTextColor)
                }
            }
        }

        /**
         * Chooses a singular or plural string for each unit. For example, (0, 1) uses the single
         * "second" text, (1, 1) uses "minute_second", and (2, 5) uses "minutes_seconds" with 2 and
         * 5.
         */
        private fun formatElapsed(minutes: Int, seconds: Int) = itemView.resources.run {
            when {
                minutes == 0 -> if (seconds != 1) {
                    String.format(getString(R.string.caching_overview_seconds), seconds)
                } else {
                    String.format(getString(R.string.caching_overview_second), 1)
                }
                minutes == 1 -> if (seconds != 1) {
                    String.format(getString(R.string.caching_overview_minute_seconds), minutes, seconds)
                } else {
                    String.format(getString(R.string.caching_overview_minute_second), minutes, 1)
                }
                else -> if (seconds != 1) {
                    String.format(getString(R.string.caching_overview_minutes_seconds), minutes, seconds)
                } else {
                    String.format(getString(R.string.caching_overview_minutes_second), minutes, 1)
                }
            }
        }

        // Shows the time elapsed for the item currently being cached and refreshes it every second.
        private fun updateCachedTime(g: CachingOverviewItem) {
            // The timer stops on its own once the URL no longer matches boundItem, the holder no
            // longer reports this URL as current, or it has no start time; the label then keeps
            // its last value until the next bind.
            g.itemUrl?.let {
                if (boundItem?.itemUrl == it) {
                    // The URL is passed through addAllUrlParameters before it is compared, so the
                    // lookup does not use the raw itemUrl.
                    if(CachingStateHolder.instance.isCurrentItem(it.addAllUrlParameters())) {
                        CachingStateHolder.instance.currentItemTime?.let {
                            val now = Calendar.getInstance(
                                TimeZone.getDefault(),
                                Locale.getDefault()
                            )
                            // Whole seconds since the start time, split below. For example, a
                            // start 125,000 ms ago gives diff 125, which is 2 minutes and 5
                            // seconds.
                            val diff = (now.timeInMillis - it.timeInMillis) / 1000
                            val elapsedMinutes = (diff / 60).toInt()
                            val elapsedSeconds = (diff % 60).toInt()

                            itemView.findViewById<TextView>(R.id.caching_overview_cached_tv)!!.run {
                                text = formatElapsed(elapsedMinutes, elapsedSeconds)
                            }

                            // Removing pending callbacks first keeps at most one tick queued per
                            // holder, even when rebinding starts a new chain.
                            timerHandler.removeCallbacksAndMessages(null)
                            // The tick rebinds the item captured at the original bind, which leads
                            // back here while that item is still processing.
                            timerHandler.postDelayed({
                                bindStatus(g)
                            }, 1000)
                        }
                    }
                }
            }
        }
    }
}
