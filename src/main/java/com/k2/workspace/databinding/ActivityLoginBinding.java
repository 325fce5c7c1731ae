/*
 * Binds the login screen's ScrollView-rooted tree. It wraps an included header in its own
 * K2LogoBinding and exposes the server info text and server layout. The inflate overloads pass the
 * new tree to bind, which checks each required id in order and throws with the resource name of
 * the first one that is missing.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  /**
   * Built by K2LogoBinding.bind over the view found under the header id, so it is a binding rather
   * than a view.
   */
  @NonNull
  public final K2LogoBinding header;

  /**
   * Same ScrollView as rootView.
   */
  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView serverInfo;

  @NonNull
  public final LinearLayout serverLayout;

  public ActivityLoginBinding(@NonNull ScrollView rootView, @NonNull K2LogoBinding header,
      @NonNull ScrollView scrollContainer, @NonNull TextView serverInfo,
      @NonNull LinearLayout serverLayout) {
    this.rootView = rootView;
    this.header = header;
    this.scrollContainer = scrollContainer;
    this.serverInfo = serverInfo;
    this.serverLayout = serverLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout parameters only; attach is done manually afterward and
    // requires parent when attachToParent is true.
    View root = inflater.inflate(R.layout.m, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.F2;
      // The header is fetched and bound before the root is cast, so a failure inside
      // K2LogoBinding.bind propagates before the root type is checked.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      K2LogoBinding binding_header = K2LogoBinding.bind(header);

      // A root that is not a ScrollView fails here with ClassCastException, but only once the
      // header step has passed.
      ScrollView scrollContainer = (ScrollView) rootView;

      id = R.id.T2;
      TextView serverInfo = ViewBindings.findChildViewById(rootView, id);
      if (serverInfo == null) {
        break missingId;
      }

      id = R.id.U2;
      LinearLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      return new ActivityLoginBinding((ScrollView) rootView, binding_header, scrollContainer,
          serverInfo, serverLayout);
    }
    // Example: with the header and serverInfo present and serverLayout absent, id still holds the
    // serverLayout id from its lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
