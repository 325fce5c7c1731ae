/*
 * Supplies the FirebaseAnalytics instance by handing an Android Context to
 * LoggingModule.provideFirebaseAnalytics. The constructor, or create(), fixes the module and the
 * context provider in final fields. Each get() resolves a Context first and then calls the static
 * helper, which throws NullPointerException with the quoted message if the module returns null.
 */
package com.k2.workspace.injection;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggingModule_ProvideFirebaseAnalyticsFactory implements Factory<FirebaseAnalytics> {
    public final LoggingModule module;

    public final Provider<Context> contextProvider;

    public LoggingModule_ProvideFirebaseAnalyticsFactory(LoggingModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public FirebaseAnalytics get() {
        return provideFirebaseAnalytics(this.module, this.contextProvider.get());
    }

    /**
     * Callable without a factory instance; the context is passed to the module unchecked, and only
     * the module's result is null-checked.
     */
    public static FirebaseAnalytics provideFirebaseAnalytics(LoggingModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideFirebaseAnalytics(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LoggingModule_ProvideFirebaseAnalyticsFactory create(LoggingModule module, Provider<Context> contextProvider) {
        return new LoggingModule_ProvideFirebaseAnalyticsFactory(module, contextProvider);
    }
}
