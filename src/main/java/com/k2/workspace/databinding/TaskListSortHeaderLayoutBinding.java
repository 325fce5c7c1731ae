/*
 * Binds a sort header layout with a RelativeLayout root to an inner RelativeLayout, an ImageView,
 * a TextView and a LinearLayout. inflate builds R.layout.e0 and passes its root to bind. bind
 * finds the four children in a fixed order before constructing the binding; otherwise it throws
 * naming the first id that returned null. root and rootLayout end up holding the same root object.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class TaskListSortHeaderLayoutBinding implements ViewBinding {
    public final RelativeLayout root;
    public final RelativeLayout relativeLayout;
    /**
     * Same object as root; bind passes the cast root view in both positions.
     */
    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final TextView textView;
    public final LinearLayout linearLayout;

    public TaskListSortHeaderLayoutBinding(RelativeLayout relativeLayout, RelativeLayout relativeLayout2, RelativeLayout relativeLayout3, ImageView imageView, TextView textView, LinearLayout linearLayout) {
        this.root = relativeLayout;
        this.relativeLayout = relativeLayout2;
        this.rootLayout = relativeLayout3;
        this.imageView = imageView;
        this.textView = textView;
        this.linearLayout = linearLayout;
    }

    /**
     * The lookups run c6, d6, e6, f6, each nested inside the previous null check. The root is cast
     * only after c6 is found.
     */
    public static TaskListSortHeaderLayoutBinding bind(View rootView) {
        // id follows each lookup so the throw can name the failing one. For example, if e6 returns
        // null, the message names e6 and f6 is not searched.
        int id = R.id.c6;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (relativeLayout != null) {
            // A root that is not a RelativeLayout fails here, but only once c6 has been found. If
            // c6 is absent, the missing-view exception comes first.
            RelativeLayout relativeLayout2 = (RelativeLayout) rootView;
            id = R.id.d6;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.e6;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = R.id.f6;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (linearLayout != null) {
                        // relativeLayout2, the root, fills the first and third parameters, and the
                        // c6 child fills the second.
                        return new TaskListSortHeaderLayoutBinding(relativeLayout2, relativeLayout, relativeLayout2, imageView, textView, linearLayout);
                    }
                }
            }
        }
        // Reached only after a null lookup; the saved id is turned into its resource name for the
        // message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static TaskListSortHeaderLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false returns the layout root instead of parent, so bind receives the right
        // view. attachToParent true requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.e0, parent, false);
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
