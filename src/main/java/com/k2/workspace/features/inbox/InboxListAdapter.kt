/*
 * A RecyclerView adapter that shows a flat list of ListViewItem entries as section headers and
 * task rows, and reports the title of the sticky header to a callback. getItemViewType uses each
 * entry's isHeader flag to pick the view type, and onCreateViewHolder inflates the matching
 * layout. onBindViewHolder then binds the entry at that position, casting task rows to TaskDto. A
 * click on a row turns its adapter position back into a serial number, taken from lists, for the
 * listener. The current sortState is copied into each row holder at bind time, so the due-date
 * text follows the sort order.
 */
package com.k2.workspace.features.inbox

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.k2.domain.data.ListViewItem
import com.k2.domain.data.TaskDto
import com.k2.domain.features.caching.CachingStateHolder
import com.k2.domain.features.inbox.TaskListSortState
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.utils.addAllUrlParameters
import com.k2.domain.other.utils.dates.DateParser
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.ThemePackage
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.common.ListViewBinder
import com.k2.workspace.features.inbox.sorting.HeaderItemDecoration
import com.k2.workspace.features.utilities.applyMarginsForDevice
import kotlinx.android.synthetic.main.inbox_list_item_layout.view.*
import kotlinx.android.synthetic.main.task_list_header_item.view.*

class InboxListAdapter(
        private var context: Context,
        var lists: List<ListViewItem> = ArrayList(),
        private val dateBuilder: DateBuilder,
        private val deviceDetailsManager: DeviceDetailsManager,
        val listener: (serialNumber: String) -> Unit,
        private val theme: ThemePackage,
        var sortState: TaskListSortState,
        private val stickyHeaderTitleListener: (title: String) -> Unit,
        private var dateParser: DateParser)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(), HeaderItemDecoration.StickyHeaderInterface {

  // Colors are resolved once, when the adapter is built. They reach TaskListItemHolder by
  // position: primaryTextColor becomes folioColor, accentColor becomes noFolioColor,
  // secondaryTextColor becomes itemBackgroundColor and hintTextColor becomes dividerColor.
  private val primaryTextColor: Int = ContextCompat.getColor(context, theme.baseTheme.primaryTextColor)
  private val accentColor: Int = ContextCompat.getColor(context, theme.accentColor)
  private val secondaryTextColor: Int = ContextCompat.getColor(context, theme.baseTheme.secondaryTextColor)
  private val hintTextColor: Int = ContextCompat.getColor(context, theme.baseTheme.dividerColor)

  // Each icon is loaded once, and every row holder receives the same Drawable instance.
  private val cachedIcon: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_list_cached)
  private val cachingIcon: Drawable? = AppCompatResources.getDrawable(context, if (theme.isLightTheme) R.drawable.ic_tasklist_caching_light else R.drawable.ic_tasklist_caching_dark)
  private val cacheableIcon: Drawable? = AppCompatResources.getDrawable(context, R.drawable.ic_list_cacheable)

  // Reassigned on every onCreateViewHolder call, so it holds the drawable made for the most
  // recently created holder.
  private lateinit var lowPriority: Drawable

  // Set back to 0 each time a header is bound and raised by one for each row bound after it.
  private var boundItemCount = 0

  // Called by HeaderItemDecoration with the position of the header now pinned at the top, so
  // lists[position] is expected to be a header entry.
  override fun onStickyHeaderChanged(position: Int) {
    stickyHeaderTitleListener(lists[position].title)
  }

  override fun getItemCount(): Int {
    return lists.size
  }

  // getItemViewType and onCreateViewHolder both compare against this value, so it decides which
  // view type gets the header layout.
  var headerViewType = 0
  private val itemViewType: Int = 1

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    // A fresh drawable is loaded for each holder and tinted with the accent color. SRC_IN keeps
    // only the icon's shape and paints it in that color.
    val priorityIcon = AppCompatResources.getDrawable(context, R.drawable.ic_list_lowpriority)!!
    lowPriority = priorityIcon
    priorityIcon.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN)

    return if (viewType == headerViewType) {
      val v = LayoutInflater.from(context).inflate(R.layout.task_list_header_item, parent, false)
      TaskListHeaderHolder(v, deviceDetailsManager, accentColor)
    } else {
      val view = LayoutInflater.from(context).inflate(R.layout.inbox_list_item_layout, parent, false)
      // The position is read when the click happens. getOrNull skips positions outside lists, such
      // as the -1 of a row that is no longer attached. A null serial number also fires nothing.
      val itemClickListener: (position: Int) -> Unit = {postion ->
        lists.getOrNull(postion)?.serialNumber()?.let {
          listener(it)
        }
      }
      TaskListItemHolder(
              view, context, dateBuilder, deviceDetailsManager, itemClickListener, primaryTextColor, accentColor,
              secondaryTextColor, hintTextColor, cachedIcon, cachingIcon, cacheableIcon,
              sortState, dateParser, lowPriority)
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder.itemViewType == headerViewType) {
      val headerHolder = holder as TaskListHeaderHolder
      headerHolder.bind(lists[position])

      //Reset as this is a new section of list
      boundItemCount = 0
    }

    // Header and row view types never match the same holder, so at most one of these two branches
    // runs.
    if (holder.itemViewType == itemViewType) {
      boundItemCount++

      val itemHolder = holder as TaskListItemHolder
      // The holder keeps the sort state it was created with, so the adapter's current value is
      // pushed in before each bind.
      itemHolder.sortState = sortState
      itemHolder.bind(lists[position])
    }
  }

  // Walks backwards from itemPosition to the nearest header and returns 0 if none is found. For
  // example, with [H, a, b, H, c], item 4 checks 4 and then 3, returning 3, while item 2 checks 2,
  // 1 and 0, returning 0.
  override fun getHeaderPositionForItem(itemPosition: Int): Int {
    var headerPosition = 0
    var itemPositionHolder = itemPosition
    do {
      if (lists[itemPositionHolder].isHeader) {
        headerPosition = itemPositionHolder
        break
      }
      itemPositionHolder -= 1
    } while (itemPositionHolder >= 0)
    return headerPosition
  }

  override fun getItemViewType(position: Int): Int {
    return if (lists[position].isHeader) headerViewType else itemViewType
  }

  class TaskListHeaderHolder(itemView: View,
                             private val deviceDetailsManager: DeviceDetailsManager,
                             private val headerColor: Int) :
          RecyclerView.ViewHolder(itemView), ListViewBinder<ListViewItem> {
    /**
     * Margins are applied on every bind because the view may be recycled.
     */
    override fun bind(data: ListViewItem) {
      applyMarginsForDevice(deviceDetailsManager, itemView)
      itemView.task_list_header_title.setTextColor(headerColor)
      itemView.task_list_header_title.text = data.title
    }

  }

  class TaskListItemHolder(itemView: View,
                           private var context: Context,
                           private val dateBuilder: DateBuilder,
                           private val deviceDetailsManager: DeviceDetailsManager,
                           val listener: (position: Int) -> Unit,
                           private val folioColor: Int,
                           private val noFolioColor: Int,
                           private val itemBackgroundColor: Int,
                           private val dividerColor: Int,
                           private val cachedDrawable: Drawable?,
                           private val cachingDrawable: Drawable?,
                           private val cacheableDrawable: Drawable?,
                           var sortState: TaskListSortState,
                           private var dateParser: DateParser,
                           private val priorityDrawable: Drawable?) :
          RecyclerView.ViewHolder(itemView), ListViewBinder<ListViewItem> {

    override fun bind(data: ListViewItem) {
      applyMarginsForDevice(deviceDetailsManager, itemView)
      // Any row that is not a header must be a TaskDto, or this cast throws.
      val dto = data as TaskDto
      itemView.list_item_divider_view.setBackgroundColor(dividerColor)
      itemView.tasklist_item_holder_view.setBackgroundColor(itemBackgroundColor)
      itemView.inbox_activity_name.text = data.title

      // bindDueDateText may hide the due icon, but bindDueIcon runs later and sets its visibility
      // again from dateDue.
      bindDueDateText(data)
      bindFolio(data.folio, dto.instruction)
      bindCaching(dto)
      bindPriority(data)
      bindDueIcon(data)

      itemView.setOnClickListener {
        listener(adapterPosition)
      }
    }

    fun bindCaching(dto: TaskDto) {
      // A null formUrl becomes an empty key. The icon is chosen in this order: currently caching,
      // then cached, then cacheable, and otherwise the view is hidden.
      val urlEncodedFormUrl = dto.formUrl?.let { it.addAllUrlParameters() } ?: ""

      if (CachingStateHolder.isCurrentItem(urlEncodedFormUrl)) {
        itemView.inbox_caching_iv.setImageDrawable(cachingDrawable)
        itemView.inbox_caching_iv.visibility = View.VISIBLE
        // The caching icon has to be an AnimationDrawable, or this cast fails. The animation is
        // started again on every bind.
        val animation = itemView.inbox_caching_iv.drawable as AnimationDrawable
        animation.start()
      } else if (dto.isCached()) {
        itemView.inbox_caching_iv.setImageDrawable(cachedDrawable)
        itemView.inbox_caching_iv.visibility = View.VISIBLE
      } else if (dto.isCacheAble()) {
        itemView.inbox_caching_iv.setImageDrawable(cacheableDrawable)
        itemView.inbox_caching_iv.visibility = View.VISIBLE
      } else {
        itemView.inbox_caching_iv.visibility = View.GONE
      }
    }

    fun bindOverdueDate(date: String) {
      // A due time equal to now counts as overdue. For example, a due time 1 ms in the past gets
      // the "overdue since" label, while one 1 ms in the future gets the "due" label.
      val itemDate: Long = dateParser.parseCalendar(date).timeInMillis
      val today: Long = System.currentTimeMillis()

      itemView.inbox_due_date_tv.setTypeface(null, Typeface.NORMAL)

      val resources = context.resources
      val text: String = if (itemDate <= today) {
        String.format("%s %s",
                resources.getString(R.string.view_task_details_start_date_overdue_since),
                dateBuilder.formatStringDate(date))
      } else {
        String.format("%s %s",
                resources.getString(R.string.view_task_details_start_date_due),
                dateBuilder.formatStringDate(date))
      }

      itemView.inbox_due_date_tv.text = text
    }

    fun bindFolio(folio: String?, instruction: String?) {
      val folioView = itemView.inbox_folio_tv
      // A non-blank instruction wins over the folio. When there is no instruction and the folio is
      // empty, an italic "No Folio" is shown and the method returns early, so folioColor is not
      // applied.
      if (instruction.isNullOrBlank()) {
        if (folio.isNullOrEmpty()) {
          folioView.setTypeface(null, Typeface.ITALIC)
          folioView.text = "No Folio"
          folioView.setTextColor(noFolioColor)
          return
        } else {
          folioView.setTypeface(null, Typeface.NORMAL)
          folioView.text = folio
        }
      } else {
        folioView.setTypeface(null, Typeface.NORMAL)
        folioView.text = instruction
      }
      folioView.setTextColor(folioColor)
    }

    fun bindStartDate(item: ListViewItem) {
      itemView.inbox_due_date_tv.setTypeface(null, Typeface.NORMAL)
      // A null dateStarted sets the text to null, which clears any text left over from a recycled
      // row.
      itemView.inbox_due_date_tv.text = item.dateStarted?.let {
        dateBuilder.formatStringDateTimeLabel(it)
      }
    }

    /**
     * With Priority sort, a due date gives due or overdue text, and a missing one falls through to
     * the start date. With DueDate sort, a missing due date shows an italic "no due date" label.
     * Any other sort state shows the start date.
     */
    fun bindDueDateText(item: ListViewItem) {
      itemView.inbox_due_date_tv.setTextColor(noFolioColor)
      if (sortState == TaskListSortState.Priority && item.dateDue != null) {
        bindOverdueDate(item.dateDue!!)
      } else if (sortState == TaskListSortState.DueDate) {
        if (item.dateDue != null) {
          bindOverdueDate(item.dateDue!!)
        } else {
          itemView.inbox_due_date_tv.setTypeface(null, Typeface.ITALIC)
          itemView.inbox_due_date_tv.text = context.getString(R.string.timebracket_no_due_date)
          itemView.inbox_due_iv.visibility = View.GONE
        }
      } else {
        bindStartDate(item)
      }
    }

    fun bindDueIcon(item: ListViewItem) {
      // Both a null and an empty dateDue hide the icon. The overdue test uses the same rule as
      // bindOverdueDate, where a time at or before now counts as overdue.
      if (item.dateDue != null && item.dateDue!!.isNotEmpty()) {
        itemView.inbox_due_iv.visibility = View.VISIBLE
        var icon = R.drawable.ic_list_due

        val timeInMillis = dateParser.parseCalendar(item.dateDue!!).timeInMillis
        if (timeInMillis <= System.currentTimeMillis()) {
          icon = R.drawable.ic_list_overdue
        }
        itemView.inbox_due_iv.setImageDrawable(AppCompatResources.getDrawable(context, icon))
      } else {
        itemView.inbox_due_iv.visibility = View.GONE
      }
    }

    fun bindPriority(item: ListViewItem) {
      // A value of 0 shows the priority icon and 2 shows the tinted icon from the adapter. Any
      // other value hides the view. The icon is set as the background, not as the image.
      when (item.taskPriority) {
        0 -> {
          itemView.inbox_priority_iv.visibility = View.VISIBLE
          itemView.inbox_priority_iv.background = AppCompatResources.getDrawable(context, R.drawable.ic_list_priority)
        }
        2 -> {
          itemView.inbox_priority_iv.visibility = View.VISIBLE
          itemView.inbox_priority_iv.background = priorityDrawable
        }
        else -> itemView.inbox_priority_iv.visibility = View.GONE
      }
    }

  }

}
