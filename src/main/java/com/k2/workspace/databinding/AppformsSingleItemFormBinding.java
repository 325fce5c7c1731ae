/*
 * Binds a layout inflated from R.layout.w, rooted at a LinearLayout, to typed references for its
 * container, divider, three text views and two icons. inflate builds the view tree and passes it
 * to bind. bind looks up each required child by id in a fixed order. It either returns a fully
 * populated binding or throws on the first id that is absent. The instance holds only final view
 * references, so it is built once per inflated tree and only read after that.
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

public final class AppformsSingleItemFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView primaryIcon;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ImageView secondaryIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valuesCountText;

  @NonNull
  public final TextView valuesIcon;

  /**
   * Parameter order differs from field order, and several parameters share a type (two ImageViews,
   * three TextViews). A caller that swaps arguments therefore still compiles but binds the wrong
   * views; bind passes them in exactly this order.
   */
  public AppformsSingleItemFormBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout container, @NonNull View divider, @NonNull ImageView primaryIcon,
      @NonNull ImageView secondaryIcon, @NonNull TextView titleText,
      @NonNull LinearLayout root, @NonNull TextView valuesCountText,
      @NonNull TextView valuesIcon) {
    this.rootView = rootView;
    this.container = container;
    this.divider = divider;
    this.primaryIcon = primaryIcon;
    this.root = root;
    this.secondaryIcon = secondaryIcon;
    this.titleText = titleText;
    this.valuesCountText = valuesCountText;
    this.valuesIcon = valuesIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppformsSingleItemFormBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id being
    // looked up, so the exception below names the first absent view. For example, a missing R.id.K
    // is reported even if later ids are also absent.
    missingId: {
      id = R.id.I;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.J;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.K;
      ImageView primaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (primaryIcon == null) {
        break missingId;
      }

      id = R.id.c2;
      ImageView secondaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondaryIcon == null) {
        break missingId;
      }

      id = R.id.g2;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // root is the same object as rootView, cast again rather than looked up, so it gets no null
      // check; the cast throws ClassCastException if the bound view is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.h2;
      TextView valuesCountText = ViewBindings.findChildViewById(rootView, id);
      if (valuesCountText == null) {
        break missingId;
      }

      id = R.id.i2;
      TextView valuesIcon = ViewBindings.findChildViewById(rootView, id);
      if (valuesIcon == null) {
        break missingId;
      }

      return new AppformsSingleItemFormBinding((LinearLayout) rootView, container, divider,
          primaryIcon, secondaryIcon, titleText, root, valuesCountText, valuesIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AppformsSingleItemFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets parent supply layout params. Because attachment
    // is done by hand afterwards, attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.w, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
