/*
 * Builds a RetrofitK2WorkspaceApiRepository from a connection builder, request exception extractor
 * and login service. These are fewer dependencies than RetrofitK2ApiRepository_Factory uses, with
 * no event bus or logger. The providers are fixed at construction and resolved anew on every
 * get().
 */
package com.k2.networking;

import com.k2.domain.features.auth.LoginService;
import com.k2.networking.error.RequestExceptionExtractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitK2WorkspaceApiRepository_Factory
    implements Factory<RetrofitK2WorkspaceApiRepository> {
  public final Provider<ConnectionBuilder> connectionBuilderProvider;

  public final Provider<RequestExceptionExtractor> requestExceptionExtractorProvider;

  public final Provider<LoginService> loginServiceProvider;

  public RetrofitK2WorkspaceApiRepository_Factory(
      Provider<ConnectionBuilder> connectionBuilderProvider,
      Provider<RequestExceptionExtractor> requestExceptionExtractorProvider,
      Provider<LoginService> loginServiceProvider) {
    this.connectionBuilderProvider = connectionBuilderProvider;
    this.requestExceptionExtractorProvider = requestExceptionExtractorProvider;
    this.loginServiceProvider = loginServiceProvider;
  }

  /**
   * Same as calling the constructor; it exists so the factory can be obtained through a static
   * method.
   */
  public static RetrofitK2WorkspaceApiRepository_Factory create(
      Provider<ConnectionBuilder> connectionBuilderProvider,
      Provider<RequestExceptionExtractor> requestExceptionExtractorProvider,
      Provider<LoginService> loginServiceProvider) {
    return new RetrofitK2WorkspaceApiRepository_Factory(
        connectionBuilderProvider, requestExceptionExtractorProvider, loginServiceProvider);
  }

  @Override
  public RetrofitK2WorkspaceApiRepository get() {
    // A fresh repository is returned per call, so callers that need one shared instance must cache
    // it themselves.
    return new RetrofitK2WorkspaceApiRepository(
        connectionBuilderProvider.get(),
        requestExceptionExtractorProvider.get(),
        loginServiceProvider.get());
  }
}
