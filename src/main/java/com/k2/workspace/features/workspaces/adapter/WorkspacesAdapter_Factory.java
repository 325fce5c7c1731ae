package com.k2.workspace.features.workspaces.adapter;

import android.content.Context;

import com.k2.domain.data.WorkspaceDTO;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * All three providers must be assigned before get(), or it throws NullPointerException.
 */
public final class WorkspacesAdapter_Factory implements Factory<WorkspacesAdapter> {
  public Provider<Context> contextProvider;

  public Provider<Function1<? super WorkspaceDTO, Unit>> clickListenerProvider;

  public Provider<Integer> spanCountProvider;

  @Override
  public WorkspacesAdapter get() {
    // Every call builds a new WorkspacesAdapter; nothing is cached here.
    return new WorkspacesAdapter(
        contextProvider.get(),
        clickListenerProvider.get(),
        spanCountProvider.get(),
        spanCountProvider.get(),
        spanCountProvider.get(),
        spanCountProvider.get());
  }

}
