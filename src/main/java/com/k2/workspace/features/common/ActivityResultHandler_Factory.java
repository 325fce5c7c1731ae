/*
 * Builds an ActivityResultHandler for Dagger: get() calls the no-argument constructor, then takes
 * a LoginMainComponent from the provider and hands it to the members injector, which writes it
 * into the handler's loginComponent field.
 */
package com.k2.workspace.features.common;

import com.k2.domain.features.auth.login.LoginMainComponent;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ActivityResultHandler_Factory implements Factory<ActivityResultHandler> {
  /**
   * Must be assigned before get() runs, because no constructor sets it.
   */
  public Provider loginMainComponentProvider;

  @Override
  public ActivityResultHandler get() {
    ActivityResultHandler instance = newInstance();
    // The raw Provider result is cast, so a provider yielding another type fails here with
    // ClassCastException.
    ActivityResultHandler_MembersInjector.injectLoginMainComponent(instance, (LoginMainComponent) loginMainComponentProvider.get());
    return instance;
  }

  public static ActivityResultHandler newInstance() {
    return new ActivityResultHandler();
  }
}
