/*
 * Builds the sync pipeline, a list of CommandInvoker<SyncItem>, by taking a task, a form and a
 * form-submit invoker from three providers and passing them to the module's
 * provideCommandInvokerList. The module and providers are final and fixed when the factory is
 * built, through the constructor or create(). Every get() asks each provider again and calls the
 * module again. The static method lets callers skip the providers when they already hold the
 * invokers.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.sync.SyncItem;
import com.k2.domain.features.sync.command_invoker.CommandInvoker;
import com.k2.domain.features.sync.command_invoker.FormCommandInvoker;
import com.k2.domain.features.sync.command_invoker.FormSubmitCommandInvoker;
import com.k2.domain.features.sync.command_invoker.TaskCommandInvoker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

import javax.inject.Provider;

public final class SyncModule_ProvideSyncPipelineFactory
    implements Factory<ArrayList<CommandInvoker<SyncItem>>> {
  public final SyncModule syncModule;

  public final Provider<TaskCommandInvoker> taskCommandInvokerProvider;

  public final Provider<FormCommandInvoker> formCommandInvokerProvider;

  public final Provider<FormSubmitCommandInvoker> formSubmitCommandInvokerProvider;

  public SyncModule_ProvideSyncPipelineFactory(
      SyncModule syncModule,
      Provider<TaskCommandInvoker> taskCommandInvokerProvider,
      Provider<FormCommandInvoker> formCommandInvokerProvider,
      Provider<FormSubmitCommandInvoker> formSubmitCommandInvokerProvider) {
    this.syncModule = syncModule;
    this.taskCommandInvokerProvider = taskCommandInvokerProvider;
    this.formCommandInvokerProvider = formCommandInvokerProvider;
    this.formSubmitCommandInvokerProvider = formSubmitCommandInvokerProvider;
  }

  @Override
  public ArrayList<CommandInvoker<SyncItem>> get() {
    // The providers are asked in argument order: task, then form, then form-submit. If one throws,
    // the later ones are not asked and no list is built.
    return provideSyncPipeline(syncModule, taskCommandInvokerProvider.get(),
        formCommandInvokerProvider.get(),
        formSubmitCommandInvokerProvider.get());
  }

  public static SyncModule_ProvideSyncPipelineFactory create(
      SyncModule syncModule,
      Provider<TaskCommandInvoker> taskCommandInvokerProvider,
      Provider<FormCommandInvoker> formCommandInvokerProvider,
      Provider<FormSubmitCommandInvoker> formSubmitCommandInvokerProvider) {
    return new SyncModule_ProvideSyncPipelineFactory(syncModule, taskCommandInvokerProvider,
        formCommandInvokerProvider, formSubmitCommandInvokerProvider);
  }

  public static ArrayList<CommandInvoker<SyncItem>> provideSyncPipeline(SyncModule instance,
      TaskCommandInvoker taskCommandInvoker,
      FormCommandInvoker formCommandInvoker,
      FormSubmitCommandInvoker formSubmitCommandInvoker) {
    // If the module returns null, this throws a NullPointerException carrying this message, so
    // whatever runs the pipeline never receives a null list.
    return Preconditions.checkNotNull(
        instance.provideCommandInvokerList(taskCommandInvoker,
            formCommandInvoker,
            formSubmitCommandInvoker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
