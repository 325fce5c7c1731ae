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
 * A view binding for the layout defined in the file {@code offline_indicator_layout.xml}. The
 * class will be generated automatically by the view binding library as long as view
 * binding is enabled.
 */
public final class OfflineIndicatorLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * This is the root view itself; bind passes the same object for offlineLayout and rootView.
     */
    @NonNull
    public final LinearLayout offlineLayout;

    @NonNull
    public final TextView offlineMessage;

    public OfflineIndicatorLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout offlineLayout, @NonNull TextView offlineMessage) {
        this.rootView = rootView;
        this.offlineLayout = offlineLayout;
        this.offlineMessage = offlineMessage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link OfflineIndicatorLayoutBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @return a new {@link OfflineIndicatorLayoutBinding} instance.
     */
    @NonNull
    public static OfflineIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no layout params for the root from its XML, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates an instance of {@link OfflineIndicatorLayoutBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @param parent a {@link ViewGroup} to inflate into.
     * @param attachToParent whether to attach to the inflated view to the parent {@link ViewGroup}.
     * @return a new {@link OfflineIndicatorLayoutBinding} instance.
     */
    @NonNull
    public static OfflineIndicatorLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not asked to attach, so it returns the layout root rather than the
        // parent. addView attaches afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.V, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} object with an instance of {@link OfflineIndicatorLayoutBinding}.
     * @param rootView the inflated view.
     * @return a new {@link OfflineIndicatorLayoutBinding} instance.
     */
    @NonNull
    public static OfflineIndicatorLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast comes before any lookup. A root that is not a LinearLayout throws
            // ClassCastException before offlineMessage is searched.
            LinearLayout offlineLayoutView = (LinearLayout) rootView;

            // id is assigned before the lookup so the failure path can name the missing view.
            id = R.id.z3;
            TextView offlineMessage;
            offlineMessage = ViewBindings.findChildViewById(rootView, id);
            if (offlineMessage == null) {
                break missingId;
            }

            return new OfflineIndicatorLayoutBinding((LinearLayout) rootView, offlineLayoutView,
                    offlineMessage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
