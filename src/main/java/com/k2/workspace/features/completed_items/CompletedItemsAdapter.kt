/*
 * A RecyclerView adapter that lists completed items, each a task or form (drafts are unwrapped to
 * what they hold), and supports selection and swipe actions. The adapter resolves theme colours
 * and builds layered icon drawables once, then hands them to every Item holder it creates. Each
 * holder reports clicks, long clicks and swipes as a state plus position, and the adapter turns
 * that into state, item id and position for the outer listener. Selection lives in the
 * caller-owned selectedItems id list and is read only during binding, so a change shows only after
 * rows are rebound. A swipe is reported only after onUpdate has recorded the offset, onHandRelease
 * has judged distance and speed, and onOpen has seen the resulting ready flag.
 */
package com.k2.workspace.features.completed_items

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
import com.k2.domain.data.CompletedItemDto
import com.k2.domain.data.DraftDTO
import com.k2.domain.data.TaskDto
import com.k2.domain.features.completed_items.ItemCompletionReasons
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.BaseTheme
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.common.DateBuilder

import kotlin.math.abs

/**
 * The listener receives the item id looked up from items at event time, so it reflects whatever
 * list is current when the row is tapped or swiped.
 */
class CompletedItemsAdapter(private val context: Context,
                            var items: MutableList<CompletedItemDto> = mutableListOf(),
                            var selectedItems: MutableList<String> = mutableListOf(),
                            private val listener: (CompletedItemListenerState, String, Int) -> Unit,
                            private val dateBuilder: DateBuilder)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * All colours below are resolved once at construction, so a theme change shows only in an
     * adapter built afterwards.
     */
    private val theme: ThemePackage = CustomThemeManager.getThemePackage(context)
    private val secondaryTextColor = ContextCompat.getColor(context, theme.baseTheme.secondaryTextColor)
    private val itemBackgroundColor = ContextCompat.getColor(context, theme.baseTheme.contentBackgroundColor)
    private val errorColor = ContextCompat.getColor(context, R.color.SG_Error)
    private val iconColor = ContextCompat.getColor(context, theme.accentColor)
    private val dividerColor = ContextCompat.getColor(context, theme.baseTheme.dividerColor)
    /**
     * Alpha is out of 255, so the light theme overlays primary colour at about 6% (16/255) and
     * other themes at about 35% (89/255).
     */
    private val transparencyOpacity = if (theme.baseTheme == BaseTheme.LIGHT) 16 else 89
    private val selectedBackgroundColor = ColorUtils.setAlphaComponent(ContextCompat.getColor(context, theme.primaryColor), transparencyOpacity)

    /**
     * These three drawables are single instances shared by every row holder rather than created
     * per row.
     */
    private val taskDrawable: Drawable
    private val formDrawable: Drawable
    private val selectedDrawable: Drawable


    init {
        val iconBackground = AppCompatResources.getDrawable(context, R.drawable.ic_list_roundbg)

        // iconBackground is one object placed in both the task and form layers, so this one filter
        // tints both icons' backgrounds.
        iconBackground?.setColorFilter(ContextCompat.getColor(context, theme.primaryColor),
                PorterDuff.Mode.SRC_IN)
        val icForm = AppCompatResources.getDrawable(context, R.drawable.ic_list_form)
        val icTask = AppCompatResources.getDrawable(context, R.drawable.ic_list_task)

        taskDrawable = LayerDrawable(arrayOf(iconBackground, icTask))
        formDrawable = LayerDrawable(arrayOf(iconBackground, icForm))

        val iconSelectedBackground = AppCompatResources.getDrawable(context, R.drawable.ic_list_round_selected_bg)
        val icSelected = AppCompatResources.getDrawable(context, R.drawable.ic_list_selected)

        selectedDrawable = LayerDrawable(arrayOf(iconSelectedBackground, icSelected))
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.completed_items_list_item, parent, false)
        // Converts the holder's position back into an item id by indexing items, keeping holders
        // unaware of the data list.
        val clickListener: (CompletedItemListenerState, Int) -> Unit = { state, position  ->
            listener(state, items[position].itemId, position)
        }
        return Item(view, dateBuilder, clickListener, taskDrawable, formDrawable, selectedDrawable, errorColor, iconColor, itemBackgroundColor, dividerColor, secondaryTextColor, selectedBackgroundColor)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val isSelectedItem = selectedItems.contains(item.itemId)
        // Scans the whole list on every bind; when any row is selected, swiping is disabled on all
        // rows.
        val anyItemSelected = items.any { selectedItems.contains(it.itemId) }
        (holder as Item).bind(item, isSelectedItem, anyItemSelected)
    }

    /**
     * Row holder. The adapter passes errorColor as backgroundColor, used to tint the
     * swipe-revealed bottom layout, and iconColor as discardTint for the discard icon.
     */
    class Item(itemView: View,
               private val dateBuilder: DateBuilder,
               private val listener: (CompletedItemListenerState, Int) -> Unit,
               private val taskDrawable: Drawable,
               private val formDrawable: Drawable,
               private val selectedDrawable: Drawable,
               backgroundColor: Int,
               private val discardTint: Int,
               private val itemBackgroundColor: Int,
               private val dividerColor: Int,
               private val textColor: Int,
               private val selectedBackgroundColor: Int) : RecyclerView.ViewHolder(itemView) {

        /**
         * Minimum absolute horizontal release velocity (xvel in onHandRelease) needed for a swipe
         * to count.
         */
        private val swipeThreshold = 250
        val backgroundTint: ColorStateList? = ColorStateList.valueOf(backgroundColor)
        /**
         * swipeHandled blocks repeat SWIPED events for 300 ms; swipeReady records whether the last
         * release passed both thresholds.
         */
        private var swipeHandled = false
        private var swipeReady = false
        private var swipeOffset = 0
        /**
         * Non-null once a listener has been attached, so rebinding a recycled holder does not
         * stack more listeners.
         */
        private var swipeListener: SwipeLayout.SwipeListener? = null


        /**
         * Resets typeface, colours and tints first because holders are recycled and a previous
         * binding may have set italic text or the selected background.
         */
        fun bind(data: CompletedItemDto, selected: Boolean, anyItemSelected: Boolean) {
            itemView.findViewById<LinearLayout>(R.id.completed_items_item_holder)!!.setBackgroundColor(itemBackgroundColor)
            itemView.findViewById<TextView>(R.id.completed_items_secondary_tv)!!.setTypeface(null, Typeface.NORMAL)
            itemView.findViewById<TextView>(R.id.completed_items_secondary_tv)!!.setTextColor(textColor)
            itemView.findViewById<TextView>(R.id.completed_items_reason_date_tv)!!.setTextColor(textColor)
            itemView.findViewById<TextView>(R.id.completed_items_name_tv)!!.text = data.listViewItem.title
            itemView.findViewById<ImageView>(R.id.completed_item_discard_task_iv)!!.background.setTint(discardTint)
            itemView.findViewById<View>(R.id.list_item_divider_view)!!.setBackgroundColor(dividerColor)
            itemView.findViewById<RelativeLayout>(R.id.completed_item_bottom_layout)!!.backgroundTintList =
                    backgroundTint

            // setupSwipe re-enables swiping, and the next line then turns it off again if any row
            // is selected; this order must be kept.
            setupSwipe(itemView)

            itemView.findViewById<SwipeLayout>(R.id.completed_item_swipe_list_view)!!.setSwipeEnabled(!anyItemSelected)

            // The selected flag is captured at bind time, so a tap only deselects a row that was
            // selected then; taps on unselected rows do nothing.
            itemView.findViewById<LinearLayout>(R.id.completed_items_item_holder)!!.setOnClickListener {
                if (selected) {
                    listener(CompletedItemListenerState.DESELECTED, adapterPosition)
                }
            }

            // Returning true consumes the long press, so no ordinary click follows it.
            itemView.findViewById<LinearLayout>(R.id.completed_items_item_holder)!!.setOnLongClickListener {
                listener(CompletedItemListenerState.SELECTED, adapterPosition)
                true
            }

            // Tapping the icon selects the row, the same as a long press.
            itemView.findViewById<ImageView>(R.id.completed_items_ic)!!.setOnClickListener {
                listener(CompletedItemListenerState.SELECTED, adapterPosition)
            }

            // A draft is shown as the task or form it wraps; anything else is used as is.
            val actionable = when (val item = data.listViewItem) {
                is DraftDTO -> item.draftableObject
                else -> item
            }

            // Only tasks and forms set the icon and secondary text; other types leave both as they
            // are.
            when (actionable) {
                is TaskDto -> {
                    itemView.findViewById<ImageView>(R.id.completed_items_ic)!!.background = taskDrawable

                    var secondaryText: CharSequence? = actionable.folio

                    // A null or empty folio is replaced by the empty_folio_text string in italics;
                    // for example, folio "" shows that placeholder.
                    if (secondaryText.isNullOrEmpty()) {
                        secondaryText = itemView.context.resources.getString(R.string.empty_folio_text)
                        itemView.findViewById<TextView>(R.id.completed_items_secondary_tv)!!.setTypeface(null, Typeface.ITALIC)
                    }

                    itemView.findViewById<TextView>(R.id.completed_items_secondary_tv)!!.text = secondaryText
                }
                is SyncActionableObject.Form -> {
                    itemView.findViewById<ImageView>(R.id.completed_items_ic)!!.background = formDrawable
                    itemView.findViewById<TextView>(R.id.completed_items_secondary_tv)!!.text = actionable.description
                }
            }

            // The when is exhaustive over the three completion reasons, and the chosen string
            // prefixes the date.
            val reasonString = itemView.context.resources.getString(when (data.completedReason) {
                ItemCompletionReasons.SUBMITTED -> R.string.draft_submitted_on
                ItemCompletionReasons.ACTIONED -> R.string.draft_actioned_on
                ItemCompletionReasons.DELETED -> R.string.draft_deleted_on
            })

            // Produces the reason text, a space, then the formatted timeAdded.
            itemView.findViewById<TextView>(R.id.completed_items_reason_date_tv)!!.text = "%s %s".format(reasonString,
                    dateBuilder.formatDate(data.timeAdded))

            // Applied last so the selected icon and background override the task or form icon and
            // the normal background set earlier.
            if (selected) {
                itemView.findViewById<ImageView>(R.id.completed_items_ic)!!.background = selectedDrawable
                itemView.findViewById<LinearLayout>(R.id.completed_items_item_holder)!!.setBackgroundColor(selectedBackgroundColor)
            }


        }


        /**
         * Setup for Swipe Layout
         */
        fun setupSwipe(view: View) {
            // Enabling, show mode and the right-edge drag view are set on every bind, while the
            // listener below is attached only once.
            view.findViewById<SwipeLayout>(R.id.completed_item_swipe_list_view)!!.setSwipeEnabled(true)
            view.findViewById<SwipeLayout>(R.id.completed_item_swipe_list_view)!!.showMode = SwipeLayout.ShowMode.LayDown
            view.findViewById<SwipeLayout>(R.id.completed_item_swipe_list_view)!!.addDrag(SwipeLayout.DragEdge.Right, view.findViewById<RelativeLayout>(R.id.completed_item_bottom_layout))

            // The listener is already attached, so the rest of setup is skipped.
            if (swipeListener != null) return
            view.findViewById<SwipeLayout>(R.id.completed_item_swipe_list_view)!!.addSwipeListener(object : SwipeLayout.SwipeListener {
                // Each new drag clears the previous offset and readiness, so a stale release
                // cannot trigger an action.
                override fun onStartOpen(layout: SwipeLayout) {
                    swipeOffset = 0
                    swipeReady = false
                }

                override fun onOpen(layout: SwipeLayout) {

                    // onHandRelease runs before the open settles, so this reads the verdict for
                    // the current drag.
                    if (swipeReady) {

                        if (swipeHandled) {
                            return
                        }

                        // Debounce: further onOpen calls within 300 ms are ignored, so one swipe
                        // gives one SWIPED event.
                        swipeHandled = true

                        // A Handler with no looper argument posts to the current thread's looper,
                        // here the UI thread that delivers swipe callbacks.
                        Handler().postDelayed({
                            swipeHandled = false
                        }, 300)

                        listener(CompletedItemListenerState.SWIPED, adapterPosition)

                    } else {
                        // A release below the distance or speed threshold snaps the row closed
                        // instead of acting.
                        layout.close()
                    }
                }

                override fun onClose(layout: SwipeLayout) { }

                override fun onStartClose(layout: SwipeLayout) { }

                override fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float) {
                    // swipeOffset is the surface's left offset, negative when dragged left to
                    // reveal the right edge; the threshold is the negated minimum swipe dimension.
                    val width = swipeOffset
                    val threshold = view.context.resources.getDimension(R.dimen.tasklist_outbox_list_min_swipe_distance) * -1

                    // For example, with a 100 px dimension the threshold is -100; an offset of
                    // -150 at xvel -400 is ready, while -80 at any speed is not.
                    if (width < threshold && abs(xvel) > swipeThreshold) {
                        swipeReady = true
                    } else {

                        swipeReady = false
                        // A failed release clears readiness and sets the drag distance to 0.
                        layout.setDragDistance(0)
                    }
                }

                // Records the latest offset for onHandRelease and reapplies the bottom layout tint
                // on each drag update.
                override fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int) {
                    swipeOffset = leftOffset

                    val background = view.findViewById<RelativeLayout>(R.id.completed_item_bottom_layout)!!
                    background.backgroundTintList = backgroundTint

                }
            }.also { swipeListener = it })

        }
    }
}
