/*
 * Wraps a swipeable row layout in one holder so callers read its child views from final fields
 * instead of looking each one up repeatedly. inflate builds the view tree from a layout resource
 * and hands it to bind. bind finds thirteen required children by ID in a fixed order, then pairs
 * them with the root. The root must be a SwipeLayout, and the first child that cannot be found
 * ends in a NullPointerException that names its ID.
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

public final class DraftListItemLayoutBinding implements ViewBinding {
  /**
   * Holds the SwipeLayout passed to bind; it is the same object as swipeLayout, so either field
   * reaches the whole row.
   */
  @NonNull
  public final SwipeLayout root;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final RelativeLayout thumbnailContainer;

  @NonNull
  public final LinearLayout infoRow;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final RelativeLayout leftAction;

  @NonNull
  public final RelativeLayout rightAction;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final View divider;

  /**
   * Filled from the root itself rather than from an ID lookup, so it always equals root.
   */
  @NonNull
  public final SwipeLayout swipeLayout;

  /**
   * Stores the references exactly as given without checking them; only bind guarantees they all
   * come from one inflated tree.
   */
  public DraftListItemLayoutBinding(@NonNull SwipeLayout rootView, @NonNull ImageView icon,
      @NonNull RelativeLayout iconContainer, @NonNull ImageView thumbnail,
      @NonNull RelativeLayout thumbnailContainer, @NonNull LinearLayout infoRow,
      @NonNull TextView titleText, @NonNull TextView dateText, @NonNull TextView sizeText,
      @NonNull RelativeLayout leftAction, @NonNull RelativeLayout rightAction,
      @NonNull ImageView deleteIcon, @NonNull ImageView editIcon, @NonNull View divider,
      @NonNull SwipeLayout swipeLayout) {
    this.root = rootView;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.thumbnail = thumbnail;
    this.thumbnailContainer = thumbnailContainer;
    this.infoRow = infoRow;
    this.titleText = titleText;
    this.dateText = dateText;
    this.sizeText = sizeText;
    this.leftAction = leftAction;
    this.rightAction = rightAction;
    this.deleteIcon = deleteIcon;
    this.editIcon = editIcon;
    this.divider = divider;
    this.swipeLayout = swipeLayout;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DraftListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout parameters and the
    // returned view is the row itself, not the parent.
    View root = inflater.inflate(R.layout.G, parent, false);
    // When attachToParent is true, parent must be non-null; otherwise addView is called on null
    // and throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftListItemLayoutBinding bind(@NonNull View rootView) {
    // Each required child view is looked up; a missing one breaks out to the error below.
    int id;
    // id always holds the ID being tried, so leaving the block reports the first missing view. For
    // example, if p1 and q1 are found but r1 is absent, id is r1 when the block ends, and nothing
    // after it is looked up.
    missingId: {
      id = R.id.p1;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.q1;
      RelativeLayout iconContainer = ViewBindings.findChildViewById(rootView, id);
      if (iconContainer == null) {
        break missingId;
      }

      id = R.id.r1;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.s1;
      RelativeLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.t1;
      LinearLayout infoRow = ViewBindings.findChildViewById(rootView, id);
      if (infoRow == null) {
        break missingId;
      }

      id = R.id.u1;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.v1;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.w1;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.x1;
      RelativeLayout leftAction = ViewBindings.findChildViewById(rootView, id);
      if (leftAction == null) {
        break missingId;
      }

      id = R.id.y1;
      RelativeLayout rightAction = ViewBindings.findChildViewById(rootView, id);
      if (rightAction == null) {
        break missingId;
      }

      id = R.id.z1;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.A1;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.B1;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root that is not a SwipeLayout throws
      // ClassCastException here, before any binding exists.
      SwipeLayout swipeLayout = (SwipeLayout) rootView;

      // The root is cast a second time for the root field, so root and swipeLayout point to one
      // object.
      return new DraftListItemLayoutBinding((SwipeLayout) rootView, icon, iconContainer, thumbnail,
          thumbnailContainer, infoRow, titleText, dateText, sizeText, leftAction, rightAction,
          deleteIcon, editIcon, divider, swipeLayout);
    }
    // Converts the numeric ID into its full resource name so the message is readable; an ID with
    // no name makes getResources throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required child fails here at bind time rather than later when a field
    // is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
