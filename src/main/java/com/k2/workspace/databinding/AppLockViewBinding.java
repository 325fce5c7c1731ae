/*
 * Binds a ScrollView root to eleven required child views and exposes the root twice, as rootView
 * and as scrollView. inflate inflates the layout resource, optionally attaches it to a parent and
 * calls bind. bind looks up the children by id in a fixed order, stops at the first absent one and
 * throws a NullPointerException naming it. Only after every lookup succeeds is the root cast to
 * ScrollView and passed to both root slots of the constructor.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.k2.workspace.R;

public final class AppLockViewBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final AppCompatImageView iconImage;

  /**
   * Not found by id: bind fills it with the root, so for instances built there it is the same
   * object as rootView.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final AppCompatButton submitButton;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Order follows bind's lookups, then the root again as scrollView. messageText and hintText are
   * both TextView, titleText and footerText both AppCompatTextView, and AppCompatTextView is a
   * TextView, so swaps among these compile yet cross the fields.
   */
  public AppLockViewBinding(@NonNull ScrollView rootView, @NonNull AppCompatImageView iconImage,
      @NonNull AppCompatTextView titleText, @NonNull RelativeLayout contentLayout,
      @NonNull TextView messageText, @NonNull TextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordLayout, @NonNull ProgressBar progressBar,
      @NonNull AppCompatButton submitButton, @NonNull AppCompatTextView footerText,
      @NonNull TextView hintText, @NonNull RelativeLayout footerLayout,
      @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.messageText = messageText;
    this.iconImage = iconImage;
    this.scrollView = scrollView;
    this.hintText = hintText;
    this.passwordEditText = passwordEditText;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
    this.submitButton = submitButton;
    this.passwordLayout = passwordLayout;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppLockViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppLockViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; with attachToParent true the next step calls addView on
    // it, so it must be non-null.
    View root = inflater.inflate(R.layout.u, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppLockViewBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // For example, if the icon, title and content layout resolve but nothing has R.id.O, id
      // holds R.id.O at the break and the seven later lookups are skipped.
      id = R.id.L;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.M;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.N;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.O;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.P;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.Q;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.R;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.S;
      AppCompatButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.T;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.U;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.V;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The cast comes after all lookups, so a root that is not a ScrollView and is also missing a
      // child reports the missing id, not a ClassCastException.
      ScrollView scrollView = (ScrollView) rootView;

      // The same reference goes first as the root and last as the scrollView argument, which is
      // what makes the two fields identical.
      return new AppLockViewBinding(scrollView, iconImage, titleText, contentLayout, messageText,
          passwordEditText, passwordLayout, progressBar, submitButton, footerText, hintText,
          footerLayout, scrollView);
    }
    // getResourceName gives the id's package:type/entry name for the message, or throws
    // Resources.NotFoundException if the id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
