/*
 * Binds the inbox screen's view tree, rooted at a DrawerLayout, to typed fields, including a
 * nested binding for an included menu. The inflate overloads build the tree and hand it to bind.
 * bind looks up four descendants in a fixed order, stops at the first absent one, and throws with
 * its resource name; otherwise it builds the holder. The included view is found as a plain View
 * and then wrapped by WorkspaceMenuViewBinding.bind before construction.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.k2.workspace.R;

public final class ActivityInboxBinding implements ViewBinding {
  @NonNull
  public final DrawerLayout rootView;

  /**
   * Refers to the same DrawerLayout as rootView.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout toolbarLayout;

  @NonNull
  public final FrameLayout content;

  /**
   * Holds the nested binding built from the included view, not the included view itself.
   */
  @NonNull
  public final WorkspaceMenuViewBinding workspaceMenu;

  public ActivityInboxBinding(@NonNull DrawerLayout rootView, @NonNull DrawerLayout drawerLayout,
      @NonNull Toolbar toolbar, @NonNull LinearLayout toolbarLayout, @NonNull FrameLayout content,
      @NonNull WorkspaceMenuViewBinding workspaceMenu) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
    this.content = content;
    this.workspaceMenu = workspaceMenu;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from parent even when the view is not attached to it; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.k, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Cast first, so a root that is not a DrawerLayout throws ClassCastException before any
      // child is searched.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.C2;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.W2;
      LinearLayout toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.Y2;
      FrameLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.R6;
      // Fetched as a plain View because its own children are resolved by
      // WorkspaceMenuViewBinding.bind, so this method only checks that it is present.
      View inclWorkspaceMenu = ViewBindings.findChildViewById(rootView, id);
      if (inclWorkspaceMenu == null) {
        break missingId;
      }
      // Runs only after the include is found; anything it throws passes straight out of this
      // method, and no holder is built.
      WorkspaceMenuViewBinding workspaceMenu = WorkspaceMenuViewBinding.bind(inclWorkspaceMenu);

      return new ActivityInboxBinding((DrawerLayout) rootView, drawerLayout, toolbar, toolbarLayout,
          content, workspaceMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
