/*
 * Binds a swipeable list row whose root is a SwipeLayout. The binding exposes a content area with
 * left and right icons, an action area, a details block with title, subtitle and time, a footer
 * and a divider. inflate builds R.layout.D, and bind resolves ten children by id before the
 * constructor wraps them. The root is stored twice, as rootView and as root, so both always refer
 * to the same SwipeLayout.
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

import com.daimajia.swipe.SwipeLayout;
import com.k2.workspace.R;

public final class CompletedItemsListItemBinding implements ViewBinding {
  @NonNull
  public final SwipeLayout rootView;

  @NonNull
  public final RelativeLayout actionContainer;

  @NonNull
  public final RelativeLayout contentContainer;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final SwipeLayout root;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters come in bind's lookup order, with root in third place. leftIcon and rightIcon share
   * a type, as do the three TextViews, so a swapped argument compiles but binds the wrong view.
   */
  public CompletedItemsListItemBinding(@NonNull SwipeLayout rootView,
      @NonNull RelativeLayout contentContainer, @NonNull ImageView leftIcon,
      @NonNull SwipeLayout root, @NonNull ImageView rightIcon,
      @NonNull RelativeLayout actionContainer, @NonNull LinearLayout detailsLayout,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView timeText, @NonNull LinearLayout footerLayout,
      @NonNull View divider) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.contentContainer = contentContainer;
    this.detailsLayout = detailsLayout;
    this.divider = divider;
    this.footerLayout = footerLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.root = root;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CompletedItemsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives parent only for layout params; passing attachToParent true with a null
    // parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.D, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CompletedItemsListItemBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup that returns null breaks to the throw below with id still set to that lookup's
    // id. The message therefore names the first absent child in the order x0, y0, z0, A0, B0, D0,
    // E0, G0, H0, M2.
    missingId: {
      id = R.id.x0;
      RelativeLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.y0;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      // root is taken from the view passed in rather than looked up, so it has no null check; the
      // cast throws ClassCastException if that view is not a SwipeLayout.
      SwipeLayout root = (SwipeLayout) rootView;

      id = R.id.z0;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.A0;
      RelativeLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.B0;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = R.id.D0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.E0;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.G0;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.H0;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The divider uses M2, the same id the caching overview row uses. Each binding searches only
      // under its own root, so the shared id resolves within each row.
      id = R.id.M2;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      return new CompletedItemsListItemBinding((SwipeLayout) rootView, contentContainer,
          leftIcon, root, rightIcon, actionContainer, detailsLayout, titleText, subtitleText,
          timeText, footerLayout, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
