/*
 * Builds a new WorkspaceMenuItemsAdapter on each get() call from four public provider fields. The
 * context, click callback and icon loader each fill one constructor argument, and sizeProvider
 * fills the remaining integer arguments.
 */
package com.k2.workspace.features.workspaces.adapter;

import android.content.Context;

import com.k2.domain.data.WorkspaceMenuItemDTO;
import com.k2.domain.features.workspace.IconLoader;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WorkspaceMenuItemsAdapter_Factory implements
    Factory<WorkspaceMenuItemsAdapter> {
  /**
   * Public and unset at construction, so this field and the three after it must be assigned before
   * get(), or get() throws NullPointerException.
   */
  public Provider<Context> contextProvider;

  public Provider<Function1<? super WorkspaceMenuItemDTO, Unit>> clickListenerProvider;

  public Provider<IconLoader> iconLoaderProvider;

  public Provider<Integer> sizeProvider;

  /**
   * Each call queries every provider again and returns a fresh adapter. sizeProvider.get() is
   * called once per size argument, six times per call.
   */
  @Override
  public WorkspaceMenuItemsAdapter get() {
    return new WorkspaceMenuItemsAdapter(
        contextProvider.get(),
        clickListenerProvider.get(),
        iconLoaderProvider.get(),
        sizeProvider.get(),
        sizeProvider.get(),
        sizeProvider.get(),
        sizeProvider.get(),
        sizeProvider.get(),
        sizeProvider.get());
  }

}
