/*
 * Binds four domain interfaces to their implementations, so Dagger supplies the implementation
 * wherever the interface is injected, without a provider body.
 */
package com.k2.workspace.injection

import com.k2.domain.features.drafts.DraftNameManager
import com.k2.domain.features.drafts.WorkspaceDraftNameManager
import com.k2.domain.features.sync.DefaultSyncItemBuilder
import com.k2.domain.features.sync.SyncCommandPipeline
import com.k2.domain.features.sync.SyncItemBuilder
import com.k2.domain.features.sync.SyncService
import com.k2.domain.other.utils.PermissionChecker
import com.k2.workspace.features.utilities.AndroidPermissionChecker

import dagger.Binds
import dagger.Module

@Suppress("unused")
@Module
abstract class ServicesModule {
    @Binds
    abstract fun bindDraftNameManager(draftNameManager: WorkspaceDraftNameManager): DraftNameManager

    @Binds
    abstract fun bindSyncItemBuilder(syncItemBuilder: DefaultSyncItemBuilder): SyncItemBuilder

    @Binds
    abstract fun bindSyncService(syncCommandPipeline: SyncCommandPipeline): SyncService

    @Binds
    abstract fun bindPermissionChecker(permissionChecker: AndroidPermissionChecker): PermissionChecker
}
