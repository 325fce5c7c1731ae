/*
 * Supplies the CookieInteractor by passing an XsrfCookieBroker from its provider to the module's
 * provideCookieInteractor, so code that asks for the interactor type gets whatever the module
 * builds from the broker. The module and provider are final and set once, through the constructor
 * or create().
 */
package com.k2.workspace.injection;

import com.k2.domain.other.utils.cookies.CookieInteractor;
import com.k2.workspace.features.cookies.XsrfCookieBroker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncModule_ProvideCookieInteractorFactory
    implements Factory<CookieInteractor> {
  public final SyncModule syncModule;
  public final Provider<XsrfCookieBroker> xsrfCookieBrokerProvider;

  public SyncModule_ProvideCookieInteractorFactory(
      SyncModule syncModule,
      Provider<XsrfCookieBroker> xsrfCookieBrokerProvider) {
    this.syncModule = syncModule;
    this.xsrfCookieBrokerProvider = xsrfCookieBrokerProvider;
  }

  @Override
  public CookieInteractor get() {
    // The broker is requested from the provider on every get(), so whether it is reused depends on
    // how that provider scopes it.
    return provideCookieInteractor(syncModule, xsrfCookieBrokerProvider.get());
  }

  public static SyncModule_ProvideCookieInteractorFactory create(
      SyncModule syncModule, Provider<XsrfCookieBroker> xsrfCookieBrokerProvider) {
    return new SyncModule_ProvideCookieInteractorFactory(
        syncModule, xsrfCookieBrokerProvider);
  }

  public static CookieInteractor provideCookieInteractor(
      SyncModule instance,
      XsrfCookieBroker xsrfCookieBroker) {
    return Preconditions.checkNotNull(
        instance.provideCookieInteractor(
                xsrfCookieBroker),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
