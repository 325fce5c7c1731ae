/*
 * Presents a RetrofitK2WorkspaceApiRepository as the K2WorkspaceApiRepository that the graph asks
 * for. get() takes the repository from workspaceApiRepositoryProvider, passes it to
 * NetworkModule.provideK2WorkspaceApiRepository and returns the result after
 * Preconditions.checkNotNull, which throws a NullPointerException when the module returns null.
 * Building the factory through create() or the constructor only stores the two references.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.inbox.K2WorkspaceApiRepository;
import com.k2.networking.RetrofitK2WorkspaceApiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideWorkspaceApiRepositoryFactory implements Factory<K2WorkspaceApiRepository> {
  public final NetworkModule module;

  public final Provider<RetrofitK2WorkspaceApiRepository> workspaceApiRepositoryProvider;

  public NetworkModule_ProvideWorkspaceApiRepositoryFactory(
      NetworkModule module,
      Provider<RetrofitK2WorkspaceApiRepository> workspaceApiRepositoryProvider) {
    this.module = module;
    this.workspaceApiRepositoryProvider = workspaceApiRepositoryProvider;
  }

  public static K2WorkspaceApiRepository provideWorkspaceApiRepository(
      NetworkModule instance, RetrofitK2WorkspaceApiRepository workspaceApiRepository) {
    return Preconditions.checkNotNull(
        instance.provideK2WorkspaceApiRepository(workspaceApiRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetworkModule_ProvideWorkspaceApiRepositoryFactory create(
      NetworkModule module,
      Provider<RetrofitK2WorkspaceApiRepository> workspaceApiRepositoryProvider) {
    return new NetworkModule_ProvideWorkspaceApiRepositoryFactory(
        module, workspaceApiRepositoryProvider);
  }

  @Override
  public K2WorkspaceApiRepository get() {
    // Nothing is cached, so each call fetches a repository and calls the module again. An
    // exception from the provider stops the call before the module runs.
    return provideWorkspaceApiRepository(module, workspaceApiRepositoryProvider.get());
  }
}
