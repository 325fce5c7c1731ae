/*
 * Binds the section header row. bind finds the divider and the header title inside a
 * RelativeLayout root, and inflate creates the view detached, attaches it when addToParent is
 * true, then delegates to bind.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class WorkspaceMenuItemRecyclerviewSingleItemHeaderBinding implements ViewBinding {
    public final RelativeLayout rootLayout;

    public final View dividerView;
    public final TextView headerTitle;

    public WorkspaceMenuItemRecyclerviewSingleItemHeaderBinding(RelativeLayout rootView, View dividerView, TextView headerTitle) {
        this.rootLayout = rootView;
        this.dividerView = dividerView;
        this.headerTitle = headerTitle;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * divider_view is checked before header_title, and id always holds the id being tried. A
     * missing divider is therefore reported even when the title is missing too. The root is cast
     * only once both views exist.
     */
    public static WorkspaceMenuItemRecyclerviewSingleItemHeaderBinding bind(View rootView) {
        int id = R.id.divider_view;
        View dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView != null) {
            id = R.id.header_title;
            TextView headerTitle = (TextView)ViewBindings.findChildViewById(rootView, id);
            if (headerTitle != null) {
                return new WorkspaceMenuItemRecyclerviewSingleItemHeaderBinding((RelativeLayout) rootView, dividerView, headerTitle);
            }
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * inflate is called with false and addView is called separately, so parent must be non-null
     * whenever addToParent is true, or addView throws a NullPointerException.
     */
    public static WorkspaceMenuItemRecyclerviewSingleItemHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean addToParent) {
        View root = inflater.inflate(R.layout.workspace_menu_item_recyclerview_single_item_header, parent, false);
        if (addToParent) {
            parent.addView(root);
        }

        return WorkspaceMenuItemRecyclerviewSingleItemHeaderBinding.bind(root);
    }
}
