/*
 * Supplies the Retrofit instance for the logged-in network graph. get() resolves the OkHttpClient
 * before the UserSessionRepository, following argument order, and the static helper passes both to
 * LoggedInNetworkModule.provideRetrofit, throwing NullPointerException on a null result.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.user_session.UserSessionRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class LoggedInNetworkModule_ProvideRetrofitBuilderFactory implements Factory<Retrofit> {
    public LoggedInNetworkModule module;

    public Provider<OkHttpClient> clientProvider;

    public Provider<UserSessionRepository> repositoryProvider;

    public static Retrofit provideRetrofit(LoggedInNetworkModule instance, OkHttpClient client, UserSessionRepository repository) {
        return Preconditions.checkNotNull(instance.provideRetrofit(client, repository), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * module, clientProvider and repositoryProvider must all be assigned first; this class never
     * sets any of them.
     */
    @Override
    public Retrofit get() {
        return provideRetrofit(this.module, this.clientProvider.get(), this.repositoryProvider.get());
    }
}
