/*
 * Binds a login form layout whose root is a RelativeLayout to typed fields for two text labels,
 * two TextInputEditText and TextInputLayout pairs, an inner RelativeLayout and a ProgressBar.
 * inflate builds R.layout.Y and hands the root to bind. bind finds all eight children in a fixed
 * order before constructing the binding, and otherwise throws naming the first id that could not
 * be found.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.k2.workspace.R;

public final class ServerLoginViewBinding implements ViewBinding {
    public final RelativeLayout root;
    public final TextView textView;
    public final TextInputEditText editText;
    public final TextInputLayout inputLayout;
    public final RelativeLayout relativeLayout;
    public final TextView secondTextView;
    public final TextInputEditText secondEditText;
    public final TextInputLayout secondInputLayout;
    public final ProgressBar progressBar;
    /**
     * Holds the same RelativeLayout as root; bind passes one reference for both.
     */
    public final RelativeLayout rootLayout;

    /**
     * Parameters map to fields by position, matching the order bind collects views in. The first
     * and last RelativeLayout arguments are expected to be the root.
     */
    public ServerLoginViewBinding(RelativeLayout relativeLayout, TextView textView, TextInputEditText textInputEditText, TextInputLayout textInputLayout, RelativeLayout relativeLayout2, TextView textView2, TextInputEditText textInputEditText2, TextInputLayout textInputLayout2, ProgressBar progressBar, RelativeLayout relativeLayout3) {
        this.root = relativeLayout;
        this.textView = textView;
        this.editText = textInputEditText;
        this.inputLayout = textInputLayout;
        this.relativeLayout = relativeLayout2;
        this.secondTextView = textView2;
        this.secondEditText = textInputEditText2;
        this.secondInputLayout = textInputLayout2;
        this.progressBar = progressBar;
        this.rootLayout = relativeLayout3;
    }

    /**
     * Lookups run t0, J1, K1, q4, r4, s4, t4, u4, each guarded by the previous null check. The
     * edit text and its layout are looked up separately, so both ids must be present.
     */
    public static ServerLoginViewBinding bind(View rootView) {
        // id is updated before every lookup so the throw below can name the one that failed. For
        // example, if s4 returns null, the message names s4 and t4 and u4 are skipped.
        int id = R.id.t0;
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = R.id.J1;
            TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (textInputEditText != null) {
                id = R.id.K1;
                TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                if (textInputLayout != null) {
                    id = R.id.q4;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                    if (relativeLayout != null) {
                        id = R.id.r4;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (textView2 != null) {
                            id = R.id.s4;
                            TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                            if (textInputEditText2 != null) {
                                id = R.id.t4;
                                TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                if (textInputLayout2 != null) {
                                    id = R.id.u4;
                                    ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                    if (progressBar != null) {
                                        // The root cast happens only after all eight children are
                                        // found, so an absent child is reported before a wrong
                                        // root type would raise ClassCastException.
                                        RelativeLayout relativeLayout2 = (RelativeLayout) rootView;
                                        return new ServerLoginViewBinding(relativeLayout2, textView, textInputEditText, textInputLayout, relativeLayout, textView2, textInputEditText2, textInputLayout2, progressBar, relativeLayout2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a null lookup; getResourceName maps the saved id to the name used in
        // the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static ServerLoginViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns the layout root instead of parent, which bind needs.
        // The explicit addView then attaches it and requires a non-null parent.
        View root = inflater.inflate(R.layout.Y, parent, false);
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
