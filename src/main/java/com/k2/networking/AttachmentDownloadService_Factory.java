/*
 * Builds an AttachmentDownloadService on each get() from a cookie interactor, request exception
 * extractor, user session repository and logger. The class has no constructor, so all four public
 * provider fields must be assigned before get() runs, or it throws NullPointerException.
 */
package com.k2.networking;

import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.user_session.UserSessionRepository;
import com.k2.domain.other.utils.cookies.CookieInteractor;
import com.k2.networking.error.RequestExceptionExtractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AttachmentDownloadService_Factory implements Factory<AttachmentDownloadService> {
  public Provider<CookieInteractor> cookieInteractorProvider;

  public Provider<RequestExceptionExtractor> requestExceptionExtractorProvider;

  public Provider<UserSessionRepository> userSessionRepositoryProvider;

  public Provider<Logger> loggerProvider;

  @Override
  public AttachmentDownloadService get() {
    // Every call asks each provider again and returns a new service, so whether services share
    // dependencies depends on the providers.
    return new AttachmentDownloadService(
        cookieInteractorProvider.get(),
        requestExceptionExtractorProvider.get(),
        userSessionRepositoryProvider.get(),
        loggerProvider.get());
  }
}
