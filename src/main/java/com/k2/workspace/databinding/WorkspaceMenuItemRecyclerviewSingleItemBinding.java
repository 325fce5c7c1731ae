/*
 * Binds the single menu-item row layout. bind looks up the title, icon and subtitle children of a
 * RelativeLayout root. inflate creates the row detached, attaches it only when addToParent is
 * true, then calls bind. The root also serves as the content layout, so rootLayout and
 * contentLayout always refer to the same view.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class WorkspaceMenuItemRecyclerviewSingleItemBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final TextView titleView;
    public final RelativeLayout contentLayout;
    public final ImageView iconView;
    public final TextView subtitleView;

    public WorkspaceMenuItemRecyclerviewSingleItemBinding(RelativeLayout rootView, TextView titleView, RelativeLayout contentView, ImageView iconView, TextView subtitleView) {
        this.rootLayout = rootView;
        this.contentLayout = contentView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.subtitleView = subtitleView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * The lookups run in a fixed order, and each success moves id to the next one to try, so on
     * failure id names the first missing view. For example, a row with a title but no icon_view
     * throws with the icon_view resource name and never looks for the subtitle.
     */
    public static WorkspaceMenuItemRecyclerviewSingleItemBinding bind(View rootView) {
        int id = R.id.title_view;
        TextView titleView = (TextView)ViewBindings.findChildViewById(rootView, id);
        if (titleView != null) {
            // The cast runs only after the title is found. A root that is not a RelativeLayout
            // therefore fails here with a ClassCastException instead of the missing-view message.
            RelativeLayout contentLayout = (RelativeLayout) rootView;
            id = R.id.icon_view;
            ImageView iconView = (ImageView)ViewBindings.findChildViewById(rootView, id);
            if (iconView != null) {
                id = R.id.subtitle_view;
                TextView subtitleView = (TextView)ViewBindings.findChildViewById(rootView, id);
                if (subtitleView != null) {
                    return new WorkspaceMenuItemRecyclerviewSingleItemBinding(contentLayout, titleView, contentLayout, iconView, subtitleView);
                }
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static WorkspaceMenuItemRecyclerviewSingleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean addToParent) {
        View root = inflater.inflate(R.layout.workspace_menu_item_recyclerview_single_item, parent, false);
        if (addToParent) {
            parent.addView(root);
        }

        return WorkspaceMenuItemRecyclerviewSingleItemBinding.bind(root);
    }
}
