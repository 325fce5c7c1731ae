/*
 * Creates a K2AuthService from a request exception extractor, a connection builder and a login
 * service. The fields have no constructor, so all three must be set before get(), or it throws
 * NullPointerException.
 */
package com.k2.networking;

import com.k2.domain.features.auth.LoginService;
import com.k2.networking.error.RequestExceptionExtractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class K2AuthService_Factory implements Factory<K2AuthService> {
  public Provider<RequestExceptionExtractor> requestExceptionExtractorProvider;

  public Provider<ConnectionBuilder> connectionBuilderProvider;

  public Provider<LoginService> loginServiceProvider;

  @Override
  public K2AuthService get() {
    return new K2AuthService(
        requestExceptionExtractorProvider.get(),
        connectionBuilderProvider.get(),
        loginServiceProvider.get());
  }
}
