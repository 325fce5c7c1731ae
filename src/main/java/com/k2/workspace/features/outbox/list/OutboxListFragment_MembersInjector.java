/*
 * Fills the dependency fields of an OutboxListFragment that already exists. The constructor stores
 * five providers. injectMembers asks each provider for a value in a fixed order and hands that
 * value to the matching static setter, which writes it straight into the fragment's field. The
 * static setters can also be called alone to set a single field without any provider.
 */
package com.k2.workspace.features.outbox.list;

import com.k2.domain.features.sync.SyncItem;
import com.k2.domain.features.sync.SyncService;
import com.k2.domain.features.sync.outbox.OutboxListComponent;
import com.k2.domain.features.sync.outbox.undo.UndoManager;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.workspace.features.common.DateBuilder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OutboxListFragment_MembersInjector implements MembersInjector<OutboxListFragment> {
  private final Provider<SyncService> syncServiceProvider;

  private final Provider<OutboxListComponent> outboxListComponentProvider;

  private final Provider<UndoManager<SyncItem>> undoManagerProvider;

  private final Provider<DeviceDetailsManager> deviceDetailsManagerProvider;

  private final Provider<DateBuilder> dateBuilderProvider;

  public OutboxListFragment_MembersInjector(Provider<SyncService> syncServiceProvider,
      Provider<OutboxListComponent> outboxListComponentProvider,
      Provider<UndoManager<SyncItem>> undoManagerProvider,
      Provider<DeviceDetailsManager> deviceDetailsManagerProvider,
      Provider<DateBuilder> dateBuilderProvider) {
    this.syncServiceProvider = syncServiceProvider;
    this.outboxListComponentProvider = outboxListComponentProvider;
    this.undoManagerProvider = undoManagerProvider;
    this.deviceDetailsManagerProvider = deviceDetailsManagerProvider;
    this.dateBuilderProvider = dateBuilderProvider;
  }

  @Override
  public void injectMembers(OutboxListFragment instance) {
    // Each provider is queried once per call, in the order below. A null instance still gets past
    // the first provider lookup, then throws NullPointerException inside the first setter.
    injectSyncService(instance, syncServiceProvider.get());
    injectOutboxListComponent(instance, outboxListComponentProvider.get());
    injectUndoManager(instance, undoManagerProvider.get());
    injectDeviceDetailsManager(instance, deviceDetailsManagerProvider.get());
    injectDateBuilder(instance, dateBuilderProvider.get());
  }

  /**
   * This is a plain assignment with no null check, so passing null clears the field.
   */
  public static void injectSyncService(OutboxListFragment instance, SyncService syncService) {
    instance.syncService = syncService;
  }

  public static void injectOutboxListComponent(OutboxListFragment instance,
      OutboxListComponent outboxListComponent) {
    // The value lands in the fragment's field named component, not in one named after the method.
    instance.component = outboxListComponent;
  }

  public static void injectUndoManager(OutboxListFragment instance, UndoManager<SyncItem> undoManager) {
    instance.undoManager = undoManager;
  }

  public static void injectDeviceDetailsManager(OutboxListFragment instance,
      DeviceDetailsManager deviceDetailsManager) {
    instance.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectDateBuilder(OutboxListFragment instance, DateBuilder dateBuilder) {
    instance.dateBuilder = dateBuilder;
  }
}
