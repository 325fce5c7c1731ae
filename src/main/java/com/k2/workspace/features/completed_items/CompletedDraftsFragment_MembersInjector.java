/*
 * Static setters that assign a CompletedDraftsFragment's component, undo manager and date builder
 * fields. Each sets one field by plain assignment with no null check, so calls can come in any
 * order.
 */
package com.k2.workspace.features.completed_items;

import com.k2.domain.data.CompletedItemDto;
import com.k2.domain.features.completed_items.CompletedItemsComponent;
import com.k2.domain.features.sync.outbox.undo.UndoManager;
import com.k2.workspace.features.common.DateBuilder;

import dagger.MembersInjector;

import java.util.List;

public final class CompletedDraftsFragment_MembersInjector {
  public static void injectCompletedItemsComponent(CompletedDraftsFragment fragment, CompletedItemsComponent completedItemsComponent) {
    fragment.component = completedItemsComponent;
  }

  /**
   * The undo manager is typed on a list of CompletedItemDto, so the fragment's field must accept
   * that generic type.
   */
  public static void injectUndoManager(CompletedDraftsFragment fragment, UndoManager<List<CompletedItemDto>> undoManager) {
    fragment.undoManager = undoManager;
  }

  public static void injectDateBuilder(CompletedDraftsFragment fragment, DateBuilder dateBuilder) {
    fragment.dateBuilder = dateBuilder;
  }
}
