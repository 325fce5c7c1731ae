/*
 * Supplies TimeoutLifecycleController instances from six providers: two executors, the user
 * session and timeout repositories, the store and an unseen task counter. The constructor and
 * create only keep the providers. get resolves all of them on every call and passes them to the
 * controller's constructor in that order. Because resolution happens per call, each controller
 * gets whatever its providers return at that moment. That can be a shared instance or a new one,
 * depending on the binding.
 */
package com.k2.domain.features.lifecycle;

import com.k2.domain.features.lifecycle.timeout.TimeoutRepository;
import com.k2.domain.features.push.UnseenTaskCounter;
import com.k2.domain.features.threading.BackgroundExecutor;
import com.k2.domain.features.threading.DelayedExecutor;
import com.k2.domain.features.user_session.UserSessionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import zendesk.suas.Store;

public final class TimeoutLifecycleController_Factory
    implements Factory<TimeoutLifecycleController> {
  public final Provider<DelayedExecutor> delayedExecutorProvider;

  public final Provider<BackgroundExecutor> backgroundExecutorProvider;

  public final Provider<UserSessionRepository> userSessionRepositoryProvider;

  public final Provider<TimeoutRepository> timeoutRepositoryProvider;

  public final Provider<Store> storeProvider;

  public final Provider<UnseenTaskCounter> unseenTaskCounterProvider;

  /**
   * Only assigns the six final fields; nothing is resolved here, so a misbound provider shows up
   * when get runs, not when the factory is built.
   */
  public TimeoutLifecycleController_Factory(
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<TimeoutRepository> timeoutRepositoryProvider,
      Provider<Store> storeProvider,
      Provider<UnseenTaskCounter> unseenTaskCounterProvider) {
    this.delayedExecutorProvider = delayedExecutorProvider;
    this.backgroundExecutorProvider = backgroundExecutorProvider;
    this.userSessionRepositoryProvider = userSessionRepositoryProvider;
    this.timeoutRepositoryProvider = timeoutRepositoryProvider;
    this.storeProvider = storeProvider;
    this.unseenTaskCounterProvider = unseenTaskCounterProvider;
  }

  /**
   * Resolves the providers left to right, from the delayed executor to the unseen task counter. An
   * exception from any provider ends the call, and no controller is returned.
   */
  @Override
  public TimeoutLifecycleController get() {
    return new TimeoutLifecycleController(
        delayedExecutorProvider.get(),
        backgroundExecutorProvider.get(),
        userSessionRepositoryProvider.get(),
        timeoutRepositoryProvider.get(),
        storeProvider.get(),
        unseenTaskCounterProvider.get());
  }

  /**
   * Static counterpart of the constructor that gives a new factory per call.
   */
  public static TimeoutLifecycleController_Factory create(
      Provider<DelayedExecutor> delayedExecutorProvider,
      Provider<BackgroundExecutor> backgroundExecutorProvider,
      Provider<UserSessionRepository> userSessionRepositoryProvider,
      Provider<TimeoutRepository> timeoutRepositoryProvider,
      Provider<Store> storeProvider,
      Provider<UnseenTaskCounter> unseenTaskCounterProvider) {
    return new TimeoutLifecycleController_Factory(
        delayedExecutorProvider,
        backgroundExecutorProvider,
        userSessionRepositoryProvider,
        timeoutRepositoryProvider,
        storeProvider,
        unseenTaskCounterProvider);
  }
}
