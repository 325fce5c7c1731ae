package com.k2.workspace.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding for the layout defined in the file {@code k2_logo.xml}. The class will be generated
 * automatically by the view binding library as long as view binding is enabled.
 */
public final class K2LogoBinding implements ViewBinding {
    @NonNull
    public final ImageView rootView;

    public K2LogoBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    /**
     * Binds the {@link View} object with an instance of {@link K2LogoBinding}.
     * @param rootView the inflated view.
     * @return a new {@link K2LogoBinding} instance.
     */
    @NonNull
    public static K2LogoBinding bind(@NonNull View rootView) {
        // Without this check, the cast below would accept null and the binding would store it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The whole layout is this one ImageView. Any other root type throws ClassCastException.
        return new K2LogoBinding((ImageView) rootView);
    }
}
