/*
 * Builds the K2TaskApi binding from a Retrofit instance: get() takes one from retrofitProvider,
 * and the static helper hands it to LoggedInNetworkModule.provideK2TaskApi. The helper throws
 * NullPointerException if that call returns null.
 */
package com.k2.workspace.injection;

import com.k2.networking.K2TaskApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class LoggedInNetworkModule_ProvideK2ApiFactory implements Factory<K2TaskApi> {
    public LoggedInNetworkModule module;

    public Provider<Retrofit> retrofitProvider;

    public static K2TaskApi provideK2Api(LoggedInNetworkModule instance, Retrofit retrofit) {
        return Preconditions.checkNotNull(instance.provideK2TaskApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * module and retrofitProvider must already be assigned; this class does not set them.
     */
    @Override
    public K2TaskApi get() {
        return provideK2Api(this.module, this.retrofitProvider.get());
    }
}
