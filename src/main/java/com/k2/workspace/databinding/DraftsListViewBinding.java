/*
 * Wraps a FrameLayout-rooted list screen: an ErrorView, a RecyclerView and a SwipeRefreshLayout.
 * inflate builds the tree and passes it to bind, which finds the three children by ID in that
 * order. The first child that is absent stops binding with a NullPointerException naming its ID.
 * The root is taken as the FrameLayout itself.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

import tr.xip.errorview.ErrorView;

public final class DraftsListViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public DraftsListViewBinding(@NonNull FrameLayout rootView, @NonNull ErrorView errorView,
      @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.root = rootView;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DraftsListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching happens below, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.H, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DraftsListViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up; a missing one breaks out to the error below.
    int id;
    // id tracks the lookup in progress, so breaking out leaves it on the missing view. For
    // example, if C1 and D1 resolve but E1 does not, the message names E1.
    missingId: {
      id = R.id.C1;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.D1;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.E1;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root other than a FrameLayout throws
      // ClassCastException.
      return new DraftsListViewBinding((FrameLayout) rootView, errorView, recyclerView,
          swipeRefresh);
    }
    // Turns the numeric ID into its resource name, so the exception says which child the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
