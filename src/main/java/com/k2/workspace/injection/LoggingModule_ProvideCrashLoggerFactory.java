/*
 * Exposes LoggingModule.provideCrashLogger as a Factory for CrashLogger. The constructor, or
 * create(), stores the module and a K2FirebaseCrashLogger provider in final fields. Each get()
 * resolves a logger from that provider, passes it to the module method through the static helper,
 * and throws NullPointerException with the quoted message if the module returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.logging_analytics.CrashLogger;
import com.k2.workspace.features.logging_analytics.K2FirebaseCrashLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggingModule_ProvideCrashLoggerFactory implements Factory<CrashLogger> {
    public final LoggingModule module;

    public final Provider<K2FirebaseCrashLogger> loggerProvider;

    public LoggingModule_ProvideCrashLoggerFactory(LoggingModule module, Provider<K2FirebaseCrashLogger> loggerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public CrashLogger get() {
        return provideCrashLogger(this.module, this.loggerProvider.get());
    }

    /**
     * Static, so a caller holding a module and logger can use it directly; the logger argument
     * itself is not null-checked here.
     */
    public static CrashLogger provideCrashLogger(LoggingModule instance, K2FirebaseCrashLogger logger) {
        return Preconditions.checkNotNull(instance.provideCrashLogger(logger), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LoggingModule_ProvideCrashLoggerFactory create(LoggingModule module, Provider<K2FirebaseCrashLogger> loggerProvider) {
        return new LoggingModule_ProvideCrashLoggerFactory(module, loggerProvider);
    }
}
