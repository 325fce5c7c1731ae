package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

/**
 * A view binding for the layout defined in the file {@code generic_list_header_item.xml}. The class will be generated
 * automatically by the view binding library as long as view binding is enabled.
 */
public final class GenericListHeaderItemBinding implements ViewBinding {
    /**
     * rootView and headerLayout are the same object, because bind passes the root for both.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView headerTitle;

    public GenericListHeaderItemBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout headerLayout, @NonNull TextView headerTitle) {
        this.rootView = rootView;
        this.headerLayout = headerLayout;
        this.headerTitle = headerTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link GenericListHeaderItemBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @param parent a {@link ViewGroup} to inflate into.
     * @param attachToParent whether to attach to the inflated view to the parent {@link ViewGroup}.
     * @return a new {@link GenericListHeaderItemBinding} instance.
     */
    @NonNull
    public static GenericListHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the inflated layout root rather
        // than the parent. Attaching is done afterwards with addView, so parent must not be null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.O, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} object with an instance of {@link GenericListHeaderItemBinding}.
     * @param rootView the inflated view.
     * @return a new {@link GenericListHeaderItemBinding} instance.
     */
    @NonNull
    public static GenericListHeaderItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root is taken by a cast, not looked up. A root that is not a RelativeLayout
            // throws ClassCastException.
            RelativeLayout headerLayoutView = (RelativeLayout) rootView;

            // id is set before the lookup so the code after the block can name the view that was
            // missing.
            id = R.id.k2;
            TextView headerTitle;
            headerTitle = ViewBindings.findChildViewById(rootView, id);
            if (headerTitle == null) {
                break missingId;
            }

            return new GenericListHeaderItemBinding((RelativeLayout) rootView, headerLayoutView, headerTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
