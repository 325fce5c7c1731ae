/*
 * Supplies the OkHttpClient for the logged-in network graph. get() resolves a
 * UserSessionRepository and then an HttpLoggingInterceptor, following Java's left-to-right
 * argument order. The static helper passes both to LoggedInNetworkModule.provideOkHttpClient and
 * throws NullPointerException if that returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.user_session.UserSessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggedInNetworkModule_ProvideOkhttpFactory implements Factory<OkHttpClient> {
    public LoggedInNetworkModule module;

    public Provider<UserSessionRepository> repositoryProvider;

    public Provider<HttpLoggingInterceptor> interceptorProvider;

    public static OkHttpClient provideOkHttpClient(LoggedInNetworkModule instance, UserSessionRepository repository, HttpLoggingInterceptor interceptor) {
        return Preconditions.checkNotNull(instance.provideOkHttpClient(repository, interceptor), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * All three fields must be set before this call, since none of them is assigned in this class.
     */
    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(this.module, this.repositoryProvider.get(), this.interceptorProvider.get());
    }
}
