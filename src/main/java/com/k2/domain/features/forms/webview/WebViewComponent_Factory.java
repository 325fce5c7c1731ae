/*
 * Creates a WebViewComponent on each get call from the store, logger and consumer providers. All
 * three public fields start unset and must be assigned before get is called.
 */
package com.k2.domain.features.forms.webview;

import com.k2.domain.features.logging_analytics.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class WebViewComponent_Factory implements Factory<WebViewComponent> {
  public Provider<Store> store;

  public Provider<Logger> logger;

  public Provider<WebViewConsumer> consumer;

  @Override
  public WebViewComponent get() {
    return new WebViewComponent(store.get(), logger.get(), consumer.get());
  }
}
