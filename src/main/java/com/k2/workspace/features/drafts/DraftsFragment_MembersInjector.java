/*
 * Static setters that fill a DraftsFragment's component, undo manager, device details manager,
 * event bus and date builder fields. They share no state and need no call order. Each one is a
 * single field write that overwrites any earlier value and does not check for null.
 */
package com.k2.workspace.features.drafts;

import com.k2.domain.data.DraftDTO;
import com.k2.domain.features.drafts.DraftsComponent;
import com.k2.domain.features.sync.outbox.undo.UndoManager;
import com.k2.domain.other.DeviceDetailsManager;
import com.k2.domain.other.events.EventBus;
import com.k2.workspace.features.common.DateBuilder;

import dagger.MembersInjector;

import java.util.List;

public final class DraftsFragment_MembersInjector {
  public static void injectDraftsComponent(DraftsFragment fragment, DraftsComponent draftsComponent) {
    fragment.component = draftsComponent;
  }

  /**
   * This undo manager works on a list of DraftDTO, while the completed-drafts setter takes one
   * over CompletedItemDto.
   */
  public static void injectUndoManager(DraftsFragment fragment, UndoManager<List<DraftDTO>> undoManager) {
    fragment.undoManager = undoManager;
  }

  public static void injectDeviceDetailsManager(DraftsFragment fragment, DeviceDetailsManager deviceDetailsManager) {
    fragment.deviceDetailsManager = deviceDetailsManager;
  }

  public static void injectEventBus(DraftsFragment fragment, EventBus eventBus) {
    fragment.eventBus = eventBus;
  }

  public static void injectDateBuilder(DraftsFragment fragment, DateBuilder dateBuilder) {
    fragment.dateBuilder = dateBuilder;
  }
}
