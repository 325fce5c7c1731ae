/*
 * Holds typed references to the title, the message and two labelled text inputs of a dialog layout
 * whose root is a LinearLayout. The only factory is bind, which takes an already inflated view. It
 * looks up the six children by id from R.id.T0 to R.id.Y0 in order and throws on the first one
 * absent. It does not inflate or attach anything itself.
 */
package com.k2.workspace.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.k2.workspace.R;

public final class AuthenticateCustomDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextInputEditText usernameInput;

  @NonNull
  public final TextInputLayout usernameLayout;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  /**
   * The constructor takes titleText before messageText, and each input before its layout. Both
   * TextView parameters share a type, as do both TextInputEditText parameters, so swapped
   * arguments compile but bind the wrong views.
   */
  public AuthenticateCustomDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView messageText,
      @NonNull TextInputEditText usernameInput, @NonNull TextInputLayout usernameLayout,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordLayout) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.titleText = titleText;
    this.usernameInput = usernameInput;
    this.usernameLayout = usernameLayout;
    this.passwordInput = passwordInput;
    this.passwordLayout = passwordLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthenticateCustomDialogBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set to the failing id and jumps past the return, so the message
    // names the first missing view. For example, if V0 and X0 are both absent, only V0 is
    // reported.
    missingId: {
      id = R.id.T0;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.U0;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.V0;
      TextInputEditText usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      id = R.id.W0;
      TextInputLayout usernameLayout = ViewBindings.findChildViewById(rootView, id);
      if (usernameLayout == null) {
        break missingId;
      }

      id = R.id.X0;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.Y0;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      // The root cast requires the bound view to be a LinearLayout; otherwise ClassCastException
      // is thrown even though all six lookups succeeded.
      return new AuthenticateCustomDialogBinding((LinearLayout) rootView, titleText, messageText,
          usernameInput, usernameLayout, passwordInput, passwordLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
