/*
 * Produces an OkhttpFormSyncHandler from a user session repository, request exception extractor
 * and cookie interactor. The providers are held in final fields set once by the constructor or
 * create(). get() resolves each provider and builds a new handler every time.
 */
package com.k2.networking;

import com.k2.domain.features.user_session.UserSessionRepository;
import com.k2.domain.other.utils.cookies.CookieInteractor;
import com.k2.networking.error.RequestExceptionExtractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OkhttpFormSyncHandler_Factory implements Factory<OkhttpFormSyncHandler> {
  /**
   * Final and set only in the constructor, so a factory can never swap its providers after
   * creation.
   */
  public final Provider<UserSessionRepository> userSessionRepositoryProvider;

  public final Provider<RequestExceptionExtractor> requestExceptionExtractorProvider;

  public final Provider<CookieInteractor> cookieInteractorProvider;

  public OkhttpFormSyncHandler_Factory(
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<RequestExceptionExtractor> requestExceptionExtractorProvider,
      Provider<CookieInteractor> cookieInteractorProvider) {
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
    this.requestExceptionExtractorProvider = requestExceptionExtractorProvider;
    this.cookieInteractorProvider = cookieInteractorProvider;
  }

  /**
   * Static creation path equivalent to the constructor, keeping the argument order session,
   * extractor, cookie.
   */
  public static OkhttpFormSyncHandler_Factory create(
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<RequestExceptionExtractor> requestExceptionExtractorProvider,
      Provider<CookieInteractor> cookieInteractorProvider) {
    return new OkhttpFormSyncHandler_Factory(
        userSessionRepositoryProvider,
        requestExceptionExtractorProvider,
        cookieInteractorProvider);
  }

  @Override
  public OkhttpFormSyncHandler get() {
    // The order must match the OkhttpFormSyncHandler constructor; the three dependencies have
    // distinct types, so a mismatch would not compile.
    return new OkhttpFormSyncHandler(
        userSessionRepositoryProvider.get(),
        requestExceptionExtractorProvider.get(),
        cookieInteractorProvider.get());
  }
}
