/*
 * Exposes LoggingModule.provideAnalytics as a Factory so the object graph can hand out Analytics.
 * The module and a K2FirebaseAnalytics provider are fixed in final fields by the constructor or by
 * create(). Each get() pulls an instance from the provider and passes it through the module
 * method, and the null check turns a null result into NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.logging_analytics.Analytics;
import com.k2.workspace.features.logging_analytics.K2FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggingModule_ProvideAnalyticsFactory implements Factory<Analytics> {
    public final LoggingModule module;

    public final Provider<K2FirebaseAnalytics> analyticsProvider;

    public LoggingModule_ProvideAnalyticsFactory(LoggingModule module, Provider<K2FirebaseAnalytics> analyticsProvider) {
        this.module = module;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Analytics get() {
        return provideAnalytics(this.module, this.analyticsProvider.get());
    }

    /**
     * Usable without a factory instance; the analytics argument reaches the module method
     * unchecked, and only the return value is tested for null.
     */
    public static Analytics provideAnalytics(LoggingModule instance, K2FirebaseAnalytics analytics) {
        return Preconditions.checkNotNull(instance.provideAnalytics(analytics), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LoggingModule_ProvideAnalyticsFactory create(LoggingModule module, Provider<K2FirebaseAnalytics> analyticsProvider) {
        return new LoggingModule_ProvideAnalyticsFactory(module, analyticsProvider);
    }
}
