/*
 * Wraps a dialog layout that holds a RecyclerView, two SeekBars and two TextViews under a
 * ConstraintLayout root. inflate creates the tree from a layout resource and passes it to bind.
 * bind finds the five children by ID in a fixed order and keeps them with the root in final
 * fields. Binding stops at the first missing child with a NullPointerException naming it, and a
 * root of any other type fails on the cast.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class FragmentBrushDialogBinding implements ViewBinding {
  /**
   * The top view passed to bind; unlike the other fields it is cast rather than found by ID.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final SeekBar opacitySeekBar;

  @NonNull
  public final TextView sizeLabel;

  @NonNull
  public final TextView opacityLabel;

  /**
   * Assigns its arguments without checks. The two SeekBars and the two TextViews share types, so
   * swapping arguments of the same type would still compile but would bind the wrong views.
   */
  public FragmentBrushDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull SeekBar sizeSeekBar,
      @NonNull SeekBar opacitySeekBar, @NonNull TextView sizeLabel,
      @NonNull TextView opacityLabel) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.sizeSeekBar = sizeSeekBar;
    this.opacitySeekBar = opacitySeekBar;
    this.sizeLabel = sizeLabel;
    this.opacityLabel = opacityLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrushDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the dialog root; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.I, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrushDialogBinding bind(@NonNull View rootView) {
    // Each required child view is looked up; a missing one breaks out to the error below.
    int id;
    // id names the lookup in progress. For example, if j4, k4 and l4 are found but m6 is missing,
    // id is m6 when the block is left, the message names it, and n6 is never looked up.
    missingId: {
      id = R.id.j4;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.k4;
      SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.l4;
      SeekBar opacitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = R.id.m6;
      TextView sizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (sizeLabel == null) {
        break missingId;
      }

      id = R.id.n6;
      TextView opacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (opacityLabel == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all five
      // children were found.
      return new FragmentBrushDialogBinding((ConstraintLayout) rootView, recyclerView, sizeSeekBar,
          opacitySeekBar, sizeLabel, opacityLabel);
    }
    // Resolves the failing numeric ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
