/*
 * Binds FormSyncHandler to the result of the module's provideFormSyncHandler, given an
 * OkhttpFormSyncHandler from the provider. The module and provider are final fields set once, at
 * construction or through create(), and get() asks the provider again on every call.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.sync.FormSyncHandler;
import com.k2.networking.OkhttpFormSyncHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_ProvideFormSyncHandlerFactory implements Factory<FormSyncHandler> {
  public final SyncModule syncModule;

  public final Provider<OkhttpFormSyncHandler> okhttpFormSyncHandlerProvider;

  public SyncModule_ProvideFormSyncHandlerFactory(
      SyncModule syncModule,
      Provider<OkhttpFormSyncHandler> okhttpFormSyncHandlerProvider) {
    this.syncModule = syncModule;
    this.okhttpFormSyncHandlerProvider = okhttpFormSyncHandlerProvider;
  }

  @Override
  public FormSyncHandler get() {
    return provideFormSyncHandler(syncModule, okhttpFormSyncHandlerProvider.get());
  }

  public static SyncModule_ProvideFormSyncHandlerFactory create(
      SyncModule syncModule,
      Provider<OkhttpFormSyncHandler> okhttpFormSyncHandlerProvider) {
    return new SyncModule_ProvideFormSyncHandlerFactory(syncModule, okhttpFormSyncHandlerProvider);
  }

  public static FormSyncHandler provideFormSyncHandler(SyncModule instance,
      OkhttpFormSyncHandler okhttpFormSyncHandler) {
    // Being static, this lets callers that hold a module and a handler skip the provider; if the
    // module returns null, it throws a NullPointerException with this message instead of returning
    // null.
    return Preconditions.checkNotNull(instance.provideFormSyncHandler(okhttpFormSyncHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
