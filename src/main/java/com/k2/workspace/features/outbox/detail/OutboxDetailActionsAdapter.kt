/*
 * Shows the queued sync commands of one outbox item as rows in a RecyclerView, one row per command
 * in list order. The adapter resolves the theme colors once when it is built and hands them, with
 * the context and date formatter, to every holder it creates. Each bind first applies those colors
 * and then picks the icon, heading and detail text by the command's runtime type. Every command
 * also shows its own timestamp as the row's time text. All rows share one layout and one holder
 * class, so there is a single view type.
 */
package com.k2.workspace.features.outbox.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.k2.domain.features.sync.sync_commands.ActionCommand
import com.k2.domain.features.sync.sync_commands.AllocateCommand
import com.k2.domain.features.sync.sync_commands.FormActionCommand
import com.k2.domain.features.sync.sync_commands.FormAttachmentCommand
import com.k2.domain.features.sync.sync_commands.FormSubmittedCommand
import com.k2.domain.features.sync.sync_commands.RedirectCommand
import com.k2.domain.features.sync.sync_commands.ReleaseCommand
import com.k2.domain.features.sync.sync_commands.ShareCommand
import com.k2.domain.features.sync.sync_commands.SleepCommand
import com.k2.domain.features.sync.sync_commands.SyncCommand
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import com.k2.workspace.features.common.DateBuilder
import com.k2.workspace.features.common.ListViewBinder

/**
 * The list is a var, so it can be swapped, but RecyclerView only redraws after one of its notify
 * calls; row count and content both come straight from this list.
 */
class OutboxDetailActionsAdapter(var context: Context, var commands: List<SyncCommand<*, *>>,
                                 val dateBuilder: DateBuilder) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    
    /**
     * These four values are read once here from the current theme package, so a theme change later
     * is only seen by a newly built adapter.
     */
    val themePackage = CustomThemeManager.getThemePackage(context)
    /**
     * Icon tint uses the theme's accent color, while text and divider colors come from the base
     * theme nested inside the package.
     */
    val iconTint = ContextCompat.getColor(context, themePackage.accentColor)
    val textColor = ContextCompat.getColor(context, themePackage.baseTheme.primaryTextColor)
    val dividerColor = ContextCompat.getColor(context, themePackage.baseTheme.dividerColor)
    
    /**
     * Holds no view references of its own; every bind looks each child up again by id on itemView.
     */
    class OutboxActionItemHolder(itemView: View, var context: Context, val dateBuilder: DateBuilder,
                                 val iconTint: Int, val textColor: Int, val dividerColor: Int) :
        RecyclerView.ViewHolder(itemView), ListViewBinder<SyncCommand<*, *>> {
        // Holders are reused for other positions, so each bind must set every view it touches
        // rather than rely on what was shown before.
        override fun bind(data: SyncCommand<*, *>) {
            // Colors are applied before the type switch so every row gets the same text and
            // divider colors whatever its command type.
            itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.setTextColor(textColor)
            itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.setTextColor(textColor)
            itemView.findViewById<View>(R.id.outbox_detail_item_divider_view)!!.setBackgroundColor(dividerColor)
            
            // Branches are tested in order against the runtime class; each branch sets the icon
            // background, tints it, then fills the heading, information and time texts.
            when (data) {
                is ActionCommand -> {
                    // The drawable is set as the ImageView's background, not its image source, and
                    // the next line tints that same background.
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background = context.getDrawable(R.drawable.ic_outbox_action)
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background.setTint(iconTint)
                    
                    itemView.findViewById<TextView>(R.id.outbox_action_item_heading_tv)!!.text = context.resources.getString(R.string.custom_action_hint)
                    // A custom action row shows the name of the applied action as its detail text.
                    itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.text = data.appliedAction
                    itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.text = dateBuilder.formatDate(data.timestamp)
                }
                is ShareCommand -> {
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background = context.getDrawable(R.drawable.ic_outbox_actions_share)
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background.setTint(iconTint)
                    
                    itemView.findViewById<TextView>(R.id.outbox_action_item_heading_tv)!!.text = context.resources.getString(R.string.action_share)
                    // Share and redirect rows show the display name of the target user as their
                    // detail text.
                    itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.text = data.userToShareWith.displayName
                    itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.text = dateBuilder.formatDate(data.timestamp)
                }
                is RedirectCommand -> {
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background = context.getDrawable(R.drawable.ic_outbox_actions_redirect)
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background.setTint(iconTint)
                    
                    itemView.findViewById<TextView>(R.id.outbox_action_item_heading_tv)!!.text = context.resources.getString(R.string.action_redirect)
                    itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.text = data.userToRedirectTo.displayName
                    itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.text = dateBuilder.formatDate(data.timestamp)
                }
                is SleepCommand -> {
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background = context.getDrawable(R.drawable.ic_outbox_actions_sleep)
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background.setTint(iconTint)
                    
                    itemView.findViewById<TextView>(R.id.outbox_action_item_heading_tv)!!.text = context.resources.getString(R.string.action_sleep)
                    // A sleep row formats two dates: the sleep-until value arrives as a string and
                    // goes through formatStringDate, while the row's time below uses formatDate on
                    // the timestamp.
                    itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.text =
                        dateBuilder.formatStringDate(data.sleepDateString)
                    itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.text = dateBuilder.formatDate(data.timestamp)
                }
                is AllocateCommand -> {
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background = context.getDrawable(R.drawable.ic_outbox_actions_allocated)
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background.setTint(iconTint)
                    
                    itemView.findViewById<TextView>(R.id.outbox_action_item_heading_tv)!!.text = context.resources.getString(R.string.action_allocate)
                    // Allocate, release, form action, form submitted and attachment rows have no
                    // detail, so the text is set to an empty string to clear anything left by a
                    // previous command on this reused holder.
                    itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.text = ""
                    itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.text = dateBuilder.formatDate(data.timestamp)
                }
                is ReleaseCommand -> {
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background = context.getDrawable(R.drawable.ic_outbox_actions_released)
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background.setTint(iconTint)
                    
                    itemView.findViewById<TextView>(R.id.outbox_action_item_heading_tv)!!.text = context.resources.getString(R.string.action_release)
                    itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.text = ""
                    itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.text = dateBuilder.formatDate(data.timestamp)
                }
                is FormActionCommand -> {
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background = context.getDrawable(R.drawable.ic_outbox_actions_action)
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background.setTint(iconTint)
                    
                    itemView.findViewById<TextView>(R.id.outbox_action_item_heading_tv)!!.text = context.resources.getString(R.string.action_form_action)
                    itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.text = ""
                    itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.text = dateBuilder.formatDate(data.timestamp)
                }
                is FormSubmittedCommand -> {
                    // A submitted form row uses the same icon and heading as a form action row, so
                    // the two look identical apart from their times.
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background = context.getDrawable(R.drawable.ic_outbox_actions_action)
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background.setTint(iconTint)
                    
                    itemView.findViewById<TextView>(R.id.outbox_action_item_heading_tv)!!.text = context.resources.getString(R.string.action_form_action)
                    itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.text = ""
                    itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.text = dateBuilder.formatDate(data.timestamp)
                }
                is FormAttachmentCommand -> {
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background = context.getDrawable(R.drawable.ic_outbox_actions_attachment)
                    itemView.findViewById<ImageView>(R.id.outbox_action_item_iv)!!.background.setTint(iconTint)
                    
                    itemView.findViewById<TextView>(R.id.outbox_action_item_heading_tv)!!.text = context.resources.getString(R.string.action_form_attachment)
                    itemView.findViewById<TextView>(R.id.outbox_action_item_information_tv)!!.text = ""
                    itemView.findViewById<TextView>(R.id.outbox_action_item_action_time_tv)!!.text = dateBuilder.formatDate(data.timestamp)
                }
            }
        }
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated against the parent so its layout params apply, but attachToRoot is
        // false because RecyclerView attaches the view itself.
        val view = LayoutInflater.from(context).inflate(R.layout.outbox_action_item_layout, parent, false)
        // Always returns an OutboxActionItemHolder, which is what the cast in onBindViewHolder
        // depends on.
        return OutboxActionItemHolder(view, context, dateBuilder, iconTint, textColor, dividerColor)
    }
    
    /**
     * The cast holds because this adapter has one view type and creates only
     * OutboxActionItemHolder; position indexes the current commands list directly.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as OutboxActionItemHolder).bind(commands[position])
    }
    
    /**
     * Reads the size of whatever list is assigned to commands now, so an empty list gives no rows.
     */
    override fun getItemCount(): Int {
        return commands.size
    }
}
