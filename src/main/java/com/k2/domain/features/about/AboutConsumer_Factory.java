/*
 * Supplies a new AboutConsumer on each get() call. It pulls an item builder and a server settings
 * synchronizer from the two public provider fields, which must be set before use.
 */
package com.k2.domain.features.about;

import com.k2.domain.features.server.settings.ServerSettingsSynchronizer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutConsumer_Factory implements Factory<AboutConsumer> {
  public Provider<AboutItemBuilder> itemBuilder;

  public Provider<ServerSettingsSynchronizer> serverSettingsSynchronizer;

  @Override
  public AboutConsumer get() {
    return new AboutConsumer(itemBuilder.get(), serverSettingsSynchronizer.get());
  }
}
