/*
 * Binds a login form layout, R.layout.E, rooted at a RelativeLayout. It holds title, subtitle and
 * helper texts, email and password inputs each paired with its TextInputLayout, a progress bar and
 * a form container. inflate feeds the tree to bind, which resolves nine children from J0 to R0 in
 * order and throws on the first one absent. bind then reuses the root as the wrapper field, so a
 * returned binding holds all eleven references, with rootView and wrapper the same object.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.k2.workspace.R;

public final class CredentialLoginViewBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final RelativeLayout formContainer;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout wrapper;

  /**
   * Inputs and their layouts alternate in the parameter list, with progressBar between the email
   * and password pairs. The two inputs, the two layouts and the three TextViews each share a type,
   * so misordered arguments compile but bind the wrong views.
   */
  public CredentialLoginViewBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull RelativeLayout formContainer, @NonNull TextView helperText,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailLayout,
      @NonNull ProgressBar progressBar, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordLayout, @NonNull RelativeLayout wrapper) {
    this.rootView = rootView;
    this.emailInput = emailInput;
    this.emailLayout = emailLayout;
    this.formContainer = formContainer;
    this.helperText = helperText;
    this.progressBar = progressBar;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.wrapper = wrapper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CredentialLoginViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params, and attachment is done by hand afterwards, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.E, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CredentialLoginViewBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup, the break leaves id as the failing id. For example, with only P0 absent,
    // the first six lookups succeed and the message names P0.
    missingId: {
      id = R.id.J0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.K0;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.L0;
      RelativeLayout formContainer = ViewBindings.findChildViewById(rootView, id);
      if (formContainer == null) {
        break missingId;
      }

      id = R.id.M0;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = R.id.N0;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.O0;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.P0;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.Q0;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.R0;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // wrapper is the root itself and needs no lookup. The cast throws ClassCastException if the
      // bound view is not a RelativeLayout, even after all nine child lookups have succeeded.
      RelativeLayout wrapper = (RelativeLayout) rootView;

      return new CredentialLoginViewBinding((RelativeLayout) rootView, titleText, subtitleText,
          formContainer, helperText, emailInput, emailLayout, progressBar, passwordInput,
          passwordLayout, wrapper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
