/*
 * Shows a list of workspaces in a RecyclerView, one row per WorkspaceDTO, and passes a tapped
 * row's workspace to the supplied callback. The adapter holds the current list, which
 * setWorkspaces replaces as a whole. It creates WorkspaceViewHolder instances and hands each one
 * the colours and the callback through its constructor. Each bind sets the row's name, shows a
 * tinted icon only for the default workspace, and paints the row background by whether the
 * workspace is active.
 */
package com.k2.workspace.features.workspaces.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView

import com.k2.domain.data.WorkspaceDTO
import com.k2.workspace.R
import com.k2.workspace.features.common.ListViewBinder

import java.util.LinkedList

import javax.inject.Inject

class WorkspacesAdapter @Inject constructor(
    private val context: Context,
    private val clickListener: (workspace: WorkspaceDTO) -> Unit,
    private val iconTint: Int,
    private val inactiveColor: Int,
    private val activeForeground: Int,
    private val activeBackground: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var currentWorkspace: WorkspaceDTO? = null

    /**
     * Starts empty, so getItemCount returns 0 until setWorkspaces is called.
     */
    private var workspaces: List<WorkspaceDTO> = arrayListOf()

    companion object {
        private const val defaultViewType = 0
    }

    /**
     * Keeps the given list as it is and redraws every row, since no per-item change notifications
     * are sent.
     */
    fun setWorkspaces(workspaces: LinkedList<WorkspaceDTO>) {
        this.workspaces = workspaces
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = workspaces.size

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.workspace_item_recyclerview, parent, false)
        val clickListener = createClickListener()
        return WorkspaceViewHolder(
            view, context, clickListener, iconTint, inactiveColor, activeForeground, activeBackground
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val workspace = workspaces[position]
        currentWorkspace = workspace
        (holder as WorkspaceViewHolder).bind(workspace)
    }

    /**
     * Every row uses the same layout, so one view type is returned for all positions.
     */
    override fun getItemViewType(position: Int): Int = defaultViewType

    private fun createClickListener(): (WorkspaceDTO) -> Unit = {
        clickListener(it)
    }

    class WorkspaceViewHolder(
        itemView: View,
        private val context: Context,
        private val clickListener: (workspace: WorkspaceDTO) -> Unit,
        private val iconTint: Int,
        private val inactiveColor: Int,
        private val activeForeground: Int,
        private val activeBackground: Int
    ) : RecyclerView.ViewHolder(itemView), ListViewBinder<WorkspaceDTO> {

        /**
         * Reassigned on every bind, and the row's click handler reads it only when tapped. A
         * recycled holder therefore reports the workspace it currently shows, not the one it was
         * first bound to.
         */
        private lateinit var workspace: WorkspaceDTO

        override fun bind(data: WorkspaceDTO) {
            workspace = data
            itemView.findViewById<TextView>(R.id.workspace_item_name)!!.text = workspace.name
            itemView.findViewById<RelativeLayout>(R.id.workspace_item_holder)!!.setOnClickListener {
                clickListener(workspace)
            }
            // set default icon
            if (workspace.isDefault) {
                val defaultIcon = AppCompatResources.getDrawable(context, R.drawable.ic_workspace_default)
                defaultIcon?.setTint(iconTint)
                itemView.findViewById<ImageView>(R.id.workspace_item_icon)!!.visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.workspace_item_icon)!!.setImageDrawable(defaultIcon)
            } else {
                // Hiding the icon here matters because holders are reused; without it, a row that
                // once showed the default workspace would keep its icon.
                itemView.findViewById<ImageView>(R.id.workspace_item_icon)!!.visibility = View.GONE
            }

            // An active row layers activeForeground over activeBackground using the foreground's
            // alpha. For example, 0x80000000 over 0xFFFFFFFF gives about 0xFF7F7F7F, a mid grey.
            // Inactive rows use inactiveColor as it is.
            val backgroundColor = if (workspace.isActive) {
                ColorUtils.compositeColors(activeForeground, activeBackground)
            } else {
                inactiveColor
            }
            itemView.setBackgroundColor(backgroundColor)

        }
    }

}
