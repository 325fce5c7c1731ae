/*
 * Wraps a FrameLayout-rooted form screen holding a CustomWebview, a SwipeRefreshLayout and an
 * ErrorView. inflate builds the tree and passes it to bind. bind finds three children by ID and
 * stores the root twice, as rootView and as webContainer. The first child that cannot be found
 * raises a NullPointerException that names it.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;
import com.k2.workspace.features.forms.taskform.CustomWebview;

import tr.xip.errorview.ErrorView;

public final class FragmentFormWebViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CustomWebview webView;

  /**
   * Not a separate child: bind stores the root FrameLayout here, so webContainer and rootView are
   * one object.
   */
  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ErrorView errorView;

  public FragmentFormWebViewBinding(@NonNull FrameLayout rootView,
      @NonNull CustomWebview webView, @NonNull FrameLayout webContainer,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull ErrorView errorView) {
    this.rootView = rootView;
    this.webView = webView;
    this.webContainer = webContainer;
    this.swipeRefresh = swipeRefresh;
    this.errorView = errorView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFormWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is returned itself; attaching below needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.K, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFormWebViewBinding bind(@NonNull View rootView) {
    // Each required child view is looked up; a missing one breaks out to the error below.
    int id;
    // id follows the lookup order d2, e2, E6, so the message always names the earliest absent
    // view.
    missingId: {
      id = R.id.d2;
      CustomWebview webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast comes after the d2 lookup, so a missing d2 is reported before a wrongly typed
      // root; a root that is not a FrameLayout throws ClassCastException here.
      FrameLayout webContainer = (FrameLayout) rootView;

      id = R.id.e2;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.E6;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      // The root is cast again for rootView, so it matches webContainer.
      return new FragmentFormWebViewBinding((FrameLayout) rootView, webView, webContainer,
          swipeRefresh, errorView);
    }
    // Turns the failing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
