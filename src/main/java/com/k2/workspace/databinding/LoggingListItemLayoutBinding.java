package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

/**
 * A view binding for the layout defined in the file {@code logging_list_item_layout.xml}.
 * The class will be generated automatically by the view binding library as long as view
 * binding is enabled.
 */
public final class LoggingListItemLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView linearLogMessage;

    public LoggingListItemLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView linearLogMessage) {
        this.rootView = rootView;
        this.linearLogMessage = linearLogMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link LoggingListItemLayoutBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @param parent a {@link ViewGroup} to inflate into.
     * @param attachToParent whether to attach to the inflated view to the parent {@link ViewGroup}.
     * @return a new {@link LoggingListItemLayoutBinding} instance.
     */
    @NonNull
    public static LoggingListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only for the root's layout params. Attaching is done separately below
        // and fails if parent is null.
        View root = inflater.inflate(R.layout.U, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} object with an instance of {@link LoggingListItemLayoutBinding}.
     * @param rootView the inflated view.
     * @return a new {@link LoggingListItemLayoutBinding} instance.
     */
    @NonNull
    public static LoggingListItemLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This is the single required child. If it is missing, bind throws with this ID's
            // resource name.
            id = R.id.V2;
            TextView linearLogMessage;
            // The result is cast to TextView on assignment. A view with this ID of another type
            // throws ClassCastException.
            linearLogMessage = ViewBindings.findChildViewById(rootView, id);
            if (linearLogMessage == null) {
                break missingId;
            }

            // The root is cast, not looked up, so it must be a LinearLayout.
            return new LoggingListItemLayoutBinding((LinearLayout) rootView, linearLogMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
