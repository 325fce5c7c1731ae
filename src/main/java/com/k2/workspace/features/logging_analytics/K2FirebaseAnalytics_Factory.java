/*
 * Creates K2FirebaseAnalytics objects, each wrapping a FirebaseAnalytics instance taken from the
 * supplied provider.
 */
package com.k2.workspace.features.logging_analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class K2FirebaseAnalytics_Factory implements Factory<K2FirebaseAnalytics> {
  public final Provider<FirebaseAnalytics> analyticsProvider;

  public K2FirebaseAnalytics_Factory(Provider<FirebaseAnalytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public K2FirebaseAnalytics get() {
    // Every get() asks the provider again and makes a new wrapper, so whether the analytics
    // instance is shared depends on that provider.
    return new K2FirebaseAnalytics(analyticsProvider.get());
  }

  /**
   * Returns a fresh factory on each call, exactly as the constructor would.
   */
  public static K2FirebaseAnalytics_Factory create(Provider<FirebaseAnalytics> analyticsProvider) {
    return new K2FirebaseAnalytics_Factory(analyticsProvider);
  }
}
