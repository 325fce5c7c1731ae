/*
 * Binds a list row layout, R.layout.A, whose root LinearLayout contains title, subtitle and time
 * texts, an icon and a badge icon, a tappable RelativeLayout, an actions area and a divider.
 * inflate builds the row, and bind resolves nine children by id, throwing on the first absent one.
 * bind then wraps those children together with the root. The root appears twice, as rootView and
 * as contentLayout, so both fields always point at the same view.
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

public final class CachingOverviewListItemLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RelativeLayout tapFeedback;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * The constructor's parameter order follows bind's lookup order, not field order. titleText,
   * subtitleText and timeText are all TextViews, and iconView and badgeIcon are both ImageViews,
   * so a reordering at a call site compiles but swaps content.
   */
  public CachingOverviewListItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull ImageView iconView,
      @NonNull RelativeLayout itemLayout, @NonNull TextView subtitleText,
      @NonNull RelativeLayout tapFeedback, @NonNull TextView timeText,
      @NonNull LinearLayout contentLayout, @NonNull LinearLayout actionsLayout,
      @NonNull View divider, @NonNull ImageView badgeIcon) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.badgeIcon = badgeIcon;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.iconView = iconView;
    this.itemLayout = itemLayout;
    this.subtitleText = subtitleText;
    this.tapFeedback = tapFeedback;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CachingOverviewListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.A, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CachingOverviewListItemLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run Z, a0, b0, c0, d0, f0, n0, M2, F5, and a break carries the current id out of the
    // block. For example, with d0 and F5 both absent, the error names d0.
    missingId: {
      id = R.id.Z;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.a0;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.b0;
      RelativeLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.c0;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.d0;
      RelativeLayout tapFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tapFeedback == null) {
        break missingId;
      }

      id = R.id.f0;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a child found by id, so no lookup or null check is
      // done for it; the cast fails with ClassCastException for a non-LinearLayout root.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.n0;
      LinearLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      // M2 is also the divider id in CompletedItemsListItemBinding. The lookup searches only under
      // this rootView, so the shared id resolves within this row.
      id = R.id.M2;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.F5;
      ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
      if (badgeIcon == null) {
        break missingId;
      }

      return new CachingOverviewListItemLayoutBinding((LinearLayout) rootView, titleText,
          iconView, itemLayout, subtitleText, tapFeedback, timeText, contentLayout,
          actionsLayout, divider, badgeIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
