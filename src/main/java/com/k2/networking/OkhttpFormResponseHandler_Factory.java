/*
 * Supplies a new OkhttpFormResponseHandler per get() from a user session repository, cookie
 * interactor, logger and network info. There is no constructor, so callers must fill all four
 * public fields before the first get().
 */
package com.k2.networking;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.user_session.UserSessionRepository;
import com.k2.domain.other.utils.NetworkInfo;
import com.k2.domain.other.utils.cookies.CookieInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OkhttpFormResponseHandler_Factory implements Factory<OkhttpFormResponseHandler> {
  public Provider<UserSessionRepository> userSessionRepositoryProvider;

  public Provider<CookieInteractor> cookieInteractorProvider;

  public Provider<Logger> loggerProvider;

  public Provider<NetworkInfo> networkInfoProvider;

  @Override
  public OkhttpFormResponseHandler get() {
    // The providers are resolved at call time rather than cached, so a later provider swap affects
    // only later handlers.
    return new OkhttpFormResponseHandler(
        userSessionRepositoryProvider.get(),
        cookieInteractorProvider.get(),
        loggerProvider.get(),
        networkInfoProvider.get());
  }
}
