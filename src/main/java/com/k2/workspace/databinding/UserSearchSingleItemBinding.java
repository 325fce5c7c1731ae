/*
 * Binds a list-item layout whose root is a LinearLayout to two TextViews and an ImageView. inflate
 * builds R.layout.f0 and passes the root to bind. bind looks up u6, w6 and x6 in order, constructs
 * the binding when all three are present, and otherwise throws naming the first absent id.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class UserSearchSingleItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final TextView textView;
    public final TextView secondTextView;
    public final ImageView imageView;

    public UserSearchSingleItemBinding(LinearLayout linearLayout, TextView textView, TextView textView2, ImageView imageView) {
        this.root = linearLayout;
        this.textView = textView;
        this.secondTextView = textView2;
        this.imageView = imageView;
    }

    public static UserSearchSingleItemBinding bind(View rootView) {
        // id is set before each lookup so that a null result leaves it naming that view. For
        // example, a null at w6 leaves id equal to w6 at the throw, and x6 is skipped.
        int id = R.id.u6;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.w6;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 != null) {
                id = R.id.x6;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    // The root must be a LinearLayout; this cast runs only after all three
                    // children are found.
                    return new UserSearchSingleItemBinding((LinearLayout) rootView, textView, textView2, imageView);
                }
            }
        }
        // Reached only after a null lookup; the saved id becomes the name shown in the exception.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static UserSearchSingleItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the inflated root rather than parent. The explicit
        // addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.f0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }
}
