/*
 * Shows outbox entries in a RecyclerView, mixing header rows with sync-item rows, chosen per
 * position by each item's isHeader flag. The adapter resolves theme colours and icon drawables
 * once, then hands them to each item holder it creates, along with callbacks that turn an adapter
 * position into the item's serial number. Item holders render the title, folio or description,
 * actioned date and sync status, and attach one swipe listener per holder. A swipe that is both
 * far and fast enough while no sync is running reports the row upward, and the adapter empties its
 * list when that row was the last one.
 */
package com.k2.workspace.features.outbox.list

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
import androidx.recyclerview.widget.RecyclerView

import com.daimajia.swipe.SwipeLayout
import com.k2.domain.data.ListViewItem
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.SyncService
import com.k2.domain.other.DeviceDetailsManager
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.common.ListViewBinder
import com.k2.workspace.features.utilities.applyMarginsForDevice

import kotlin.math.abs

/**
 * outboxList is a public var, so replacing it from outside shows only once a notify call makes the
 * RecyclerView rebind.
 */
class OutboxListAdapter(
    context: Context,
    var outboxList: List<ListViewItem> = ArrayList(),
    private val dateBuilder: DateBuilder,
    private val deviceDetailsManager: DeviceDetailsManager,
    val swipeListener: (Int, String) -> Unit,
    private val syncService: SyncService,
    val clickListener: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var context: Context = context

    /**
     * Colours are read from the theme package once, at construction, so a later theme change is
     * seen only by a new adapter instance.
     */
    private val themePackage = CustomThemeManager.getThemePackage(context)
    private val folioColor = ContextCompat.getColor(context, themePackage.baseTheme.primaryTextColor)
    private val dueDateColor = ContextCompat.getColor(context, themePackage.baseTheme.secondaryTextColor)
    private val topLayoutColor = ContextCompat.getColor(context, themePackage.accentColor)
    private val dividerColor = ContextCompat.getColor(context, themePackage.baseTheme.backgroundColor)

    private val errorColor = ContextCompat.getColor(context, themePackage.baseTheme.dividerColor)
    private val sgErrorColor = ContextCompat.getColor(context, R.color.SG_Error)

    private var taskLayer: LayerDrawable
    private val formLayer: LayerDrawable
    private val headerViewType = 0
    private val itemViewType = 1

    init {
        // The same tinted background instance goes into both layer drawables, so its SRC_IN filter
        // colours the round backing of task and form icons alike with the theme primary colour.
        val listIconBackground = AppCompatResources.getDrawable(context, R.drawable.ic_list_roundbg)
        listIconBackground?.setColorFilter(
            ContextCompat.getColor(context, themePackage.primaryColor),
            PorterDuff.Mode.SRC_IN
        )

        val formIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_list_form)
        val taskIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_list_task)

        // Layers draw in array order: the round background first, then the task or form glyph on
        // top of it.
        taskLayer = LayerDrawable(arrayOf(
            listIconBackground,
            taskIconDrawable
        ))
        formLayer = LayerDrawable(arrayOf(
            listIconBackground,
            formIconDrawable

        ))
    }

    /**
     * Precondition: the row at position is a SyncItem whose serial number is non-null; a header
     * row or a null serial throws here.
     */
    private fun serialNumberAt(position: Int): String {
        return (outboxList[position] as SyncItem).actionableObject.serialNumber()!!
    }

    override fun getItemCount(): Int {
        return outboxList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == headerViewType) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.generic_list_header_item, parent, false)
            viewHolder = OutboxHeaderHolder(view, deviceDetailsManager)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.outbox_list_item_layout, parent, false)
            // Each item holder gets position-based callbacks; serialNumberAt runs when a swipe or
            // tap happens, not at creation, so it reads outboxList as it stands at that moment.
            viewHolder = OutboxItemHolder(context,
                view,
                dateBuilder,
                deviceDetailsManager,
                syncService,
                { position ->
                    swipeListener(
                        position,
                        serialNumberAt(position)
                    )
                    // After the outer listener has been told, a list of one or zero rows is
                    // replaced with an empty list and fully refreshed; longer lists are not
                    // changed here.
                    if (outboxList.size <= 1) {
                        outboxList = emptyList()
                        notifyDataSetChanged()
                    }
                },
                { position -> clickListener(serialNumberAt(position)) },
                folioColor,
                dueDateColor,
                dividerColor,
                errorColor,
                sgErrorColor,
                taskLayer,
                formLayer,
                topLayoutColor)
        }

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder.itemViewType == headerViewType) {
            val listHeader: OutboxHeaderHolder = viewHolder as OutboxHeaderHolder
            listHeader.bind(outboxList[position])
        } else {
            val listItem: OutboxItemHolder = viewHolder as OutboxItemHolder
            listItem.bind(outboxList[position])
            // Both branches are needed because holders are recycled: a holder that last showed row
            // 0 would otherwise keep its divider hidden at another row.
            if (position == 0) {
                listItem.setDividerVisible(false)
            } else {
                listItem.setDividerVisible(true)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Header rows map to 0 and every other row to 1, matching the checks in onCreateViewHolder
        // and onBindViewHolder.
        return if (outboxList[position].isHeader) headerViewType else itemViewType
    }

    class OutboxItemHolder constructor(
        private val context: Context,
        itemView: View,
        private val dateBuilder: DateBuilder,
        private val deviceDetailsManager: DeviceDetailsManager,
        val syncService: SyncService,
        val swipeListener: (Int) -> Unit,
        val clickListener: (Int) -> Unit,
        private val folioColor: Int,
        private val dueDateColor: Int,
        private val topLayoutColor: Int,
        private val dividerColor: Int,
        private val errorColor: Int,
        private val taskDrawable: Drawable,
        private val formDrawable: Drawable,
        private val discardColor: Int
    ) : RecyclerView.ViewHolder(itemView), ListViewBinder<ListViewItem> {

        /**
         * Swipe state lives per holder and survives rebinding to other rows: onStartOpen clears
         * swiped and swipeOffset, onUpdate records the offset, onHandRelease decides swiped, and
         * onOpen acts on it.
         */
        private var swiped: Boolean = false
        private var swipeOffset: Int = 0
        /**
         * Compared against the absolute release distance reported by SwipeLayout in onHandRelease.
         */
        private val swipeThreshold = 250
        /**
         * Stays true for 300 ms after a swipe fires, so a second onOpen within that window is
         * ignored.
         */
        private var actionPending = false
        private var swipeSetUp = false

        /**
         * Wrapped as ColorStateList because they feed backgroundTintList and the ColorStateList
         * overload of setTextColor.
         */
        val errorTint: ColorStateList? = ColorStateList.valueOf(errorColor)
        val dueDateTint: ColorStateList? = ColorStateList.valueOf(dueDateColor)

        override fun bind(data: ListViewItem) {
            itemView.apply {
                applyMarginsForDevice(deviceDetailsManager, this)
                findViewById<LinearLayout>(R.id.outbox_top_layout)!!.setBackgroundColor(topLayoutColor)
                findViewById<TextView>(R.id.outbox_due_date_tv)!!.setTextColor(dueDateColor)
                findViewById<View>(R.id.outbox_item_divider_view)!!.setBackgroundColor(dividerColor)
                findViewById<TextView>(R.id.discard_busy_syncing_tv)!!.setTextColor(discardColor)
                findViewById<TextView>(R.id.discard_busy_syncing_tv_start)!!.setTextColor(discardColor)
                findViewById<ImageView>(R.id.discard_task_iv)!!.background.setColorFilter(
                    discardColor, PorterDuff.Mode.MULTIPLY
                )

                // A holder is bound many times as it is recycled; without this flag each bind
                // would add another listener and one swipe would fire the callback several times.
                if (!swipeSetUp) {
                    setupSwipe(this)
                    swipeSetUp = true
                }
                findViewById<TextView>(R.id.outbox_due_date_tv)!!.text =
                    dateBuilder.formatDate(data.actionedDate)

                // The cast fails for a non-SyncItem; only non-header rows reach this holder,
                // because getItemViewType sends headers to OutboxHeaderHolder.
                val actionableObject = (data as SyncItem).actionableObject
                findViewById<TextView>(R.id.outbox_activity_name)!!.text = actionableObject.title
                // The click handler reads bindingAdapterPosition when tapped, so it reports the
                // row's current position even if rows shifted after binding.
                findViewById<LinearLayout>(R.id.outbox_top_layout)!!.setOnClickListener {
                    clickListener(
                        bindingAdapterPosition
                    )
                }
                // When neither isTaskForm nor isAppForm is set, the folio text and icon keep
                // whatever the recycled view last showed.
                if (actionableObject.isTaskForm) {
                    bindFolio(actionableObject.folio, actionableObject.itemInstruction)

                    findViewById<ImageView>(R.id.outbox_list_image_view)!!.background =
                        taskDrawable
                } else if (actionableObject.isAppForm) {
                    bindDescription(actionableObject.description)
                    findViewById<ImageView>(R.id.outbox_list_image_view)!!.background = formDrawable

                }
                // The whole actionableObject is passed because bindStatus reads both its serial
                // number and its error.
                bindStatus(actionableObject)
            }
        }

        /**
         * A null or empty description shows an italic placeholder in the secondary colour;
         * otherwise the text is normal weight in the primary colour.
         */
        private fun bindDescription(description: String?) {
            if (description == null || description.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.setTypeface(null, Typeface.ITALIC)
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.text = "No Description"
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.setTextColor(dueDateColor)
            } else {
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.setTypeface(null, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.text = description
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.setTextColor(folioColor)
            }
        }

        /**
         * Precedence: a non-blank instruction wins, then the folio; e.g. an instruction of "   "
         * is blank, so a folio of "F-12" is shown instead.
         */
        private fun bindFolio(folio: String?, itemInstruction: String?) {
            if (!itemInstruction.isNullOrBlank()) {
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.setTypeface(null, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.text = itemInstruction
            } else if(folio.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.setTypeface(null, Typeface.ITALIC)
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.text = "No Folio"
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.setTextColor(dueDateColor)
                // Returning here keeps the secondary colour on the placeholder; falling through
                // would repaint it with folioColor below.
                return
            } else {
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.setTypeface(null, Typeface.NORMAL)
                itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.text = folio
            }
            itemView.findViewById<TextView>(R.id.outbox_folio_tv)!!.setTextColor(folioColor)
        }

        private fun setupSwipe(root: View) {
            // LayDown mode keeps the bottom layouts fixed while the top layout slides over them.
            root.findViewById<SwipeLayout>(R.id.outbox_swipe_list_view)!!.showMode =
                SwipeLayout.ShowMode.LayDown
            root.findViewById<SwipeLayout>(R.id.outbox_swipe_list_view)!!.addSwipeListener(object : SwipeLayout.SwipeListener {
                override fun onStartClose(layout: SwipeLayout) {
                }

                override fun onHandRelease(layout: SwipeLayout, distance: Float, speed: Float) {
                    // A swipe counts only when it is both far enough and fast enough
                    val dp = swipeOffset.toFloat()
                    // getDimension returns pixels, so offset and threshold are compared in the
                    // same unit despite the dp name.
                    val threshold =
                        root.context.resources.getDimension(R.dimen.tasklist_outbox_list_min_swipe_distance)
                    // Either direction counts: with a threshold of 100 px, offsets of -120 or 120
                    // pass, while 80 fails.
                    val validSwipe = dp < -1 * threshold || dp > threshold
                    // Example: a release distance of -300 gives abs 300 > 250 and passes, while
                    // 200 fails; the swipe counts only if this and validSwipe both pass.
                    val drag = abs(distance) > swipeThreshold

                    swiped = if (validSwipe && drag) {
                        true
                    } else {
                        layout.setDragDistance(0)
                        false
                    }
                }

                // Called as the surface moves; top is stored as the offset onHandRelease checks
                // later, and the reveal area is restyled on each update to match the live sync
                // state.
                override fun onUpdate(layout: SwipeLayout, top: Int, left: Int) {
                    swipeOffset = top
                    // With no sync running, both start and end reveal areas show the discard icon
                    // on the error tint; during a sync they show the busy text on the secondary
                    // tint instead, and onOpen then closes the row.
                    if (!syncService.isRunning()) {
                        root.findViewById<RelativeLayout>(R.id.outbox_bottom_layout)!!
                            .backgroundTintList = errorTint
                        root.findViewById<TextView>(R.id.discard_busy_syncing_tv)!!
                            .visibility = ViewGroup.GONE
                        root.findViewById<ImageView>(R.id.discard_task_iv)!!
                            .visibility = ViewGroup.VISIBLE


                        root.findViewById<RelativeLayout>(R.id.outbox_bottom_layout_start)!!
                            .backgroundTintList = errorTint
                        root.findViewById<TextView>(R.id.discard_busy_syncing_tv_start)!!
                            .visibility = ViewGroup.GONE
                        root.findViewById<ImageView>(R.id.discard_task_iv_start)!!
                            .visibility = ViewGroup.VISIBLE
                    } else {
                        root.findViewById<RelativeLayout>(R.id.outbox_bottom_layout)!!
                            .backgroundTintList = dueDateTint
                        root.findViewById<TextView>(R.id.discard_busy_syncing_tv)!!
                            .visibility = ViewGroup.VISIBLE
                        root.findViewById<ImageView>(R.id.discard_task_iv)!!
                            .visibility = ViewGroup.GONE


                        root.findViewById<RelativeLayout>(R.id.outbox_bottom_layout_start)!!
                            .backgroundTintList = dueDateTint
                        root.findViewById<TextView>(R.id.discard_busy_syncing_tv_start)!!
                            .visibility = ViewGroup.VISIBLE
                        root.findViewById<ImageView>(R.id.discard_task_iv_start)!!
                            .visibility = ViewGroup.GONE
                    }
                }

                override fun onClose(layout: SwipeLayout) {
                }

                override fun onOpen(swipeLayout: SwipeLayout) {
                    // Sync state is checked again here because a sync may have started between
                    // release and open.
                    if (swiped && !syncService.isRunning()) {
                        // Fire an action if the swipe was not as a result of too many rapid actions
                        if (actionPending) {
                            return
                        }

                        // The flag is set before the callback runs, so an open that arrives during
                        // or shortly after it is ignored; the posted reset clears it after 300 ms.
                        actionPending = true
                        Handler().postDelayed({
                            actionPending = false
                        }, 300)

                        // Reports the current position; the adapter's lambda maps it to a serial
                        // number and may clear the list.
                        swipeListener(bindingAdapterPosition)
                    } else {
                        // Closing rejects swipes that were too short or too slow, and any swipe
                        // made while a sync runs.
                        swipeLayout.close()
                    }
                }

                // Runs as an opening begins, so a verdict from an earlier gesture cannot carry
                // into this one.
                override fun onStartOpen(layout: SwipeLayout) {
                    // Reset the swipe state
                    swipeOffset = 0
                    swiped = false
                }
            })
        }

        private fun bindStatus(listItem: ListViewItem) {
            // Syncing status takes precedence over any stored error; serialNumber() is called
            // twice and must return non-null both times.
            if (listItem.serialNumber() != null && syncService.isObjectSyncing(listItem.serialNumber()!!)) {
                itemView.findViewById<TextView>(R.id.outbox_description_tv)!!
                    .setTextColor(dueDateTint)
                itemView.findViewById<TextView>(R.id.outbox_description_tv)!!.text =
                    context.resources.getString(R.string.outbox_detail_syncing)

                return
            }

            // The error text is shown verbatim in errorColor; with no error, the pending-sync
            // string appears in the secondary colour.
            if (listItem.error != null) {
                itemView.findViewById<TextView>(R.id.outbox_description_tv)!!.setTextColor(errorColor)
                itemView.findViewById<TextView>(R.id.outbox_description_tv)!!.text =
                    listItem.error
            } else {
                itemView.findViewById<TextView>(R.id.outbox_description_tv)!!
                    .setTextColor(dueDateColor)
                itemView.findViewById<TextView>(R.id.outbox_description_tv)!!.text =
                    context.resources.getString(R.string.outbox_detail_sync_pending)
            }
        }

        /**
         * GONE rather than INVISIBLE, so a hidden divider takes no space.
         */
        fun setDividerVisible(visible: Boolean) {
            if (visible) {
                itemView.findViewById<View>(R.id.outbox_item_divider_view)!!.visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(R.id.outbox_item_divider_view)!!.visibility = View.GONE
            }
        }
    }

    /**
     * Header rows only set device margins and the title text; they have no swipe or click
     * handling.
     */
    class OutboxHeaderHolder(itemView: View, private val deviceDetailsManager: DeviceDetailsManager) :
        RecyclerView.ViewHolder(itemView),
        ListViewBinder<ListViewItem> {

        override fun bind(data: ListViewItem) {
            applyMarginsForDevice(deviceDetailsManager, itemView)
            itemView.findViewById<TextView>(R.id.generic_list_header_title)!!.text = data.title
        }
    }
}
