/*
 * Builds a WorkspacesAdapter from a context, a click callback and four integer values, each read
 * from its own public provider field whenever get() runs.
 */
package com.k2.workspace.features.workspaces.adapter;

import android.content.Context;

import com.k2.domain.data.WorkspaceDTO;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * All six providers must be assigned before get(), or it throws NullPointerException.
 */
public final class WorkspacesAdapter_Factory implements Factory<WorkspacesAdapter> {
  public Provider<Context> contextProvider;

  public Provider<Function1<? super WorkspaceDTO, Unit>> clickListenerProvider;

  public Provider<Integer> iconTintProvider;

  public Provider<Integer> inactiveColorProvider;

  public Provider<Integer> activeForegroundProvider;

  public Provider<Integer> activeBackgroundProvider;

  /**
   * The four Integer providers are passed in constructor order. Because they share one type,
   * swapping two of them still compiles but hands the adapter the wrong colour values.
   */
  @Override
  public WorkspacesAdapter get() {
    return new WorkspacesAdapter(
        contextProvider.get(),
        clickListenerProvider.get(),
        iconTintProvider.get(),
        inactiveColorProvider.get(),
        activeForegroundProvider.get(),
        activeBackgroundProvider.get());
  }

}
