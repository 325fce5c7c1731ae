/*
 * Wraps a RelativeLayout-rooted screen of rows, sections, dividers, texts, icons and a switch in
 * one holder of final fields. inflate builds the tree from a layout resource and passes it to
 * bind. bind looks up twenty-two required children by ID in a fixed order and stores the root
 * twice, as rootView and as contentRoot. The first absent child stops binding with a
 * NullPointerException naming it. A root that is not a RelativeLayout fails on the cast.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class FragmentInfoViewBinding implements ViewBinding {
  /**
   * The top view passed to bind; the same object is also stored in contentRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout headerRow;

  @NonNull
  public final View divider1;

  @NonNull
  public final LinearLayout section1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  /**
   * Filled from the root by a cast, not by an ID lookup, so it always equals rootView.
   */
  @NonNull
  public final RelativeLayout contentRoot;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final SwitchCompat toggleSwitch;

  @NonNull
  public final TextView toggleLabel;

  @NonNull
  public final RelativeLayout toggleRow;

  @NonNull
  public final LinearLayout section2;

  @NonNull
  public final RelativeLayout row2;

  @NonNull
  public final RelativeLayout row3;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final TextView rowLabel;

  @NonNull
  public final LinearLayout section3;

  @NonNull
  public final TextView valueText1;

  @NonNull
  public final TextView valueText2;

  @NonNull
  public final ImageView arrowIcon1;

  @NonNull
  public final TextView valueText3;

  @NonNull
  public final ImageView arrowIcon2;

  @NonNull
  public final TextView valueText4;

  /**
   * Assigns its arguments without checks. Many parameters share a type (nine TextViews, for
   * example), so the argument order in bind must match this list exactly; a swap still compiles
   * but binds the wrong views.
   */
  public FragmentInfoViewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout headerRow, @NonNull View divider1, @NonNull LinearLayout section1,
      @NonNull View divider2, @NonNull View divider3, @NonNull RelativeLayout contentRoot,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull SwitchCompat toggleSwitch, @NonNull TextView toggleLabel,
      @NonNull RelativeLayout toggleRow, @NonNull LinearLayout section2,
      @NonNull RelativeLayout row2, @NonNull RelativeLayout row3, @NonNull ImageView rowIcon,
      @NonNull TextView rowLabel, @NonNull LinearLayout section3, @NonNull TextView valueText1,
      @NonNull TextView valueText2, @NonNull ImageView arrowIcon1, @NonNull TextView valueText3,
      @NonNull ImageView arrowIcon2, @NonNull TextView valueText4) {
    this.rootView = rootView;
    this.headerRow = headerRow;
    this.divider1 = divider1;
    this.section1 = section1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.contentRoot = contentRoot;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.toggleSwitch = toggleSwitch;
    this.toggleLabel = toggleLabel;
    this.toggleRow = toggleRow;
    this.section2 = section2;
    this.row2 = row2;
    this.row3 = row3;
    this.rowIcon = rowIcon;
    this.rowLabel = rowLabel;
    this.section3 = section3;
    this.valueText1 = valueText1;
    this.valueText2 = valueText2;
    this.arrowIcon1 = arrowIcon1;
    this.valueText3 = valueText3;
    this.arrowIcon2 = arrowIcon2;
    this.valueText4 = valueText4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this screen's root, and the parent
    // only supplies layout parameters. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.L, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up; a missing one breaks out to the error below.
    int id;
    // Lookups run in the order of the fields they fill, and id is reassigned before each one. For
    // example, if y through T5 are all found but U5 is missing, id is U5 when the block is left,
    // the message names it, and V5 onward are never tried.
    missingId: {
      id = R.id.y;
      RelativeLayout headerRow = ViewBindings.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }

      id = R.id.z;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.A;
      LinearLayout section1 = ViewBindings.findChildViewById(rootView, id);
      if (section1 == null) {
        break missingId;
      }

      id = R.id.H1;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.D2;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      // The cast sits between the D2 and H5 lookups, so missing views before it are reported
      // first; a root of another type throws ClassCastException here.
      RelativeLayout contentRoot = (RelativeLayout) rootView;

      id = R.id.H5;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.L5;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.M5;
      SwitchCompat toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = R.id.N5;
      TextView toggleLabel = ViewBindings.findChildViewById(rootView, id);
      if (toggleLabel == null) {
        break missingId;
      }

      id = R.id.O5;
      RelativeLayout toggleRow = ViewBindings.findChildViewById(rootView, id);
      if (toggleRow == null) {
        break missingId;
      }

      id = R.id.P5;
      LinearLayout section2 = ViewBindings.findChildViewById(rootView, id);
      if (section2 == null) {
        break missingId;
      }

      id = R.id.Q5;
      RelativeLayout row2 = ViewBindings.findChildViewById(rootView, id);
      if (row2 == null) {
        break missingId;
      }

      id = R.id.R5;
      RelativeLayout row3 = ViewBindings.findChildViewById(rootView, id);
      if (row3 == null) {
        break missingId;
      }

      id = R.id.S5;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.T5;
      TextView rowLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowLabel == null) {
        break missingId;
      }

      id = R.id.U5;
      LinearLayout section3 = ViewBindings.findChildViewById(rootView, id);
      if (section3 == null) {
        break missingId;
      }

      id = R.id.V5;
      TextView valueText1 = ViewBindings.findChildViewById(rootView, id);
      if (valueText1 == null) {
        break missingId;
      }

      id = R.id.W5;
      TextView valueText2 = ViewBindings.findChildViewById(rootView, id);
      if (valueText2 == null) {
        break missingId;
      }

      id = R.id.X5;
      ImageView arrowIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon1 == null) {
        break missingId;
      }

      id = R.id.Y5;
      TextView valueText3 = ViewBindings.findChildViewById(rootView, id);
      if (valueText3 == null) {
        break missingId;
      }

      id = R.id.Z5;
      ImageView arrowIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon2 == null) {
        break missingId;
      }

      id = R.id.a6;
      TextView valueText4 = ViewBindings.findChildViewById(rootView, id);
      if (valueText4 == null) {
        break missingId;
      }

      // The root is cast again for rootView, so rootView and contentRoot are one object. The
      // arguments follow the constructor's order one for one.
      return new FragmentInfoViewBinding((RelativeLayout) rootView, headerRow, divider1, section1,
          divider2, divider3, contentRoot, titleText, subtitleText, toggleSwitch, toggleLabel,
          toggleRow, section2, row2, row3, rowIcon, rowLabel, section3, valueText1, valueText2,
          arrowIcon1, valueText3, arrowIcon2, valueText4);
    }
    // Converts the numeric ID of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
