/*
 * Supplies InboxComponent instances for dependency injection by holding eight providers and
 * resolving them only when get is called. The constructor and the static create method take the
 * same eight providers in the same order and only store them. Each get call asks every provider
 * for a value again and passes the values straight to the InboxComponent constructor. So whether
 * two components share a store, executor or repository depends on how each provider is bound, not
 * on this factory. The fields are final, so one factory always wires the same set of providers.
 */
package com.k2.domain.features.inbox;

import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository;
import com.k2.domain.features.forms.webform.CacheResponseRepository;
import com.k2.domain.features.forms.webform.FormNameExtractor;
import com.k2.domain.features.logging_analytics.Logger;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.other.utils.dates.ListViewHeaderInjector;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class InboxComponent_Factory implements Factory<InboxComponent> {
  public final Provider<Store> storeProvider;

  public final Provider<InboxConsumer> consumerProvider;

  public final Provider<ListViewHeaderInjector> listViewHeaderInjectorProvider;

  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<CacheResponseRepository> cacheResponseRepositoryProvider;

  public final Provider<FormOfflineAbleRepository> formOfflineAbleRepositoryProvider;

  public final Provider<FormNameExtractor> formNameExtractorProvider;

  public final Provider<Logger> loggerProvider;

  /**
   * Keeps the providers without calling get on any of them, so building the factory creates none
   * of the dependencies; the parameter order must line up with create and with the InboxComponent
   * constructor used in get.
   */
  public InboxComponent_Factory(
      Provider<Store> storeProvider,
      Provider<InboxConsumer> consumerProvider,
      Provider<ListViewHeaderInjector> listViewHeaderInjectorProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<CacheResponseRepository> cacheResponseRepositoryProvider,
      Provider<FormOfflineAbleRepository> formOfflineAbleRepositoryProvider,
      Provider<FormNameExtractor> formNameExtractorProvider,
      Provider<Logger> loggerProvider) {
    this.storeProvider = storeProvider;
    this.consumerProvider = consumerProvider;
    this.listViewHeaderInjectorProvider = listViewHeaderInjectorProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.cacheResponseRepositoryProvider = cacheResponseRepositoryProvider;
    this.formOfflineAbleRepositoryProvider = formOfflineAbleRepositoryProvider;
    this.formNameExtractorProvider = formNameExtractorProvider;
    this.loggerProvider = loggerProvider;
  }

  /**
   * Java evaluates arguments left to right, so the providers are resolved from store to logger. If
   * one throws, the ones after it are not asked and no InboxComponent is built. The order of the
   * values here must match the InboxComponent constructor's parameters.
   */
  @Override
  public InboxComponent get() {
    return new InboxComponent(
        storeProvider.get(),
        consumerProvider.get(),
        listViewHeaderInjectorProvider.get(),
        backgroundExecutorProvider.get(),
        cacheResponseRepositoryProvider.get(),
        formOfflineAbleRepositoryProvider.get(),
        formNameExtractorProvider.get(),
        loggerProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor and returns a new factory on every
   * call. Nothing is cached, so two calls with the same providers give two separate factories.
   */
  public static InboxComponent_Factory create(
      Provider<Store> storeProvider,
      Provider<InboxConsumer> consumerProvider,
      Provider<ListViewHeaderInjector> listViewHeaderInjectorProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<CacheResponseRepository> cacheResponseRepositoryProvider,
      Provider<FormOfflineAbleRepository> formOfflineAbleRepositoryProvider,
      Provider<FormNameExtractor> formNameExtractorProvider,
      Provider<Logger> loggerProvider) {
    return new InboxComponent_Factory(
        storeProvider,
        consumerProvider,
        listViewHeaderInjectorProvider,
        backgroundExecutorProvider,
        cacheResponseRepositoryProvider,
        formOfflineAbleRepositoryProvider,
        formNameExtractorProvider,
        loggerProvider);
  }
}
