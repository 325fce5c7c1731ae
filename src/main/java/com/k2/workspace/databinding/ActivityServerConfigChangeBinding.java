/*
 * Binds the server configuration screen's ScrollView-rooted tree. It wraps an included header as a
 * K2LogoBinding and exposes a main layout, a subtitle text, a RelativeLayout held under the name
 * toolbar, and a network-status text. The inflate overloads call bind on the new tree. bind
 * resolves five ids in order, stops at the first missing one, and throws a NullPointerException
 * naming it; otherwise it returns a holder whose fields never change.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class ActivityServerConfigChangeBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final K2LogoBinding header;

  @NonNull
  public final LinearLayout mainLayout;

  /**
   * Same ScrollView as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final AppCompatTextView sub;

  /**
   * Typed as RelativeLayout, so the view under this id must be that class or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView txtNetworkEnvironmentStatus;

  public ActivityServerConfigChangeBinding(@NonNull ScrollView rootView,
      @NonNull K2LogoBinding header, @NonNull LinearLayout mainLayout,
      @NonNull ScrollView scrollContainer, @NonNull AppCompatTextView sub,
      @NonNull RelativeLayout toolbar, @NonNull TextView txtNetworkEnvironmentStatus) {
    this.rootView = rootView;
    this.header = header;
    this.mainLayout = mainLayout;
    this.scrollContainer = scrollContainer;
    this.sub = sub;
    this.toolbar = toolbar;
    this.txtNetworkEnvironmentStatus = txtNetworkEnvironmentStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerConfigChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServerConfigChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; attaching is done below and requires a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.o, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServerConfigChangeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.G2;
      // The header is found and bound, and mainLayout is looked up, before the root is cast, so
      // those failures take precedence over a wrong root type.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      K2LogoBinding binding_header = K2LogoBinding.bind(header);

      id = R.id.m4;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, once the first two lookups
      // have passed.
      ScrollView scrollContainer = (ScrollView) rootView;

      id = R.id.n4;
      // Requires an AppCompatTextView; a plain TextView under this id fails the implicit cast
      // instead of counting as missing.
      AppCompatTextView sub = ViewBindings.findChildViewById(rootView, id);
      if (sub == null) {
        break missingId;
      }

      id = R.id.o4;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.p4;
      TextView txtNetworkEnvironmentStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtNetworkEnvironmentStatus == null) {
        break missingId;
      }

      return new ActivityServerConfigChangeBinding((ScrollView) rootView, binding_header,
          mainLayout, scrollContainer, sub, toolbar, txtNetworkEnvironmentStatus);
    }
    // Example: if sub and txtNetworkEnvironmentStatus are both absent, the sub lookup breaks
    // first, so only its id appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
