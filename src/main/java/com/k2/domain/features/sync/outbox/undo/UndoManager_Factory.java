/*
 * Creates an UndoManager<T> for any T around the DelayedExecutor from the delayedExecutorProvider
 * field, which must be set before get().
 */
package com.k2.domain.features.sync.outbox.undo;

import com.k2.domain.features.threading.DelayedExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UndoManager_Factory<T> implements Factory<UndoManager<T>> {
  public Provider<DelayedExecutor> delayedExecutorProvider;

  @Override
  public UndoManager<T> get() {
    return new UndoManager<>(delayedExecutorProvider.get());
  }
}
