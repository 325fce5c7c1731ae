/*
 * Supplies an AuthService by passing the K2AuthService from authServiceProvider to
 * NetworkModule.provideAuthService, and throws a NullPointerException if that returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.auth.login.AuthService;
import com.k2.networking.K2AuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideAuthApiFactory implements Factory<AuthService> {
  public NetworkModule module;

  public Provider<K2AuthService> authServiceProvider;

  public static AuthService provideAuthApi(NetworkModule instance, K2AuthService authService) {
    return Preconditions.checkNotNull(
        instance.provideAuthService(authService), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AuthService get() {
    // Both fields are read only when this runs, so each must hold a module or a provider by then.
    return provideAuthApi(module, authServiceProvider.get());
  }
}
