/*
 * Binds a header layout whose root is a RelativeLayout to one child TextView. inflate builds
 * R.layout.d0 and passes its root to bind. bind casts the root, looks up the single child id and
 * either constructs the binding or throws naming that id. The root is stored in both root and
 * rootLayout.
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

public final class TaskListHeaderItemBinding implements ViewBinding {
    public final RelativeLayout root;
    public final RelativeLayout rootLayout;
    public final TextView textView;

    public TaskListHeaderItemBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, TextView textView) {
        this.root = relativeLayout;
        this.rootLayout = relativeLayout2;
        this.textView = textView;
    }

    public static TaskListHeaderItemBinding bind(View rootView) {
        // The root is cast before any lookup, so a root that is not a RelativeLayout throws
        // ClassCastException before the child is searched.
        RelativeLayout relativeLayout = (RelativeLayout) rootView;
        int id = R.id.b6;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            // One root reference is passed twice, making root and rootLayout the same object.
            return new TaskListHeaderItemBinding(relativeLayout, relativeLayout, textView);
        }
        // Reached only when b6 returns null, so the message always names b6.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static TaskListHeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root rather than parent. Attaching then
        // happens explicitly, which needs a non-null parent.
        View root = inflater.inflate(R.layout.d0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
