/*
 * Binds the logging screen's view tree to final typed fields: a LinearLayout root holding a filter
 * spinner, a toolbar and its container, an error view, a pull-to-refresh wrapper, a list and a
 * status text. Both inflate overloads end in bind, which resolves seven descendants by id in a
 * fixed order. It throws a NullPointerException naming the first one it cannot find. The holder
 * only stores references and sets no listeners, adapters or text, so callers configure the widgets
 * after bind returns.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

import tr.xip.errorview.ErrorView;

public final class ActivityLoggingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Spinner filterSpinner;

  /**
   * Alias of rootView, because bind fills it with the cast root.
   */
  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final FrameLayout toolbarLayout;

  @NonNull
  public final ErrorView errorView;

  /**
   * Held apart from recyclerView, which bind finds under its own id; bind does not check that the
   * list sits inside this refresh layout.
   */
  @NonNull
  public final SwipeRefreshLayout pullRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final Toolbar toolbar;

  public ActivityLoggingBinding(@NonNull LinearLayout rootView, @NonNull Spinner filterSpinner,
      @NonNull LinearLayout mainLayout, @NonNull FrameLayout toolbarLayout,
      @NonNull ErrorView errorView, @NonNull SwipeRefreshLayout pullRefresh,
      @NonNull RecyclerView recyclerView, @NonNull TextView statusText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.filterSpinner = filterSpinner;
    this.mainLayout = mainLayout;
    this.toolbarLayout = toolbarLayout;
    this.errorView = errorView;
    this.pullRefresh = pullRefresh;
    this.recyclerView = recyclerView;
    this.statusText = statusText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoggingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoggingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attachment happens
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoggingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The spinner lookup runs before the root is cast, so a tree without the spinner reports
      // that id even when the root is not a LinearLayout.
      id = R.id.x;
      Spinner filterSpinner = ViewBindings.findChildViewById(rootView, id);
      if (filterSpinner == null) {
        break missingId;
      }

      // From here on, a root of the wrong type throws ClassCastException before the remaining six
      // lookups.
      LinearLayout mainLayout = (LinearLayout) rootView;

      id = R.id.N2;
      FrameLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.O2;
      // The assignment checks the found view's class, so a view under this id that is not an
      // ErrorView throws ClassCastException instead of being reported as missing.
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.P2;
      SwipeRefreshLayout pullRefresh = ViewBindings.findChildViewById(rootView, id);
      if (pullRefresh == null) {
        break missingId;
      }

      id = R.id.Q2;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.R2;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.S2;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityLoggingBinding((LinearLayout) rootView, filterSpinner, mainLayout,
          toolbarLayout, errorView, pullRefresh, recyclerView, statusText, toolbar);
    }
    // Example: a tree lacking both statusText and toolbar stops at the statusText lookup, so the
    // message carries that id and the toolbar lookup never runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
