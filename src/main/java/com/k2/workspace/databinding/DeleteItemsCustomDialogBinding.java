/*
 * Binds a dialog layout, R.layout.F, rooted at a ConstraintLayout and holding a FluidSlider plus a
 * label text. Both inflate overloads end in bind, which requires j1 and then k1 and throws naming
 * the first one absent.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;
import com.ramotion.fluidslider.FluidSlider;

public final class DeleteItemsCustomDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FluidSlider slider;

  @NonNull
  public final TextView sliderLabel;

  public DeleteItemsCustomDialogBinding(@NonNull ConstraintLayout rootView, @NonNull FluidSlider slider,
      @NonNull TextView sliderLabel) {
    this.rootView = rootView;
    this.slider = slider;
    this.sliderLabel = sliderLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards with no parent and no attachment, so the root gets no parent-derived layout params;
   * the null parent is never dereferenced because attachToParent is false.
   */
  @NonNull
  public static DeleteItemsCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteItemsCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.F, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteItemsCustomDialogBinding bind(@NonNull View rootView) {
    int id;
    // As in the other bindings, id keeps the id of the failed lookup when the block is left, so an
    // absent j1 is reported even if k1 is also missing.
    missingId: {
      id = R.id.j1;
      FluidSlider slider = ViewBindings.findChildViewById(rootView, id);
      if (slider == null) {
        break missingId;
      }

      id = R.id.k1;
      TextView sliderLabel = ViewBindings.findChildViewById(rootView, id);
      if (sliderLabel == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the bound view is not a ConstraintLayout.
      return new DeleteItemsCustomDialogBinding((ConstraintLayout) rootView, slider, sliderLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
