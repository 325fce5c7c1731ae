/*
 * Supplies FormSubmittedRequestHandler instances that receive the Suas Store, network info and the
 * key-value store. Each is fetched from its provider field on every get() call, so all three
 * fields must be set first.
 */
package com.k2.domain.features.forms.webform.request_handlers;

import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.utils.NetworkInfo;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class FormSubmittedRequestHandler_Factory implements Factory<FormSubmittedRequestHandler> {
  public Provider<Store> store;

  public Provider<NetworkInfo> networkInfo;

  public Provider<KeyValueStore> keyValueStore;

  @Override
  public FormSubmittedRequestHandler get() {
    return new FormSubmittedRequestHandler(store.get(), networkInfo.get(), keyValueStore.get());
  }
}
