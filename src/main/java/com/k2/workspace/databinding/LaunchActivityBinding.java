package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

/**
 * A view binding for the layout defined in the file {@code launch_activity.xml}. The class will be generated
 * automatically by the view binding library as long as view binding is enabled.
 */
public final class LaunchActivityBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView splashImage;

    public LaunchActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView splashImage) {
        this.rootView = rootView;
        this.splashImage = splashImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates an instance of {@link LaunchActivityBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @return a new {@link LaunchActivityBinding} instance.
     */
    @NonNull
    public static LaunchActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater builds no layout params for the root from its XML, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates an instance of {@link LaunchActivityBinding} from a {@link LayoutInflater}.
     * @param inflater a {@link LayoutInflater} instance.
     * @param parent a {@link ViewGroup} to inflate into.
     * @param attachToParent whether to attach to the inflated view to the parent {@link ViewGroup}.
     * @return a new {@link LaunchActivityBinding} instance.
     */
    @NonNull
    public static LaunchActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is not told to attach, so it returns the layout root rather than the
        // parent. addView attaches afterwards and needs a non-null parent.
        View root = inflater.inflate(R.layout.R, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the {@link View} object with an instance of {@link LaunchActivityBinding}.
     * @param rootView the inflated view.
     * @return a new {@link LaunchActivityBinding} instance.
     */
    @NonNull
    public static LaunchActivityBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // splashImage is the only required child. If it is absent, binding fails and names its
            // ID.
            id = R.id.H2;
            ImageView splashImage;
            splashImage = ViewBindings.findChildViewById(rootView, id);
            if (splashImage == null) {
                break missingId;
            }

            // The root is cast without a lookup. A root that is not a RelativeLayout throws
            // ClassCastException.
            return new LaunchActivityBinding((RelativeLayout) rootView, splashImage);
        }
        // getResourceName throws Resources.NotFoundException if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
