/*
 * Builds Suas async actions for the workspace menu, and each one does its work on the background
 * executor when the middleware runs it. Each action reads the workspace list from
 * WorkspaceRepository, may change the isActive flags and save the workspaces back with
 * addWorkspace, then dispatches a WorkspaceMenuActions result. The isActive flags in the
 * repository are the shared state: changeActiveWorkspace and loadDefaultWorkspace set them, and
 * loadWorkspaceHomeView and updateActiveWorkspaceMenuItems read them. Nav link counts and
 * visibility come from the inbox, outbox and drafts repositories, the server feature flags and the
 * key-value store.
 */
package com.k2.domain.features.workspace

import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.server.features.ServerFeaturesRepository
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.features.user_session.WorkspaceRepository
import com.k2.domain.other.KeyValueStore

import javax.inject.Inject

import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class WorkspaceConsumer @Inject constructor(
    private val executor: BackgroundExecutor,
    private val workspaceRepository: WorkspaceRepository,
    private val inboxRepository: UserInboxRepository,
    private val outboxRepository: SyncRepository,
    private val workspaceBuilder: WorkspaceBuilder,
    private val serverFeaturesRepository: ServerFeaturesRepository,
    private val draftsRepository: DraftsRepository,
    private val logger: Logger,
    private val keyValueStore: KeyValueStore
) {

    /**
     * Changes the workspace's nav links in place and returns the same instance. A null navLinks
     * list leaves the workspace unchanged, and links that match no branch keep their values.
     */
    private fun updateNavLinks(workspace: WorkspaceDTO): WorkspaceDTO {
        val isDraftsFeatureEnabled = serverFeaturesRepository.isDraftsEnabled()
        workspace.navLinks?.forEach { link ->
            when {
                // Matching lowercases the link's uri and checks its suffix, so "/Tasks" matches
                // too. Only the first matching branch runs.
                link.nativeUri.lowercase().endsWith(WorkspaceLinkFormatter.TASKS_URI) ->
                    link.Count = inboxRepository.size()
                link.nativeUri.lowercase().endsWith(WorkspaceLinkFormatter.OUTBOX_URI) ->
                    link.Count = outboxRepository.getItemCount()
                link.nativeUri.lowercase().endsWith(WorkspaceLinkFormatter.DRAFTS_URI) -> {
                    link.IsVisible = isDraftsFeatureEnabled
                    // When drafts are disabled, the link is hidden and its Count is not refreshed,
                    // so it keeps whatever value it already had.
                    if (!isDraftsFeatureEnabled) return@forEach
                    link.Count = draftsRepository.countDrafts()
                }
                link.nativeUri.lowercase() == WorkspaceLinkFormatter.COMPLETED_URI -> {
                    // A missing key gives false, and so does any value other than "true" in any
                    // letter case.
                    val isCompletedDraftsFeatureEnabled = keyValueStore.getString("CompletedDraftsPreviewFeature")?.toBoolean() ?: false
                    // The completed link shows only when both the drafts feature and this stored
                    // preview flag are on.
                    link.IsVisible = isDraftsFeatureEnabled && isCompletedDraftsFeatureEnabled
                }
            }
        }
        return workspace
    }

    fun loadAllWorkspacesForSwitcher(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                executor.execute {
                    val workspaces = workspaceRepository.getWorkspaces().sortedBy { it.name }
                    // With workspaces [A (default), B] and none active, A is marked active and
                    // isInitialLoad is true. If no workspace is the default, none is marked, but
                    // the flag is still true. This flag is changed in memory only, with no call to
                    // addWorkspace.
                    val isInitialLoad = workspaces.firstOrNull { it.isActive } == null
                    if (isInitialLoad) {
                        val defaultWorkspace = workspaces.firstOrNull { it.isDefault }
                        defaultWorkspace?.isActive = true
                    }
                    dispatcher.dispatch(WorkspaceMenuActions.OnWorkspacesLoaded(workspaces, isInitialLoad))
                }
            }
        })
    }

    fun changeActiveWorkspace(newActiveWorkspaceName: String): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                executor.execute {
                    var newActiveWorkspace: WorkspaceDTO? = null
                    workspaceRepository.getWorkspaces().forEach {
                        // Every workspace is rewritten and saved, so only workspaces whose name
                        // matches stay active. If several share the name, the last one becomes
                        // newActiveWorkspace.
                        it.isActive = it.name == newActiveWorkspaceName
                        if (it.isActive) {
                            newActiveWorkspace = it
                        }
                        workspaceRepository.addWorkspace(it)
                    }
                    // If no name matches, all workspaces are saved as inactive and nothing is
                    // dispatched or logged.
                    newActiveWorkspace?.let {
                        // Normalization runs after the loop has already passed this workspace to
                        // addWorkspace, and addWorkspace is not called again, so the normalized
                        // uri goes out with the dispatched action.
                        it.nativeUri = WorkspaceLinkFormatter.normalizeUri(it.nativeUri)
                        dispatcher.dispatch(WorkspaceMenuActions.OnActiveWorkspaceChanged(it))
                        logger.logInfo(DevLoggingStandard.workspace, String.format(DevLoggingStandard.activeWorkspaceChanged, it.name))
                    }
                }
            }
        })
    }

    fun loadDefaultWorkspace(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                executor.execute {
                    val workspaces = workspaceRepository.getWorkspaces()
                    val defaultWorkspace = workspaces.firstOrNull { it.isDefault } ?: run {
                        // A built workspace is saved here but is not in the workspaces list, so
                        // the loop below does not touch it.
                        val newWorkspace = workspaceBuilder.buildWorkspace(true, true)
                        workspaceRepository.addWorkspace(newWorkspace)
                        newWorkspace
                    }
                    workspaces.forEach {
                        // Activity is matched by ID, so every stored workspace except the default
                        // is saved as inactive.
                        it.isActive = it.ID == defaultWorkspace.ID
                        workspaceRepository.addWorkspace(it)
                    }
                    dispatcher.dispatch(WorkspaceMenuActions.DefaultWorkspaceLoaded(defaultWorkspace))
                }
            }
        })
    }

    fun loadWorkspaceHomeView(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                executor.execute {
                    // If no workspace is active, nothing is dispatched.
                    workspaceRepository.getWorkspaces().firstOrNull { it.isActive }?.let {
                        dispatcher.dispatch(WorkspaceMenuActions.LoadWorkspaceDefaultView(it))
                    }
                }
            }
        })
    }

    fun updateActiveWorkspaceMenuItems(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                executor.execute {
                    workspaceRepository.getWorkspaces().firstOrNull { it.isActive }?.let {
                        // Runs on the executor because it queries several repositories for counts
                        // before the links are dispatched.
                        updateNavLinks(it)
                        dispatcher.dispatch(WorkspaceMenuActions.UpdateWorkspaceNavLinks(it))
                    }
                }
            }
        })
    }
}
