/*
 * Wraps a RelativeLayout-rooted dialog holding a RecyclerView, an inner RelativeLayout, a TextView
 * and an EditText. inflate builds the tree from a layout resource and passes it to bind. bind
 * finds the four children by ID in a fixed order. The first one that is absent ends in a
 * NullPointerException naming it. The root must be a RelativeLayout.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class FragmentTextDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A child found by ID, distinct from rootView, even though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText inputText;

  /**
   * Assigns its arguments without checks; rootView and container share a type, so swapping them
   * would compile but bind the wrong views.
   */
  public FragmentTextDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout container,
      @NonNull TextView titleText, @NonNull EditText inputText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.container = container;
    this.titleText = titleText;
    this.inputText = inputText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the dialog root itself is returned; a true attachToParent then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.N, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextDialogBinding bind(@NonNull View rootView) {
    // Each required child view is looked up; a missing one breaks out to the error below.
    int id;
    // id is set before each lookup in the order t, u, v, w. For example, if t and u are found but
    // v is absent, the message names v and w is never looked up.
    missingId: {
      id = R.id.t;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.u;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.v;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.w;
      EditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      // The root is cast rather than searched for; a root of another type throws
      // ClassCastException after all four children were found.
      return new FragmentTextDialogBinding((RelativeLayout) rootView, recyclerView, container,
          titleText, inputText);
    }
    // Turns the failing ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
