/*
 * Supplies the HttpLoggingInterceptor that the OkHttp client factory consumes. get() takes a
 * K2Logger from loggerProvider, and the static helper passes it to
 * LoggedInNetworkModule.provideHttpLoggingInterceptor, throwing NullPointerException on a null
 * result.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.logging_analytics.K2Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggedInNetworkModule_ProvideOkhttpLoggerFactory implements Factory<HttpLoggingInterceptor> {
    public LoggedInNetworkModule module;

    public Provider<K2Logger> loggerProvider;

    public static HttpLoggingInterceptor provideHttpLoggingInterceptor(LoggedInNetworkModule instance, K2Logger logger) {
        return Preconditions.checkNotNull(instance.provideHttpLoggingInterceptor(logger), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * module and loggerProvider must be assigned before this runs; this class leaves them unset.
     */
    @Override
    public HttpLoggingInterceptor get() {
        return provideHttpLoggingInterceptor(this.module, this.loggerProvider.get());
    }
}
