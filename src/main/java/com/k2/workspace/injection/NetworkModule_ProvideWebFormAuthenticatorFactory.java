/*
 * Exposes an AndroidWebFormAuthenticator under the WebFormAuthenticator type. get() pulls the
 * concrete authenticator from its provider, passes it through
 * NetworkModule.provideWebFormAuthenticator and returns what comes back, throwing a
 * NullPointerException if that is null. The constructor and create() only record the module and
 * the provider, so no module method runs until get() or the static provideWebFormAuthenticator is
 * called.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.WebFormAuthenticator;
import com.k2.workspace.features.auth.AndroidWebFormAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideWebFormAuthenticatorFactory implements Factory<WebFormAuthenticator> {
  public final NetworkModule module;

  public final Provider<AndroidWebFormAuthenticator> webFormAuthenticatorProvider;

  public NetworkModule_ProvideWebFormAuthenticatorFactory(
      NetworkModule module, Provider<AndroidWebFormAuthenticator> webFormAuthenticatorProvider) {
    this.module = module;
    this.webFormAuthenticatorProvider = webFormAuthenticatorProvider;
  }

  public static WebFormAuthenticator provideWebFormAuthenticator(
      NetworkModule instance, AndroidWebFormAuthenticator webFormAuthenticator) {
    return Preconditions.checkNotNull(
        instance.provideWebFormAuthenticator(webFormAuthenticator),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideWebFormAuthenticatorFactory create(
      NetworkModule module, Provider<AndroidWebFormAuthenticator> webFormAuthenticatorProvider) {
    return new NetworkModule_ProvideWebFormAuthenticatorFactory(module, webFormAuthenticatorProvider);
  }

  @Override
  public WebFormAuthenticator get() {
    // The provider's get() is evaluated as an argument, before the module method is entered.
    return provideWebFormAuthenticator(module, webFormAuthenticatorProvider.get());
  }
}
