/*
 * Adapts ApplicationModule.provideActivityResultHandler to Dagger's Factory interface. create()
 * wraps a module instance, and get() delegates to the static provideActivityResultHandler. That
 * method calls the module and passes the result through checkNotNullFromProvides.
 */
package com.k2.workspace.injection;

import com.k2.workspace.features.common.ActivityResultHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ApplicationModule_ProvideActivityResultHandlerFactory implements Factory<ActivityResultHandler> {
  public final ApplicationModule module;

  public ApplicationModule_ProvideActivityResultHandlerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ActivityResultHandler get() {
    return provideActivityResultHandler(module);
  }

  public static ApplicationModule_ProvideActivityResultHandlerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideActivityResultHandlerFactory(module);
  }

  public static ActivityResultHandler provideActivityResultHandler(ApplicationModule instance) {
    // checkNotNullFromProvides throws when the module method returns null, so get() never hands
    // out a null handler.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityResultHandler());
  }
}
