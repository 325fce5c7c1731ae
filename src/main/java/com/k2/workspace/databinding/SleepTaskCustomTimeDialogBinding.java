/*
 * Binds a dialog layout with a RelativeLayout root to typed fields for three TextViews, two
 * ImageButtons and two inner RelativeLayouts. bind is the only way this file builds an instance.
 * It requires all seven children to be found by id in a fixed order, and otherwise throws naming
 * the first absent id. getRoot returns the root passed to bind.
 */
package com.k2.workspace.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class SleepTaskCustomTimeDialogBinding implements ViewBinding {
    public final RelativeLayout root;
    public final TextView textView;
    public final TextView secondTextView;
    public final TextView thirdTextView;
    public final ImageButton imageButton;
    public final RelativeLayout relativeLayout;
    public final ImageButton secondImageButton;
    public final RelativeLayout secondRelativeLayout;

    public SleepTaskCustomTimeDialogBinding(RelativeLayout relativeLayout, TextView textView, TextView textView2, TextView textView3, ImageButton imageButton, RelativeLayout relativeLayout2, ImageButton imageButton2, RelativeLayout relativeLayout3) {
        this.root = relativeLayout;
        this.textView = textView;
        this.secondTextView = textView2;
        this.thirdTextView = textView3;
        this.imageButton = imageButton;
        this.relativeLayout = relativeLayout2;
        this.secondImageButton = imageButton2;
        this.secondRelativeLayout = relativeLayout3;
    }

    /**
     * The lookups run Z0, a1, b1, P4, Q4, S4, T4, each nested inside the previous null check, so
     * construction needs every one. A view of the wrong type fails its cast with
     * ClassCastException.
     */
    public static SleepTaskCustomTimeDialogBinding bind(View rootView) {
        // id holds the latest lookup's id, so after a null result it identifies that view. For
        // example, a null at Q4 leaves id equal to Q4 at the throw, and S4 and T4 are never
        // searched.
        int id = R.id.Z0;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.a1;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                id = R.id.b1;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView3 != null) {
                    id = R.id.P4;
                    ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (imageButton != null) {
                        id = R.id.Q4;
                        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (relativeLayout != null) {
                            id = R.id.S4;
                            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                            if (imageButton2 != null) {
                                id = R.id.T4;
                                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (relativeLayout2 != null) {
                                    // The root must be a RelativeLayout. This cast is reached only
                                    // after all seven lookups succeed, so absent children are
                                    // reported first.
                                    return new SleepTaskCustomTimeDialogBinding((RelativeLayout) rootView, textView, textView2, textView3, imageButton, relativeLayout, imageButton2, relativeLayout2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; the saved id becomes a resource name in
        // the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
