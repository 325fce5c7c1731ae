/*
 * Static setters that place a CachingStatusComponent, a KeyValueStore and an EventBus into the
 * same-named fields of a CachingStatusMiniView. Each method is independent and assigns its
 * argument directly, so the calls can come in any order, and a repeated call replaces the earlier
 * reference.
 */
package com.k2.workspace.features.lifecycle.caching;

import com.k2.domain.features.lifecycle.caching.CachingStatusComponent;
import com.k2.domain.other.KeyValueStore;
import com.k2.domain.other.events.EventBus;

import dagger.MembersInjector;

public final class CachingStatusMiniView_MembersInjector {
  public static void injectCachingStatusComponent(CachingStatusMiniView instance,
      CachingStatusComponent cachingStatusComponent) {
    instance.cachingStatusComponent = cachingStatusComponent;
  }

  public static void injectKeyValueStore(CachingStatusMiniView instance, KeyValueStore keyValueStore) {
    instance.keyValueStore = keyValueStore;
  }

  public static void injectEventBus(CachingStatusMiniView instance, EventBus eventBus) {
    instance.eventBus = eventBus;
  }
}
