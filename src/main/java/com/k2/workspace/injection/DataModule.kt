/*
 * Maps each domain repository interface, plus IconLoader, to its concrete class so that anything
 * requesting the interface receives that class. The @Binds methods are never called at run time.
 * Dagger reads their signatures at compile time, so each implementation needs its own binding,
 * such as an @Inject constructor, and any scope annotation on that class decides how long the
 * shared instance lives. Each interface can be bound only once in a graph that includes this
 * module, or Dagger reports a duplicate binding.
 */
package com.k2.workspace.injection

import com.k2.data.PaperCacheInfoRepository
import com.k2.data.PaperCacheResponseRepository
import com.k2.data.PaperCachingPriorityRepository
import com.k2.data.PaperCompletedItemRepository
import com.k2.data.PaperDraftsDataRepository
import com.k2.data.PaperDraftsRepository
import com.k2.data.PaperFormInfoRepository
import com.k2.data.PaperSecurityProvidersRepository
import com.k2.data.PaperServerFeaturesRepository
import com.k2.data.PaperSyncRepository
import com.k2.data.PaperTaskRepository
import com.k2.data.PaperUserRepository
import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.completed_items.CompletedItemRepository
import com.k2.domain.features.drafts.DraftsDataRepository
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.forms.form_info.FormOfflineAbleRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.server.features.ServerFeaturesRepository
import com.k2.domain.features.server.security.SecurityProvidersDataRepository
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.sync.user_actions.UserRepository
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.features.workspace.IconLoader
import com.k2.domain.features.workspace.WorkspaceIconLoader

import dagger.Binds
import dagger.Module

@Module
abstract class DataModule {

    /**
     * The parameter type is the implementation and the return type is the interface; swapping
     * them, or binding a type that does not implement the interface, fails at compile time.
     */
    @Binds
    internal abstract fun bindCacheInfoRepository(repository: PaperCacheInfoRepository): CacheInfoRepository

    @Binds
    internal abstract fun bindCachingPriorityRepository(repository: PaperCachingPriorityRepository): CachingPriorityRepository

    @Binds
    abstract fun bindCompletedItemRepository(repository: PaperCompletedItemRepository): CompletedItemRepository

    @Binds
    abstract fun bindDraftsDataRepository(repository: PaperDraftsDataRepository): DraftsDataRepository

    @Binds
    abstract fun bindDraftsRepository(repository: PaperDraftsRepository): DraftsRepository

    @Binds
    abstract fun bindFormOfflineAbleRepository(repository: PaperFormInfoRepository): FormOfflineAbleRepository

    @Binds
    abstract fun bindCacheResponseRepository(repository: PaperCacheResponseRepository): CacheResponseRepository

    @Binds
    abstract fun bindServerFeaturesRepository(repository: PaperServerFeaturesRepository): ServerFeaturesRepository

    @Binds
    abstract fun bindSecurityProvidersDataRepository(repository: PaperSecurityProvidersRepository): SecurityProvidersDataRepository

    @Binds
    abstract fun bindSyncRepository(repository: PaperSyncRepository): SyncRepository

    @Binds
    abstract fun bindUserRepository(repository: PaperUserRepository): UserRepository

    /**
     * Inbox data is served by the task repository, so UserInboxRepository and anything injecting
     * PaperTaskRepository directly share one object only if that class is scoped.
     */
    @Binds
    abstract fun bindUserInboxRepository(repository: PaperTaskRepository): UserInboxRepository

    @Binds
    abstract fun bindIconLoader(loader: WorkspaceIconLoader): IconLoader
}
