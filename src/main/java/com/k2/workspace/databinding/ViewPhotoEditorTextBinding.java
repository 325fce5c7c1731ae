/*
 * Binds a photo-editor text layout with a FrameLayout root to an inner FrameLayout, an ImageView
 * and a TextView. Both inflate overloads lead to the three-argument one, which builds R.layout.g0
 * and passes the root to bind. bind looks up j2, m2 and k6 in order, and either constructs the
 * binding or throws naming the first absent id.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class ViewPhotoEditorTextBinding implements ViewBinding {
    public final FrameLayout root;
    public final FrameLayout frameLayout;
    public final ImageView imageView;
    public final TextView textView;

    public ViewPhotoEditorTextBinding(FrameLayout frameLayout, FrameLayout frameLayout2, ImageView imageView, TextView textView) {
        this.root = frameLayout;
        this.frameLayout = frameLayout2;
        this.imageView = imageView;
        this.textView = textView;
    }

    public static ViewPhotoEditorTextBinding bind(View rootView) {
        // id tracks each lookup so a failure can be reported by name. For example, if m2 returns
        // null, id equals m2 at the throw and k6 is not searched.
        int id = R.id.j2;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frameLayout != null) {
            id = R.id.m2;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = R.id.k6;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    // The root must be a FrameLayout; this cast is reached only once all three
                    // children exist.
                    return new ViewPhotoEditorTextBinding((FrameLayout) rootView, frameLayout, imageView, textView);
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName converts the saved id for
        // the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with no parent and no attaching. The layout root therefore gets no layout
     * parameters from a parent, and the caller must add it to a hierarchy itself.
     */
    public static ViewPhotoEditorTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ViewPhotoEditorTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the new root instead of parent. With a null parent,
        // attachToParent must be false, or addView is called on null.
        View root = inflater.inflate(R.layout.g0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return this.root;
    }
}
