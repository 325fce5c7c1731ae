/*
 * Binds a layout whose root is the custom CachingStatusMiniView, exposing a label, a progress bar
 * and a detail text. Besides its own inflate of R.layout.B, its bind is called by
 * BaseLayoutBinding on an embedded view. The root must therefore be that custom type and must
 * contain p0, q0 and r0, or bind throws.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;
import com.k2.workspace.features.lifecycle.caching.CachingStatusMiniView;

public final class CachingStatusViewMiniBinding implements ViewBinding {
  @NonNull
  public final CachingStatusMiniView rootView;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Takes labelText before progressBar and detailText. The two TextView parameters share a type,
   * so swapping them compiles but exchanges label and detail.
   */
  public CachingStatusViewMiniBinding(@NonNull CachingStatusMiniView rootView,
      @NonNull TextView labelText, @NonNull ProgressBar progressBar,
      @NonNull TextView detailText) {
    this.rootView = rootView;
    this.detailText = detailText;
    this.labelText = labelText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public CachingStatusMiniView getRoot() {
    return rootView;
  }

  @NonNull
  public static CachingStatusViewMiniBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.B, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CachingStatusViewMiniBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.p0;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.q0;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.r0;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a
      // CachingStatusMiniView, whether it was inflated here or found by BaseLayoutBinding.
      return new CachingStatusViewMiniBinding((CachingStatusMiniView) rootView, labelText,
          progressBar, detailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
