/*
 * Binds a RecyclerView item layout with a RelativeLayout root to an ImageView and a TextView.
 * inflate builds R.layout.h0 and passes the root to bind. bind casts the root, looks up G6 and
 * then H6, and either constructs the binding or throws naming the first absent id. The root is
 * stored as both root and rootLayout.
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

public final class WorkspaceItemRecyclerviewBinding implements ViewBinding {
    public final RelativeLayout root;
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final TextView textView;

    public WorkspaceItemRecyclerviewBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, ImageView imageView, TextView textView) {
        this.root = relativeLayout;
        this.rootLayout = relativeLayout2;
        this.imageView = imageView;
        this.textView = textView;
    }

    public static WorkspaceItemRecyclerviewBinding bind(View rootView) {
        // The root is cast before any lookup, so a non-RelativeLayout root fails with
        // ClassCastException before either child is searched.
        RelativeLayout relativeLayout = (RelativeLayout) rootView;
        int id = R.id.G6;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.H6;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView != null) {
                // One root reference fills both of the first two parameters, so root and
                // rootLayout are the same object.
                return new WorkspaceItemRecyclerviewBinding(relativeLayout, relativeLayout, imageView, textView);
            }
        }
        // If G6 returns null, id still equals G6 here and H6 is never searched. If G6 is found but
        // H6 is not, id equals H6.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static WorkspaceItemRecyclerviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the item root rather than parent. Attaching is done
        // explicitly and needs a non-null parent.
        View root = inflater.inflate(R.layout.h0, parent, false);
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
