/*
 * Exposes an AndroidNetworkInfo under the NetworkInfo type. get() takes the AndroidNetworkInfo
 * from its provider, gives it to NetworkModule.provideNetworkInfo and returns the result once
 * Preconditions.checkNotNull has confirmed it is not null; otherwise a NullPointerException is
 * thrown. create() is a static shortcut for the constructor, which only stores the module and the
 * provider.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.utils.NetworkInfo;
import com.k2.workspace.features.utilities.AndroidNetworkInfo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideNetworkInfoFactory implements Factory<NetworkInfo> {
  public final NetworkModule module;

  public final Provider<AndroidNetworkInfo> androidNetworkInfoProvider;

  public NetworkModule_ProvideNetworkInfoFactory(
      NetworkModule module, Provider<AndroidNetworkInfo> androidNetworkInfoProvider) {
    this.module = module;
    this.androidNetworkInfoProvider = androidNetworkInfoProvider;
  }

  public static NetworkInfo provideNetworkInfo(
      NetworkModule instance, AndroidNetworkInfo androidNetworkInfo) {
    return Preconditions.checkNotNull(
        instance.provideNetworkInfo(androidNetworkInfo),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideNetworkInfoFactory create(
      NetworkModule module, Provider<AndroidNetworkInfo> androidNetworkInfoProvider) {
    return new NetworkModule_ProvideNetworkInfoFactory(module, androidNetworkInfoProvider);
  }

  @Override
  public NetworkInfo get() {
    // The provider runs first, so an exception from it skips the module call entirely.
    return provideNetworkInfo(module, androidNetworkInfoProvider.get());
  }
}
