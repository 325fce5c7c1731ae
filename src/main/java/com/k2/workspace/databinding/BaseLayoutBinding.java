/*
 * Binds a LinearLayout-rooted layout holding a WebView, a content FrameLayout and an embedded
 * status view. The status view is exposed as its own CachingStatusViewMiniBinding rather than as a
 * plain View. The one-argument inflate forwards with no parent, and the three-argument inflate
 * inflates R.layout.y. Both end in bind, which resolves children in the order W, s0, S0 and throws
 * on the first one absent.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class BaseLayoutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final CachingStatusViewMiniBinding statusView;

  @NonNull
  public final WebView webView;

  public BaseLayoutBinding(@NonNull LinearLayout rootView, @NonNull WebView webView,
      @NonNull CachingStatusViewMiniBinding statusView, @NonNull FrameLayout contentFrame) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.statusView = statusView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no parent-derived layout params and is not
   * attached; the null parent is never dereferenced because attachToParent is false.
   */
  @NonNull
  public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BaseLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BaseLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.W;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.s0;
      View statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }
      // The nested bind casts the found view to CachingStatusMiniView and requires that view's own
      // three children. If one of them is missing, the nested exception, naming that child's id,
      // surfaces here before S0 is checked.
      CachingStatusViewMiniBinding binding_statusView = CachingStatusViewMiniBinding.bind(statusView);

      id = R.id.S0;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      return new BaseLayoutBinding((LinearLayout) rootView, webView, binding_statusView, contentFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
