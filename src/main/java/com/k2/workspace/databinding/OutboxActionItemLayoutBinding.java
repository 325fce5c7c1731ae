/*
 * Gives typed, final references to the views of one layout so callers can use them without looking
 * them up again. inflate builds the layout from R.layout.W and passes its root to bind. bind looks
 * up seven children by id in a fixed order and builds the binding only when every one of them is
 * found. Otherwise it throws with the name of the first id that came back null.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class OutboxActionItemLayoutBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView textView;
    public final LinearLayout linearLayout;
    public final TextView secondTextView;
    public final TextView thirdTextView;
    public final ImageView imageView;
    public final RelativeLayout relativeLayout;
    public final View childView;

    public OutboxActionItemLayoutBinding(ConstraintLayout constraintLayout, TextView textView, LinearLayout linearLayout, TextView textView2, TextView textView3, ImageView imageView, RelativeLayout relativeLayout, View view) {
        this.root = constraintLayout;
        this.textView = textView;
        this.linearLayout = linearLayout;
        this.secondTextView = textView2;
        this.thirdTextView = textView3;
        this.imageView = imageView;
        this.relativeLayout = relativeLayout;
        this.childView = view;
    }

    /**
     * Each lookup sits inside the previous null check, so the constructor runs only when all seven
     * views exist. A view of the wrong type at any id fails its cast with ClassCastException and
     * does not reach the missing-view message.
     */
    public static OutboxActionItemLayoutBinding bind(View rootView) {
        // id is reassigned before each lookup, so after a null result it still holds that lookup's
        // id. For example, if the C3 lookup returns null, control falls to the throw with id equal
        // to C3, and D3 through S3 are never searched.
        int id = R.id.B3;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.C3;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout != null) {
                id = R.id.D3;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView2 != null) {
                    id = R.id.E3;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView3 != null) {
                        id = R.id.F3;
                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                        if (imageView != null) {
                            id = R.id.R3;
                            RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (relativeLayout != null) {
                                id = R.id.S3;
                                View viewA = ViewBindings.findChildViewById(rootView, id);
                                if (viewA != null) {
                                    // The root view itself must be a ConstraintLayout, or this
                                    // cast throws ClassCastException.
                                    return new OutboxActionItemLayoutBinding((ConstraintLayout) rootView, textView, linearLayout, textView2, textView3, imageView, relativeLayout, viewA);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup; getResourceName turns the saved integer id into a
        // readable resource name for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static OutboxActionItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false makes inflate return the new layout root rather than
        // parent, while parent still supplies layout parameters. Attaching is then done by hand,
        // so bind always receives the layout root. parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.W, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
