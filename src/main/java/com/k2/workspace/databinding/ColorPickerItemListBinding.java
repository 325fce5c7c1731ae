/*
 * Binds a RelativeLayout-rooted list item holding a single swatch view; inflate builds R.layout.C,
 * and bind checks for the one required child.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class ColorPickerItemListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View swatch;

  public ColorPickerItemListBinding(@NonNull RelativeLayout rootView, @NonNull View swatch) {
    this.rootView = rootView;
    this.swatch = swatch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ColorPickerItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.C, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ColorPickerItemListBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block: R.id.v0 is used directly, both for
    // the lookup and for the error message when the view is absent.
    View swatch = ViewBindings.findChildViewById(rootView, R.id.v0);
    if (swatch == null) {
      String missingId = rootView.getResources().getResourceName(R.id.v0);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root must be a RelativeLayout, or the cast throws ClassCastException.
    return new ColorPickerItemListBinding((RelativeLayout) rootView, swatch);
  }
}
