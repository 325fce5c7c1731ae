/*
 * Builds a DataSetupComponent by pulling a Suas Store and a DataSetupConsumer from two provider
 * fields, which must be assigned before get() is called.
 */
package com.k2.domain.features.datasetup;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class DataSetupComponent_Factory implements Factory<DataSetupComponent> {
  public Provider<Store> store;

  public Provider<DataSetupConsumer> consumer;

  @Override
  public DataSetupComponent get() {
    return new DataSetupComponent(store.get(), consumer.get());
  }
}
