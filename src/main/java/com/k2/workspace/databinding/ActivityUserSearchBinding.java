/*
 * Binds the LinearLayout root of one layout to six typed children: a RelativeLayout, an EditText,
 * a TextView, a ProgressBar, a RecyclerView and an appcompat Toolbar. inflate inflates the layout
 * resource, optionally attaches it to a parent and calls bind. bind looks up the children by id in
 * a fixed order and throws a NullPointerException naming the first one absent.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class ActivityUserSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Parameter order matches bind's lookup order rather than field order; EditText is a TextView
   * subclass, so the statusText slot would also accept the edit text without a compile error.
   */
  public ActivityUserSearchBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull EditText searchEditText,
      @NonNull TextView statusText, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.searchEditText = searchEditText;
    this.progressBar = progressBar;
    this.relativeLayout = relativeLayout;
    this.statusText = statusText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; if attachToParent is true the next step adds the root
    // and needs parent non-null.
    View root = inflater.inflate(R.layout.s, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSearchBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Example: if the relative layout and edit text resolve but R.id.y6 does not, id still holds
      // R.id.y6 at the break and the message names it; the later lookups never run.
      id = R.id.t6;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.v6;
      EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.y6;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.z6;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.A6;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.B6;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Only reached with all six views found; the root's cast to LinearLayout is checked here,
      // after the lookups.
      return new ActivityUserSearchBinding((LinearLayout) rootView, relativeLayout, searchEditText,
          statusText, progressBar, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
