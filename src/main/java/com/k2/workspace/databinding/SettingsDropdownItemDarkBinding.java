/*
 * Exposes the TextView held in the public, assignable root field as this binding's root view.
 */
package com.k2.workspace.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SettingsDropdownItemDarkBinding implements ViewBinding {
    public TextView root;

    @Override
    public TextView getRoot() {
        return root;
    }
}
