/*
 * Binds the settings screen's LinearLayout-rooted tree to twenty-three typed descendants. These
 * are section titles, RelativeLayout groups, rows, four Switch widgets each looked up right after
 * a LinearLayout with a matching name, a sign-out row and a toolbar. Both inflate overloads end in
 * bind, which resolves the descendants by id in one fixed sequence, exits at the first one it
 * cannot find, and throws a NullPointerException naming that id. Only rootView comes from the root
 * itself, and every other field comes from its own lookup. The holder stores references only and
 * leaves listeners and switch states to the caller.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView appearanceTitle;

  @NonNull
  public final RelativeLayout chatNotificationLayout;

  @NonNull
  public final RelativeLayout chatReplyLayout;

  @NonNull
  public final RelativeLayout languageLayout;

  @NonNull
  public final RelativeLayout themeLayout;

  @NonNull
  public final TextView feedbackTitle;

  /**
   * Looked up separately from chatNotificationToggleSwitch, each under its own id; bind does not
   * check that the switch sits inside this layout, so each reference stands on its own.
   */
  @NonNull
  public final LinearLayout chatNotificationToggle;

  /**
   * Must be an android.widget.Switch or a subclass; a switch of another class under this id fails
   * the typed assignment in bind with ClassCastException.
   */
  @NonNull
  public final Switch chatNotificationToggleSwitch;

  @NonNull
  public final LinearLayout chatReplyRow;

  @NonNull
  public final LinearLayout chatReplyToggle;

  @NonNull
  public final Switch chatReplyToggleSwitch;

  @NonNull
  public final LinearLayout feedbackRow;

  @NonNull
  public final LinearLayout languageRow;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final TextView profileSub;

  @NonNull
  public final TextView profileVisibilityTitle;

  @NonNull
  public final LinearLayout profileToggle;

  /**
   * Like the other three switches, found by its own id right after its paired LinearLayout, so a
   * missing row is reported before a missing switch.
   */
  @NonNull
  public final Switch profileToggleSwitch;

  @NonNull
  public final LinearLayout truckTrackingToggle;

  @NonNull
  public final Switch truckTrackingToggleSwitch;

  @NonNull
  public final TextView settingsTitle;

  @NonNull
  public final LinearLayout signOutRow;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The 24 parameters include nine LinearLayouts, six TextViews, four RelativeLayouts and four
   * Switches, so swapping two of the same type compiles and silently mislabels fields; bind passes
   * them in declaration order.
   */
  public ActivitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView appearanceTitle, @NonNull RelativeLayout chatNotificationLayout,
      @NonNull RelativeLayout chatReplyLayout, @NonNull RelativeLayout languageLayout,
      @NonNull RelativeLayout themeLayout, @NonNull TextView feedbackTitle,
      @NonNull LinearLayout chatNotificationToggle, @NonNull Switch chatNotificationToggleSwitch,
      @NonNull LinearLayout chatReplyRow, @NonNull LinearLayout chatReplyToggle,
      @NonNull Switch chatReplyToggleSwitch, @NonNull LinearLayout feedbackRow,
      @NonNull LinearLayout languageRow, @NonNull TextView notificationTitle,
      @NonNull TextView profileSub, @NonNull TextView profileVisibilityTitle,
      @NonNull LinearLayout profileToggle, @NonNull Switch profileToggleSwitch,
      @NonNull LinearLayout truckTrackingToggle, @NonNull Switch truckTrackingToggleSwitch,
      @NonNull TextView settingsTitle, @NonNull LinearLayout signOutRow,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appearanceTitle = appearanceTitle;
    this.chatNotificationLayout = chatNotificationLayout;
    this.chatReplyLayout = chatReplyLayout;
    this.languageLayout = languageLayout;
    this.themeLayout = themeLayout;
    this.feedbackTitle = feedbackTitle;
    this.chatNotificationToggle = chatNotificationToggle;
    this.chatNotificationToggleSwitch = chatNotificationToggleSwitch;
    this.chatReplyRow = chatReplyRow;
    this.chatReplyToggle = chatReplyToggle;
    this.chatReplyToggleSwitch = chatReplyToggleSwitch;
    this.feedbackRow = feedbackRow;
    this.languageRow = languageRow;
    this.notificationTitle = notificationTitle;
    this.profileSub = profileSub;
    this.profileVisibilityTitle = profileVisibilityTitle;
    this.profileToggle = profileToggle;
    this.profileToggleSwitch = profileToggleSwitch;
    this.truckTrackingToggle = truckTrackingToggle;
    this.truckTrackingToggleSwitch = truckTrackingToggleSwitch;
    this.settingsTitle = settingsTitle;
    this.signOutRow = signOutRow;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout parameters without attaching; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.p, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The root is not cast until the return, so the first missing or mistyped descendant is
    // reported before the root type is checked.
    missingId: {
      id = R.id.i1;
      TextView appearanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (appearanceTitle == null) {
        break missingId;
      }

      id = R.id.I2;
      RelativeLayout chatNotificationLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatNotificationLayout == null) {
        break missingId;
      }

      id = R.id.J2;
      RelativeLayout chatReplyLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatReplyLayout == null) {
        break missingId;
      }

      id = R.id.K2;
      RelativeLayout languageLayout = ViewBindings.findChildViewById(rootView, id);
      if (languageLayout == null) {
        break missingId;
      }

      id = R.id.L2;
      RelativeLayout themeLayout = ViewBindings.findChildViewById(rootView, id);
      if (themeLayout == null) {
        break missingId;
      }

      id = R.id.i4;
      TextView feedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitle == null) {
        break missingId;
      }

      // Each toggle row is searched before its switch; if both are absent, the message names the
      // row's id, not the switch's.
      id = R.id.v4;
      LinearLayout chatNotificationToggle = ViewBindings.findChildViewById(rootView, id);
      if (chatNotificationToggle == null) {
        break missingId;
      }

      id = R.id.w4;
      Switch chatNotificationToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chatNotificationToggleSwitch == null) {
        break missingId;
      }

      id = R.id.x4;
      LinearLayout chatReplyRow = ViewBindings.findChildViewById(rootView, id);
      if (chatReplyRow == null) {
        break missingId;
      }

      id = R.id.y4;
      LinearLayout chatReplyToggle = ViewBindings.findChildViewById(rootView, id);
      if (chatReplyToggle == null) {
        break missingId;
      }

      id = R.id.z4;
      Switch chatReplyToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chatReplyToggleSwitch == null) {
        break missingId;
      }

      id = R.id.A4;
      LinearLayout feedbackRow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRow == null) {
        break missingId;
      }

      id = R.id.B4;
      LinearLayout languageRow = ViewBindings.findChildViewById(rootView, id);
      if (languageRow == null) {
        break missingId;
      }

      id = R.id.C4;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.D4;
      TextView profileSub = ViewBindings.findChildViewById(rootView, id);
      if (profileSub == null) {
        break missingId;
      }

      id = R.id.E4;
      TextView profileVisibilityTitle = ViewBindings.findChildViewById(rootView, id);
      if (profileVisibilityTitle == null) {
        break missingId;
      }

      id = R.id.H4;
      LinearLayout profileToggle = ViewBindings.findChildViewById(rootView, id);
      if (profileToggle == null) {
        break missingId;
      }

      // Example: with every earlier view present and profileToggleSwitch missing, 17 lookups
      // succeed and this 18th breaks out, so the last five lookups, from truckTrackingToggle
      // through toolbar, never run.
      id = R.id.I4;
      Switch profileToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (profileToggleSwitch == null) {
        break missingId;
      }

      id = R.id.J4;
      LinearLayout truckTrackingToggle = ViewBindings.findChildViewById(rootView, id);
      if (truckTrackingToggle == null) {
        break missingId;
      }

      id = R.id.K4;
      Switch truckTrackingToggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (truckTrackingToggleSwitch == null) {
        break missingId;
      }

      id = R.id.L4;
      TextView settingsTitle = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitle == null) {
        break missingId;
      }

      id = R.id.M4;
      LinearLayout signOutRow = ViewBindings.findChildViewById(rootView, id);
      if (signOutRow == null) {
        break missingId;
      }

      // This is the last of the 23 lookups; once it succeeds, every reference passed to the
      // constructor is non-null.
      id = R.id.N4;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, so a root of the wrong type is found only after
      // all 23 lookups pass.
      return new ActivitySettingsBinding((LinearLayout) rootView, appearanceTitle,
          chatNotificationLayout, chatReplyLayout, languageLayout, themeLayout, feedbackTitle,
          chatNotificationToggle, chatNotificationToggleSwitch, chatReplyRow, chatReplyToggle,
          chatReplyToggleSwitch, feedbackRow, languageRow, notificationTitle, profileSub,
          profileVisibilityTitle, profileToggle, profileToggleSwitch, truckTrackingToggle,
          truckTrackingToggleSwitch, settingsTitle, signOutRow, toolbar);
    }
    // id still holds the value set by the lookup that broke out, so getResourceName reports
    // exactly the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
