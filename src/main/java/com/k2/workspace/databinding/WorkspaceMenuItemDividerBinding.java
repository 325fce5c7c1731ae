/*
 * Binds the divider menu-item layout, whose root view is itself the divider, so rootView and
 * dividerView always hold the same object. inflate builds the view detached, attaches it only when
 * asked, then hands it to bind, which does no child lookups.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.k2.workspace.R;

public final class WorkspaceMenuItemDividerBinding implements ViewBinding {
    public final View rootView;

    public final View dividerView;

    public WorkspaceMenuItemDividerBinding(View rootView, View dividerView) {
        this.rootView = rootView;
        this.dividerView = dividerView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * A null root is rejected with a NullPointerException whose message is the parameter name. Any
     * other view is accepted without a type or id check.
     */
    public static WorkspaceMenuItemDividerBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        } else {
            // The layout's root view is the divider itself.
            View view = rootView;
            return new WorkspaceMenuItemDividerBinding(rootView, view);
        }
    }

    public static WorkspaceMenuItemDividerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean addToParent) {
        View root = inflater.inflate(R.layout.workspace_menu_item_divider, parent, false);
        if (addToParent) {
            parent.addView(root);
        }

        return WorkspaceMenuItemDividerBinding.bind(root);
    }
}
