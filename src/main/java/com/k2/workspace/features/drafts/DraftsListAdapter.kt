/*
 * Shows a list of drafts in a RecyclerView, where header rows and draft rows are mixed in one list
 * of ListViewItem and told apart by their isHeader flag. The adapter resolves theme colors and
 * icon drawables once, when it is built, and hands the same instances to every draft holder it
 * creates. Each draft holder turns clicks, long presses and confirmed swipes into a
 * DraftListenerState with an adapter position. The adapter's wrapper then maps that position to
 * the draft's id before calling the outer listener. Selection state lives on each DraftDTO, and
 * while any draft is selected, swiping is turned off for every row as it is bound.
 */
package com.k2.workspace.features.drafts

import android.content.Context
import android.content.res.ColorStateList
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
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.daimajia.swipe.SwipeLayout
import com.k2.domain.data.DraftDTO
import com.k2.domain.data.ListViewItem
import com.k2.domain.features.drafts.DraftsHelper
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.BaseTheme
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.common.ListViewBinder
import com.k2.workspace.features.utilities.applyMarginsForDevice
import java.util.Locale
import kotlin.math.abs

/**
 * The drafts list is read again on every count, view type and bind call, so replacing or changing
 * it only shows after the matching RecyclerView notify call.
 */
class DraftsListAdapter(
        val context: Context,
        var drafts: ArrayList<ListViewItem> = arrayListOf(),
        val dateBuilder: DateBuilder,
        val deviceDetailsManager: DeviceDetailsManager,
        val listener: (DraftListenerState, String, Int) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The header and draft type numbers only need to differ; getItemViewType returns them and
     * onCreateViewHolder and onBindViewHolder branch on them.
     */
    private var headerViewType = 0
    private val draftViewType = 1

    private val themePackage = CustomThemeManager.getThemePackage(context)

    /**
     * The names here and the theme fields they read differ; in onCreateViewHolder,
     * primaryTextColor becomes the holder's textColor, secondaryTextColor its backgroundColor,
     * modifiedDateColor its dividerColor, errorColor its swipe tint and accentColor its discard
     * icon filter.
     */
    private val primaryTextColor = ContextCompat.getColor(context, themePackage.baseTheme.secondaryTextColor)
    private val secondaryTextColor = ContextCompat.getColor(context, themePackage.baseTheme.contentBackgroundColor)
    private val modifiedDateColor = ContextCompat.getColor(context, themePackage.baseTheme.dividerColor)
    private val errorColor = ContextCompat.getColor(context, R.color.SG_Error)
    private val accentColor = ContextCompat.getColor(context, themePackage.accentColor)

    /**
     * Both are assigned in init and are non-null once construction ends, although the
     * LayerDrawable layers inside them may be null if a resource lookup failed.
     */
    private var taskLayerDrawable: Drawable?
    private val formLayerDrawable: Drawable?

    init {
        // One background instance is tinted and shared by both the task and form layer drawables,
        // so any later change to it shows in both icons.
        val primaryBackground = AppCompatResources.getDrawable(context, R.drawable.ic_list_roundbg)
        // Color the background to match the primaryColor
        primaryBackground?.setColorFilter(ContextCompat.getColor(context, themePackage.primaryColor), PorterDuff.Mode.SRC_IN)
        val formImage = AppCompatResources.getDrawable(context, R.drawable.ic_list_form)
        val taskImage = AppCompatResources.getDrawable(context, R.drawable.ic_list_task)
        // The background layer is listed first, so the task or form glyph is drawn on top of the
        // round tinted shape.
        taskLayerDrawable = LayerDrawable(arrayOf(primaryBackground, taskImage))
        formLayerDrawable = LayerDrawable(arrayOf(primaryBackground, formImage))
    }

    /**
     * Kotlin runs property initializers and init blocks in source order, so this one and the two
     * indicators below are filled after the init block.
     */
    private val selectedLayerDrawable: Drawable? = run {
        val bg = AppCompatResources.getDrawable(context, R.drawable.ic_list_round_selected_bg)
        val sel = AppCompatResources.getDrawable(context, R.drawable.ic_list_selected)
        LayerDrawable(arrayOf(bg, sel))
    }

    private val cachedIndicator: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_list_cached)
    private val cacheAbleIndicator: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_list_cacheable)

    override fun getItemCount(): Int {
        return drafts.size
    }

    /**
     * Header rows get a plain header holder; all other rows get a draft holder that receives the
     * shared colors and drawables.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == headerViewType) {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.generic_list_header_item, parent, false)
            DraftHeaderHolder(view, deviceDetailsManager)
        } else {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.draft_list_item_layout, parent, false)

            // Alpha is 16 of 255 on the light theme and 89 of 255 (about 35%) on any other theme,
            // so the selection tint is stronger on dark backgrounds.
            val selectedBackgroundColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, themePackage.primaryColor), if (themePackage.baseTheme == BaseTheme.LIGHT) 16 else 89) // alpha 16 of 255 is about 6% opacity
            // The holder only reports positions, and this wrapper turns each position into the
            // draft's id. It assumes the row at that position is still a DraftDTO when the event
            // fires.
            DraftItemHolder(view, context, dateBuilder, deviceDetailsManager, { draftListenerState, pos ->
                val draftDTO = drafts[pos] as DraftDTO
                listener.invoke(draftListenerState, draftDTO.id, pos)
            }, primaryTextColor, secondaryTextColor, modifiedDateColor, selectedBackgroundColor, errorColor, accentColor, taskLayerDrawable!!, formLayerDrawable!!, selectedLayerDrawable!!, cachedIndicator!!, cacheAbleIndicator!!)
        }
    }

    override fun onBindViewHolder(holderGeneric: RecyclerView.ViewHolder, position: Int) {
        if (holderGeneric.itemViewType == headerViewType) {
            val holder = holderGeneric as DraftHeaderHolder
            holder.bind(drafts[position])
        } else {
            val holder = holderGeneric as DraftItemHolder
            val draftListViewItem = drafts[position]
            // This scans the whole list on every draft bind, so each bind costs time in proportion
            // to the list size. Rows bound earlier only pick up a new selection state when they
            // are bound again.
            val anyDraftInList = drafts.any { it is DraftDTO && it.selected }
            holder.bind(draftListViewItem, anyDraftInList)
        }
    }

    /**
     * isHeader alone decides the type, so a non-header item must be a DraftDTO, or the cast in
     * DraftItemHolder.bind throws.
     */
    override fun getItemViewType(position: Int): Int {
        return if (drafts[position].isHeader) headerViewType else draftViewType
    }

    /**
     * Header rows only get device margins and a title; they have no listeners.
     */
    class DraftHeaderHolder(itemView: View, val deviceDetailsManager: DeviceDetailsManager) : RecyclerView.ViewHolder(itemView), ListViewBinder<ListViewItem> {
        override fun bind(data: ListViewItem) {
            applyMarginsForDevice(deviceDetailsManager, itemView)
            val titleView: TextView = itemView.findViewById(R.id.generic_list_header_title)!!

            titleView.setText(data.title)
        }
    }

    /**
     * Draft rows render one DraftDTO and report CLICKED, SELECTED and SWIPED events with the
     * holder's current adapter position.
     */
    class DraftItemHolder(itemView: View,
                          private val context: Context,
                          private val dateBuilder: DateBuilder,
                          private val deviceDetailsManager: DeviceDetailsManager,
                          val listener: (DraftListenerState, Int) -> Unit,
                          private val textColor: Int,
                          private val backgroundColor: Int,
                          private val dividerColor: Int,
                          private val selectedBackgroundColor: Int,
                          tintColor: Int,
                          private val discardTintColor: Int,
                          private val taskDrawable: Drawable,
                          private val formDrawable: Drawable,
                          private val selectedDrawable: Drawable,
                          private val cachedIndicator: Drawable,
                          private val cacheAbleIndicator: Drawable) : RecyclerView.ViewHolder(itemView) {

        /**
         * This runs on every bind, so the enabled flag and show mode are set each time. bind then
         * overrides the enabled flag depending on selection.
         */
        private fun setupSwipe(view: View) {
            // bind the swipe view
            view.findViewById<SwipeLayout>(R.id.drafts_swipe_list_view)!!.isSwipeEnabled = true
            view.findViewById<SwipeLayout>(R.id.drafts_swipe_list_view)!!.showMode = SwipeLayout.ShowMode.LayDown
            // Holders are recycled and bound many times. Without this guard, each bind would add
            // one more listener, and a single swipe would be reported more than once.
            if (swipeListenerAdded) return
            swipeListenerAdded = true

            view.findViewById<SwipeLayout>(R.id.drafts_swipe_list_view)!!.addSwipeListener(object : SwipeLayout.SwipeListener {
                override fun onStartOpen(layout: SwipeLayout) {

                }

                override fun onOpen(layout: SwipeLayout) {

                }

                override fun onStartClose(layout: SwipeLayout) {
                    // A swipe that passed onHandRelease is reported while the row closes itself.
                    // The cooldown drops any further report within 300 ms, and Handler() uses the
                    // looper of the calling thread.
                    if (swipeTriggered) {
                        if (swipeCooldown) return
                        swipeCooldown = true
                        val h = Handler()
                        h.postDelayed({ swipeCooldown = false }, 300)
                        listener.invoke(DraftListenerState.SWIPED, adapterPosition)
                    }
                    // The row always snaps shut, whether or not the swipe counted, so it never
                    // stays open.
                    layout.close()
                }

                override fun onClose(layout: SwipeLayout) {
                    // Resetting here means the next swipe starts from a zero offset, with no
                    // trigger carried over.
                    swipeOffset = 0
                    swipeTriggered = false
                }

                //during a swipe, this method will be called repeatedly.
                // leftOffset - the swipe offset from left to right. the value is negative when swipe from right to left.
                // topOffset - the swipe offset from top to bottom. the value is negative when swipe from bottom to top.
                override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
                    // The last offset reported is the one onHandRelease measures against the
                    // threshold.
                    swipeOffset = leftOffset
                    val swipeBackgroundColor = view.findViewById<RelativeLayout>(R.id.drafts_bottom_layout)!!
                    swipeBackgroundColor.backgroundTintList = tintList
                }

                // Called when the user releases a swipe; xvel and yvel are the release velocities.
                override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
                    // The swipe counts only if both distance and speed pass. For example, with a
                    // 100 px minimum, an offset of -150 and an xvel of 300 pass, because 150 > 100
                    // and 300 > 250. An offset of 80 fails, and the drag distance is set to 0.
                    val swipeMinDistance = swipeOffset.toFloat()

                    val minSwipeDistance = view.context.resources.getDimension(R.dimen.tasklist_outbox_list_min_swipe_distance)
                    val swipeConfirm = swipeMinDistance < -1 * minSwipeDistance || swipeMinDistance > minSwipeDistance
                    val swipeVelocityThresholdReached = abs(xvel) > swipeVelocityThreshold

                    if (swipeConfirm && swipeVelocityThresholdReached) {
                        swipeTriggered = true
                    }
                    else {
                        swipeTriggered = false
                        layout.setDragDistance(0)
                    }
                }
            })

        }

        /**
         * These flags belong to one holder, so they carry over between the drafts it is recycled
         * for. onClose resets the offset and trigger, but not the cooldown.
         */
        private var swipeOffset = 0
        private val swipeVelocityThreshold = 250
        private var swipeCooldown = false
        private var swipeTriggered = false
        private var swipeListenerAdded = false
        /**
         * The swipe tint comes from tintColor, which the adapter fills with errorColor.
         */
        val tintList: ColorStateList? = ColorStateList.valueOf(tintColor)

        /**
         * The cached state wins over the cacheable state when both are true. If neither is true,
         * the icon view is hidden.
         */
        fun updateCachedIndicator(draftDto: DraftDTO) {
            when {
                draftDto.relatedFormCached -> {
                    itemView.findViewById<ImageView>(R.id.draft_cached_iv)!!.setImageDrawable(cachedIndicator)
                    itemView.findViewById<ImageView>(R.id.draft_cached_iv)!!.visibility = View.VISIBLE
                }
                draftDto.relatedFormCacheAble -> {
                    itemView.findViewById<ImageView>(R.id.draft_cached_iv)!!.setImageDrawable(cacheAbleIndicator)
                    itemView.findViewById<ImageView>(R.id.draft_cached_iv)!!.visibility = View.VISIBLE
                }
                else -> itemView.findViewById<ImageView>(R.id.draft_cached_iv)!!.visibility = View.GONE
            }
        }

        /**
         * Colors, typeface and tints are set again on every bind because a recycled view may still
         * hold the italic style or the selected background from an earlier draft.
         */
        fun bind(data: ListViewItem, anyDraftInList: Boolean) {
            applyMarginsForDevice(deviceDetailsManager, itemView)
            itemView.findViewById<LinearLayout>(R.id.draft_list_item_view)!!.setBackgroundColor(backgroundColor)
            itemView.findViewById<TextView>(R.id.draft_secondary_text_view)!!.setTextColor(textColor)
            itemView.findViewById<TextView>(R.id.draft_secondary_text_view)!!.setTypeface(null, Typeface.NORMAL)
            itemView.findViewById<TextView>(R.id.draft_modified_date_tv)!!.setTextColor(textColor)
            itemView.findViewById<View>(R.id.drafts_item_divider_view)!!.setBackgroundColor(dividerColor)
            itemView.findViewById<ImageView>(R.id.drafts_discard_task_iv)!!.background.setColorFilter(discardTintColor, PorterDuff.Mode.MULTIPLY)
            itemView.findViewById<RelativeLayout>(R.id.drafts_bottom_layout)!!.backgroundTintList = tintList
            itemView.findViewById<RelativeLayout>(R.id.drafts_bottom_layout_start)!!.backgroundTintList = tintList
            setupSwipe(itemView)

            // Swipe is blocked while any draft in the list is selected.
            itemView.findViewById<SwipeLayout>(R.id.drafts_swipe_list_view)!!.isSwipeEnabled = !anyDraftInList

            val draftDto = data as DraftDTO
            val actionableObject = draftDto.draftableObject

            val displayName = DraftsHelper.instance.getDisplayName(draftDto)
            val actionableObjectTitle = actionableObject?.title

            // The comparison ignores case in the default locale. With the name "Expense report"
            // and the title "expense REPORT", they match, so the else branch shows the title plus
            // the folio or description. A null actionableObject gives a null title, which never
            // matches, so the name shows with empty secondary text.
            if (displayName.lowercase(Locale.getDefault()) != actionableObjectTitle?.lowercase(Locale.getDefault())) {
                itemView.findViewById<TextView>(R.id.draft_primary_text_view)!!.text = displayName
                itemView.findViewById<TextView>(R.id.draft_secondary_text_view)!!.text = actionableObjectTitle
            }
            else {
                itemView.findViewById<TextView>(R.id.draft_primary_text_view)!!.text = actionableObjectTitle
                when (actionableObject) {
                    is SyncActionableObject.Task -> {
                        // An empty or null folio is replaced by placeholder text shown in italics.
                        // The NORMAL reset at the start of bind undoes the italics on the next
                        // bind.
                        var folio: CharSequence? = actionableObject.folio
                        if (folio.isNullOrEmpty()) {
                            folio = context.resources.getString(R.string.empty_folio_text)
                            itemView.findViewById<TextView>(R.id.draft_secondary_text_view)!!.setTypeface(null, Typeface.ITALIC)
                        }
                        itemView.findViewById<TextView>(R.id.draft_secondary_text_view)!!.text = folio
                    }
                    is SyncActionableObject.Form -> {
                        itemView.findViewById<TextView>(R.id.draft_secondary_text_view)!!.text = actionableObject.description
                    }
                }
            }

            itemView.findViewById<TextView>(R.id.draft_modified_date_tv)!!.text = dateBuilder.formatDateWithPrefix(data.actionedDate, true)

            // adapterPosition is read when the event fires, not when the row is bound, so moves
            // after binding still report the current row.
            itemView.findViewById<LinearLayout>(R.id.draft_list_item_view)!!.setOnClickListener {
                listener.invoke(DraftListenerState.CLICKED, adapterPosition)
            }

            itemView.findViewById<LinearLayout>(R.id.draft_list_item_view)!!.setOnLongClickListener {
                listener.invoke(DraftListenerState.SELECTED, adapterPosition)
                // Returning true consumes the long press, so a plain click is not also sent.
                true
            }

            itemView.findViewById<ImageView>(R.id.draft_list_image_view)!!.setOnClickListener {
                listener.invoke(DraftListenerState.SELECTED, adapterPosition)
            }

            // A selected row shows the selected icon and tinted background. Otherwise the icon
            // follows isTaskForm before isAppForm, and if neither flag is true, the image view
            // keeps whatever drawable it had before.
            if (draftDto.selected) {
                itemView.findViewById<ImageView>(R.id.draft_list_image_view)!!.setImageDrawable(selectedDrawable)
                itemView.findViewById<LinearLayout>(R.id.draft_list_item_view)!!.setBackgroundColor(selectedBackgroundColor)
            } else {
                if (actionableObject?.isTaskForm == true) {
                    itemView.findViewById<ImageView>(R.id.draft_list_image_view)!!.setImageDrawable(taskDrawable)
                } else if (actionableObject?.isAppForm == true) {
                    itemView.findViewById<ImageView>(R.id.draft_list_image_view)!!.setImageDrawable(formDrawable)
                }
            }

            // Include the cachedIndicator
            updateCachedIndicator(draftDto)

        }
    }
}
