/*
 * Creates an ImageAnnotationComponent on each get call, passing a Store, a Logger and a
 * DelayedExecutor from its providers. No constructor fills the public fields, so they must be
 * assigned before get. Otherwise get fails with a NullPointerException.
 */
package com.k2.domain.features.image_annotation;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.DelayedExecutor;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class ImageAnnotationComponent_Factory implements Factory<ImageAnnotationComponent> {
  public Provider<Store> store;

  public Provider<Logger> logger;

  public Provider<DelayedExecutor> delayedExecutor;

  @Override
  public ImageAnnotationComponent get() {
    return new ImageAnnotationComponent(store.get(), logger.get(), delayedExecutor.get());
  }
}
