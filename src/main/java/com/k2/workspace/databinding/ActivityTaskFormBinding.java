/*
 * Gives typed field access to six required child views of one layout plus its LinearLayout root.
 * The inflate overloads inflate the layout resource, optionally add the root to a parent and hand
 * it to bind. bind looks up each child by id and throws a NullPointerException naming the first
 * one absent. The pager field is typed NonScrollableViewPager, so the view with that id has to be
 * that class or a subclass.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.k2.workspace.R;
import com.k2.workspace.features.forms.taskform.tabs.NonScrollableViewPager;

import tr.xip.errorview.ErrorView;

public final class ActivityTaskFormBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ErrorView errorView;

  @NonNull
  public final NonScrollableViewPager viewPager;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout lastFrame;

  /**
   * Parameter order follows bind's lookup order, with toolbar before viewPager, not the field
   * order; their types differ, so a swap does not compile.
   */
  public ActivityTaskFormBinding(@NonNull LinearLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout contentLayout, @NonNull ErrorView errorView,
      @NonNull Toolbar toolbar, @NonNull NonScrollableViewPager viewPager,
      @NonNull FrameLayout lastFrame) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.contentLayout = contentLayout;
    this.errorView = errorView;
    this.viewPager = viewPager;
    this.toolbar = toolbar;
    this.lastFrame = lastFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; the attaching below calls addView on it and so
    // needs it non-null.
    View root = inflater.inflate(R.layout.r, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskFormBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // For example, if the tab layout and content layout are found but the error view is not, the
      // block ends with id equal to R.id.J5 and the message names that resource.
      id = R.id.G5;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.I5;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.J5;
      ErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.K5;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.C6;
      NonScrollableViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.D6;
      FrameLayout lastFrame = ViewBindings.findChildViewById(rootView, id);
      if (lastFrame == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all six lookups succeed, so a wrong root type
      // shows up as ClassCastException rather than the missing-view message.
      return new ActivityTaskFormBinding((LinearLayout) rootView, tabLayout, contentLayout,
          errorView, toolbar, viewPager, lastFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
