/*
 * Binds a LinearLayout root to four required children (a RelativeLayout, a plain View, an
 * ImageView and a TextView) and exposes the root a second time as itemLayout. inflate passes the
 * inflated layout to bind. bind looks up the children by id, throws a NullPointerException naming
 * the first id absent, and otherwise builds the binding.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class AppformsSingleItemFolderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * For instances built by bind this is the root itself, the same object as rootView.
   */
  @NonNull
  public final LinearLayout itemLayout;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView titleText;

  /**
   * rootView comes first and itemLayout last; bind passes the same LinearLayout to both.
   */
  public AppformsSingleItemFolderBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout headerLayout, @NonNull View divider, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull LinearLayout itemLayout) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.divider = divider;
    this.iconImage = iconImage;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppformsSingleItemFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the next step adds the root to parent, which must then be non-null.
    View root = inflater.inflate(R.layout.v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppformsSingleItemFolderBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.G;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.H;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The ids checked need not be adjacent; whatever id was set last before a break is the one
      // reported, here R.id.b2 if no image is found.
      id = R.id.b2;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.f2;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Cast only after the four lookups pass; a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout itemLayout = (LinearLayout) rootView;

      return new AppformsSingleItemFolderBinding(itemLayout, headerLayout, divider, iconImage,
          titleText, itemLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
