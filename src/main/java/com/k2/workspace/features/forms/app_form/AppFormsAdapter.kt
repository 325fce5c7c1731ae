/*
 * Builds a RecyclerView list of form entries shown as three row kinds (folder, form and header),
 * chosen per position from each FormListDisplayModel. The adapter resolves theme colors and
 * drawables once in its init block and hands the same instances to every view holder it creates.
 * getItemViewType picks the kind, onCreateViewHolder inflates the matching layout and holder, and
 * onBindViewHolder casts the holder back, calls bind and hides the divider on the last row. Folder
 * and form rows report taps by passing their adapter position to clickCallback, while header rows
 * take no clicks.
 */
package com.k2.workspace.features.forms.app_form

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.k2.domain.features.caching.CachingStateHolder
import com.k2.domain.features.forms.task_form.FormListDisplayModel
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.utils.addAllUrlParameters
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.common.ListViewBinder
import com.k2.workspace.features.utilities.applyMarginsForDevice
import kotlinx.android.synthetic.main.appforms_single_item_folder.view.*
import kotlinx.android.synthetic.main.appforms_single_item_form.view.*
import kotlinx.android.synthetic.main.generic_list_header_item.view.*

class AppFormsAdapter(
        val context: Context,
        var forms: List<FormListDisplayModel> = ArrayList(), val deviceDetailsManager: DeviceDetailsManager,
        private val clickCallback: (Int) -> Unit,
        private val dateBuilder: DateBuilder
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // These ints are what getItemViewType returns and what both onCreateViewHolder and
    // onBindViewHolder switch on, so the three must stay distinct.
    private val directoryViewType = 1
    private val formViewType = 2
    private val headerViewType = 3
    private val textColor: Int
    private val dividerColor: Int
    private val primaryColor: Int
    private val backgroundColor: Int

    // One instance of each indicator is shared by every form row, because onCreateViewHolder
    // passes the same objects to each AppFormsViewHolder.
    private val cachedIndicator: Drawable
    private val cachingIndicator: Drawable
    private val cacheAbleIndicator: Drawable

    // Built once in init and reused as the icon background of every form row and every folder row.
    private val formDrawable: LayerDrawable
    private val folderDrawable: LayerDrawable

    init {
        // Colors are read into vals here, so they keep the theme that was active when the adapter
        // was constructed.
        val themePackage = CustomThemeManager.getThemePackage(context)
        textColor = ContextCompat.getColor(context, themePackage.baseTheme.primaryTextColor)
        dividerColor = ContextCompat.getColor(context, themePackage.baseTheme.dividerColor)
        primaryColor = ContextCompat.getColor(context, themePackage.primaryColor)
        backgroundColor = ContextCompat.getColor(context, themePackage.baseTheme.backgroundColor)

        // The !! makes construction throw if the drawable resource cannot be loaded.
        cachedIndicator = AppCompatResources.getDrawable(context,
                R.drawable.ic_list_cached)!!
        // The caching indicator depends on light or dark theme; bind later casts it to
        // AnimationDrawable, so both resources must load as animation drawables.
        cachingIndicator = if (themePackage.isLightTheme)
            AppCompatResources.getDrawable(context, R.drawable.ic_tasklist_caching_light)!!
        else
            AppCompatResources.getDrawable(context, R.drawable.ic_tasklist_caching_dark)!!
        cacheAbleIndicator = AppCompatResources.getDrawable(context,
                R.drawable.ic_list_cacheable)!!

        // The same tinted round background sits under both the form and the folder icon
        val roundDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_list_roundbg)?.apply {
            // SRC_IN paints the shape's opaque area in primaryColor and leaves transparent areas
            // clear.
            setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN)
        }

        val formIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_list_form)

        val folderIconDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_list_folder)


        // Both layer drawables hold the same roundDrawable instance, listed first so the form or
        // folder icon draws on top of it.
        formDrawable = LayerDrawable(arrayOf(roundDrawable,formIconDrawable))
        folderDrawable = LayerDrawable(arrayOf(roundDrawable,folderIconDrawable))
    }


    // Every model yields exactly one row, headers included.
    override fun getItemCount(): Int {

            return forms.size

    }


    // Any view type other than directory or form, header included, falls into the final branch and
    // gets a header layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder: RecyclerView.ViewHolder
        if (viewType == directoryViewType){
            val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.appforms_single_item_folder, parent, false)
            viewHolder = AppFormsDirectoryViewHolder(viewItem, deviceDetailsManager, clickCallback, backgroundColor, dividerColor,folderDrawable)

        }else if(viewType == formViewType) {
            val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.appforms_single_item_form, parent, false)
            viewHolder = AppFormsViewHolder(viewItem, context, deviceDetailsManager, clickCallback, backgroundColor,
                    dividerColor, textColor, cachedIndicator, cachingIndicator, cacheAbleIndicator, dateBuilder,formDrawable)
        } else{
            val viewItem = LayoutInflater.from(parent.context).inflate(R.layout.generic_list_header_item, parent, false)
            viewHolder = AppFormsHeaderViewHolder(viewItem, deviceDetailsManager, textColor)
        }
        return viewHolder
    }

    // Each cast matches because onCreateViewHolder built the holder from the same view type that
    // itemViewType reports.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder.itemViewType){
            formViewType ->{
                holder as AppFormsViewHolder
                holder.bind(forms[position])
                // Only the overall last row hides its divider; with 5 items, position 4 hides it
                // and positions 0 to 3 show it, even where the next row is a header.
                holder.setDividerVisible(position != forms.size - 1)}

            directoryViewType -> {
                holder as AppFormsDirectoryViewHolder
                holder.bind(forms[position])
                holder.setDividerVisible(position != forms.size - 1)
            }
           headerViewType -> {
                holder as AppFormsHeaderViewHolder
                holder.bind(forms[position])
            }

        }

    }



    // The favorite check runs first, so a favorite entry that also has an appForm is shown as a
    // folder; a non-favorite with no appForm becomes a header.
    override fun getItemViewType(position: Int): Int {
                return if(isDirectory(position)){
                    directoryViewType
                } else if(hasAppForm(position)){
                    formViewType
                }else{
                    headerViewType
                }


    }

    // Uses the model's favorite flag as the folder marker.
    fun isDirectory(position: Int) : Boolean{
        return forms[position].favorite
    }

    fun hasAppForm(position: Int) : Boolean{
        return forms[position].appForm != null
    }

    class AppFormsViewHolder(itemView: View, val context: Context,
                             val deviceDetailsManager: DeviceDetailsManager,
                             val clickCallback: (Int) -> Unit,
                             private val backgroundColor: Int,
                             private val dividerColor: Int,
                             private val textColor: Int,
                             val cachedIndicator: Drawable,
                             val cachingIndicator: Drawable,
                             val cacheAbleIndicator: Drawable,
                             private val dateBuilder: DateBuilder,
                             val formRoundDrawable: LayerDrawable
        )
        : RecyclerView.ViewHolder(itemView), ListViewBinder<FormListDisplayModel> {



        /**
         * The listener is set once per holder and reads adapterPosition when tapped, so it reports
         * the row's current position rather than the one it had at bind time.
         */
        init {

            itemView.forms_item_holder.setOnClickListener {
                clickCallback(adapterPosition)
            }


        }

        /**
         * Every view property is set on each bind because holders are recycled across rows and
         * would otherwise keep another row's state.
         */
        override fun bind(data: FormListDisplayModel) {
            applyMarginsForDevice(deviceDetailsManager, itemView)
            itemView.forms_item_holder.setBackgroundColor(backgroundColor)
            itemView.forms_item_description.setTextColor(textColor)
            itemView.forms_item_status.setTextColor(textColor)
            itemView.app_forms_form_divider_view.setBackgroundColor(dividerColor)
            itemView.forms_item_name.text = data.title
            itemView.forms_item_description.text = data.subtitle
            itemView.form_icon.background = formRoundDrawable

            // Branches are checked in order: already cached wins over currently caching, which
            // wins over offline-capable; otherwise the indicator is hidden.
            when {
                data.isCached() -> {
                    itemView.app_forms_item_cached.setImageDrawable(cachedIndicator)
                    itemView.app_forms_item_cached.visibility = View.VISIBLE
                }

                // Reached only when the item is not cached; appForm and its url must then be
                // non-null, or the !! throws. The URL with all parameters added is compared with
                // the item CachingStateHolder is currently processing, and the animation is
                // started on the shown drawable.
                CachingStateHolder.instance.isCurrentItem(data.appForm?.url!!.addAllUrlParameters()) -> {
                    itemView.app_forms_item_cached.setImageDrawable(cachingIndicator)
                    itemView.app_forms_item_cached.visibility = View.VISIBLE
                    (itemView.app_forms_item_cached.drawable as AnimationDrawable).start()
                }

                // Marks forms flagged offline that are neither cached nor currently caching.
                data.appForm != null && data.appForm!!.isOffline -> {
                    itemView.app_forms_item_cached.setImageDrawable(cacheAbleIndicator)
                    itemView.app_forms_item_cached.visibility = View.VISIBLE
                }

                else -> {
                    // GONE rather than INVISIBLE, so the row gives up the indicator's space and a
                    // recycled row drops any earlier indicator.
                    itemView.app_forms_item_cached.visibility = View.GONE
                }
            }

            // also returns its non-null receiver, so the elvis chain falls through only on null:
            // closedAt shows the downloaded text, else openedAt shows the viewed text, else the
            // default. For example, closedAt null and openedAt set gives the viewed label followed
            // by the formatted date.
            data.closedAt?.also {
                itemView.forms_item_status.text = String.format("%s %s",
                        context.getString(R.string.app_form_status_downloaded_at), dateBuilder.formatDate(it))
            } ?: data.openedAt?.also {
                itemView.forms_item_status.text = String.format("%s %s", context.getString(R.string.app_form_status_viewed_at),
                        dateBuilder.formatDate(it))
            } ?: run {
                itemView.forms_item_status.text = context.getString(R.string.app_form_status_default)
            }


        }
        /**
         * Toggles the divider container's visibility, while bind only colors the inner
         * app_forms_form_divider_view.
         */
        fun setDividerVisible(visible: Boolean){
            itemView.app_forms_form_divider.visibility = if(visible) View.VISIBLE else View.GONE
        }
    }


    // Folder rows share the form rows' click pattern but show only a title, icon and divider.
    class AppFormsDirectoryViewHolder(itemView: View, val deviceDetailsManager: DeviceDetailsManager,
                             val clickCallback: (Int) -> Unit, private val backgroundColor: Int,
                             private val dividerColor: Int,
                             val folderRoundDrawable: LayerDrawable
        )
        : RecyclerView.ViewHolder(itemView), ListViewBinder<FormListDisplayModel> {



        init {

            itemView.forms_folder_holder.setOnClickListener {
                clickCallback(adapterPosition)
            }


        }

        override fun bind(data: FormListDisplayModel) {
            itemView.forms_folder_holder.setBackgroundColor(backgroundColor)
            itemView.app_forms_folder_divider_view.setBackgroundColor(dividerColor)
            itemView.form_folder_iv.background = folderRoundDrawable
            applyMarginsForDevice(deviceDetailsManager, itemView)
            // Here the title must be non-null or the !! throws; form and header rows assign the
            // title without that check.
            itemView.forms_directory_name.text = data.title!!
        }

        /**
         * Called from onBindViewHolder after bind, with the same last-row rule as form rows.
         */
        fun setDividerVisible(visible: Boolean){
            itemView.app_forms_folder_divider.visibility = if(visible) View.VISIBLE else View.GONE
        }
    }

    // Header rows set no click listener, so tapping them never calls clickCallback.
    class AppFormsHeaderViewHolder(itemView: View,val  deviceDetailsManager: DeviceDetailsManager,
                             private val textColor :Int)
        : RecyclerView.ViewHolder(itemView), ListViewBinder<FormListDisplayModel> {

        /**
         * Text color is set on each bind as well, since header holders are recycled too.
         */
        override fun bind(data: FormListDisplayModel) {
            itemView.generic_list_header_title.setTextColor(textColor)
            applyMarginsForDevice(deviceDetailsManager, itemView)
            itemView.generic_list_header_title.text = data.title
        }

    }

}
