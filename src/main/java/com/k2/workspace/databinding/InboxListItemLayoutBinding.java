/*
 * Holds typed references to the views of one inbox list row, so callers can reach them without
 * repeated lookups. inflate builds the row from R.layout.P and hands the root to bind. bind
 * resolves eight descendants by id, uses the root itself for two fields and passes all ten
 * references to the constructor. It stops at the first id it cannot find, so an instance exists
 * only when every required view is present.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

/**
 * A view binding for the layout defined in the file {@code inbox_list_item_layout.xml}. The class will be generated
 * automatically by the view binding library as long as view binding is enabled.
 */
public final class InboxListItemLayoutBinding implements ViewBinding {
    /**
     * Same object as inboxItemLayout, because bind passes the cast root for both arguments.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView inboxItemAuthor;

    @NonNull
    public final ImageView actionIcon;

    @NonNull
    public final TextView inboxItemTitle;

    @NonNull
    public final ImageView inboxItemActivityStatus;

    @NonNull
    public final TextView inboxItemDate;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final ImageView inboxItemAuthorIcon;

    /**
     * Declared as plain View, so any view class carrying this id is accepted and only its presence
     * is checked.
     */
    @NonNull
    public final View inboxItemSeperator;

    @NonNull
    public final LinearLayout inboxItemLayout;

    public InboxListItemLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView inboxItemAuthor, @NonNull ImageView actionIcon,
            @NonNull TextView inboxItemTitle, @NonNull ImageView inboxItemActivityStatus,
            @NonNull TextView inboxItemDate, @NonNull LinearLayout contentLayout,
            @NonNull ImageView inboxItemAuthorIcon, @NonNull View inboxItemSeperator,
            @NonNull LinearLayout inboxItemLayout) {
        this.rootView = rootView;
        this.inboxItemAuthor = inboxItemAuthor;
        this.actionIcon = actionIcon;
        this.inboxItemTitle = inboxItemTitle;
        this.inboxItemActivityStatus = inboxItemActivityStatus;
        this.inboxItemDate = inboxItemDate;
        this.contentLayout = contentLayout;
        this.inboxItemAuthorIcon = inboxItemAuthorIcon;
        this.inboxItemSeperator = inboxItemSeperator;
        this.inboxItemLayout = inboxItemLayout;
    }

    /**
     * Returns the root narrowed to LinearLayout, so callers need no cast to use it as one.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link InboxListItemLayoutBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @param parent a {@link ViewGroup} to inflate into.
     * @param attachToParent whether to attach to the inflated view to the parent {@link ViewGroup}.
     * @return a new {@link InboxListItemLayoutBinding} instance.
     */
    @NonNull
    public static InboxListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while inflating with false lets the inflater build layout params from the
        // parent and still return the row root rather than the parent; bind needs that root.
        View root = inflater.inflate(R.layout.P, parent, false);
        if (attachToParent) {
            // Attaching happens after inflation so the returned view stays the row root; a null
            // parent with attachToParent true fails at this call.
            parent.addView(root);
        }
        // bind either returns a complete binding or throws, so a partly filled instance is never
        // returned.
        return bind(root);
    }

    /**
     * Binds the {@link View} object with an instance of {@link InboxListItemLayoutBinding}.
     * @param rootView the inflated view.
     * @return a new {@link InboxListItemLayoutBinding} instance.
     */
    @NonNull
    public static InboxListItemLayoutBinding bind(@NonNull View rootView) {
        // id is assigned before each lookup, so after a break out of the block it still holds the
        // id of the view that was missing.
        int id;
        missingId: {
            // Lookups run in this fixed order and stop at the first miss, so only one id is
            // reported even if several views are absent.
            id = R.id.s2;
            TextView inboxItemAuthor;
            // findChildViewById searches only the descendants of rootView and returns null when
            // none matches; the result is cast to the variable's type, so a view of another class
            // under this id throws ClassCastException instead.
            inboxItemAuthor = ViewBindings.findChildViewById(rootView, id);
            if (inboxItemAuthor == null) {
                break missingId;
            }

            id = R.id.t2;
            ImageView actionIcon;
            actionIcon = ViewBindings.findChildViewById(rootView, id);
            if (actionIcon == null) {
                break missingId;
            }

            id = R.id.u2;
            TextView inboxItemTitle;
            inboxItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (inboxItemTitle == null) {
                break missingId;
            }

            id = R.id.v2;
            ImageView inboxItemActivityStatus;
            inboxItemActivityStatus = ViewBindings.findChildViewById(rootView, id);
            if (inboxItemActivityStatus == null) {
                break missingId;
            }

            id = R.id.w2;
            TextView inboxItemDate;
            inboxItemDate = ViewBindings.findChildViewById(rootView, id);
            if (inboxItemDate == null) {
                break missingId;
            }

            id = R.id.x2;
            LinearLayout contentLayout;
            contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.A2;
            ImageView inboxItemAuthorIcon;
            inboxItemAuthorIcon = ViewBindings.findChildViewById(rootView, id);
            if (inboxItemAuthorIcon == null) {
                break missingId;
            }

            id = R.id.M2;
            View inboxItemSeperator;
            inboxItemSeperator = ViewBindings.findChildViewById(rootView, id);
            if (inboxItemSeperator == null) {
                break missingId;
            }

            // The root is reused rather than searched for; the cast throws ClassCastException if
            // the inflated root is not a LinearLayout.
            LinearLayout inboxItemLayout = (LinearLayout) rootView;

            return new InboxListItemLayoutBinding((LinearLayout) rootView, inboxItemAuthor, actionIcon,
                    inboxItemTitle, inboxItemActivityStatus, inboxItemDate, contentLayout,
                    inboxItemAuthorIcon, inboxItemSeperator, inboxItemLayout);
        }
        // Reached only through a break; getResourceName turns the numeric id into its resource
        // name for a readable message, and throws Resources.NotFoundException if these resources
        // do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // The caller of bind or inflate gets this exception instead of a binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
