/*
 * Binds the outbox detail screen: a LinearLayout root whose eleven named descendants include a
 * receiver list, a floating send button, sender label, text, title and divider line, a toolbar,
 * and bottom and footer layouts. The inflate overloads build the tree and call bind. bind resolves
 * the eleven ids in a fixed order, exits at the first absent one to report it, and constructs the
 * holder only when all are present. It keeps no second reference to the root, so rootView is the
 * only handle on the top LinearLayout.
 */
package com.k2.workspace.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.k2.workspace.R;

public final class ActivityOutboxDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout detailLayout;

  @NonNull
  public final RecyclerView receiverRecyclerView;

  @NonNull
  public final FloatingActionButton sendButton;

  @NonNull
  public final TextView senderLabel;

  @NonNull
  public final RelativeLayout senderLayout;

  /**
   * Typed as plain View, so any view class under its id is accepted and only View methods are
   * available through this field.
   */
  @NonNull
  public final View senderLine;

  @NonNull
  public final TextView senderText;

  @NonNull
  public final TextView senderTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Several parameters share a type (three LinearLayouts, two RelativeLayouts, three TextViews),
   * so swapping two of them still compiles and silently mislabels fields; bind passes them in
   * declaration order.
   */
  public ActivityOutboxDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout bottomLayout, @NonNull RelativeLayout detailLayout,
      @NonNull RecyclerView receiverRecyclerView, @NonNull FloatingActionButton sendButton,
      @NonNull TextView senderLabel, @NonNull RelativeLayout senderLayout,
      @NonNull View senderLine, @NonNull TextView senderText, @NonNull TextView senderTitle,
      @NonNull Toolbar toolbar, @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.detailLayout = detailLayout;
    this.receiverRecyclerView = receiverRecyclerView;
    this.sendButton = sendButton;
    this.senderLabel = senderLabel;
    this.senderLayout = senderLayout;
    this.senderLine = senderLine;
    this.senderText = senderText;
    this.senderTitle = senderTitle;
    this.toolbar = toolbar;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOutboxDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOutboxDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout parameters without attaching; attachToParent
    // true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOutboxDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // The root is not cast until the final return, so every missing or mistyped child is reported
    // before a wrong root type is detected.
    missingId: {
      id = R.id.I0;
      LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.K3;
      RelativeLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.L3;
      RecyclerView receiverRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (receiverRecyclerView == null) {
        break missingId;
      }

      id = R.id.M3;
      // The typed assignment also checks class: a view under this id that is not a
      // FloatingActionButton throws ClassCastException rather than the missing-view error.
      FloatingActionButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.N3;
      TextView senderLabel = ViewBindings.findChildViewById(rootView, id);
      if (senderLabel == null) {
        break missingId;
      }

      id = R.id.O3;
      RelativeLayout senderLayout = ViewBindings.findChildViewById(rootView, id);
      if (senderLayout == null) {
        break missingId;
      }

      id = R.id.P3;
      // The target type is View, so this lookup can fail only by absence, never on type.
      View senderLine = ViewBindings.findChildViewById(rootView, id);
      if (senderLine == null) {
        break missingId;
      }

      id = R.id.Q3;
      TextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = R.id.T3;
      TextView senderTitle = ViewBindings.findChildViewById(rootView, id);
      if (senderTitle == null) {
        break missingId;
      }

      id = R.id.U3;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.Y3;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Cast only here; with all children present, a root that is not a LinearLayout throws
      // ClassCastException at this point.
      return new ActivityOutboxDetailBinding((LinearLayout) rootView, bottomLayout, detailLayout,
          receiverRecyclerView, sendButton, senderLabel, senderLayout, senderLine, senderText,
          senderTitle, toolbar, footerLayout);
    }
    // Example: if only footerLayout is missing, the ten earlier lookups succeed, the last one
    // breaks out, and the message names the footer's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
