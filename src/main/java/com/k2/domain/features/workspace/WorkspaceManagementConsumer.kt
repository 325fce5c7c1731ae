/*
 * Keeps the locally stored workspaces in step with the list fetched from the workspace API, and
 * caches the icons of their nav links. A fetch can block the caller through refreshWorkspaces, or
 * run on the background executor through the action from createRefreshAction. Either way the list
 * goes to saveWorkspaces, which escapes nav link URIs, removes stored workspaces missing from the
 * list, decides which ID is active, and saves the default workspace before the rest. The workspace
 * repository is the shared state that every step reads and rewrites.
 */
package com.k2.domain.features.workspace

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.features.inbox.K2WorkspaceApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.IconRepository
import com.k2.domain.features.user_session.WorkspaceRepository
import com.k2.domain.other.utils.IoUtils


import javax.inject.Inject

import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware

class WorkspaceManagementConsumer @Inject constructor(private val executor:          BackgroundExecutor,
                                                      private val apiRepository:     K2WorkspaceApiRepository,
                                                      private val workspaceRepository: WorkspaceRepository,
                                                      private val iconRepository:    IconRepository,
                                                      private val workspaceBuilder:  WorkspaceBuilder,
                                                      private val logger:            Logger)
{

  /**
   * Timeout passed to the API by createRefreshAction, whereas refreshWorkspaces passes either 120
   * or null.
   */
  private val timeout = 5L

  /**
   * Mutates dto in place: a non-null, non-empty nav link list gets the builder's menu items
   * appended, with sequence set to the list's current size (3 for three links), while null or
   * empty lists stay untouched.
   */
  private fun appendDefaultNavLinks(dto: WorkspaceDTO): WorkspaceDTO
  {
    val navLinks = dto.navLinks

    navLinks?.let { links ->
      if (links.size > 0) {
        links.addAll(workspaceBuilder.createMenuItems(sequence = links.size))
        dto.navLinks = links
      }
    }

    return dto
  }

  /// adds the built default workspace when no workspaces are stored
  private fun ensureDefaultWorkspace()
  {
    // Called only from the failure path of refreshWorkspaces, so a failed fetch still leaves at
    // least one stored workspace.
    if((workspaceRepository.getWorkspaces() as ArrayList<WorkspaceDTO>).isEmpty()) {
      workspaceRepository.addWorkspace(workspaceBuilder.buildWorkspace(true, true))
    }

  }

  private fun saveWorkspace(dto: WorkspaceDTO, immediateSave: Boolean, currentActive: String?)
  {
    // Active is recomputed for every saved DTO, so only a DTO whose ID equals currentActive ends
    // up active.
    dto.isActive = dto.ID == currentActive

    // A system workspace is not stored as received: a workspace built from its isDefault and
    // isActive flags is stored instead.
    if (dto.isSystem) {
      workspaceRepository.addWorkspace(workspaceBuilder.buildWorkspace(dto.isDefault, dto.isActive))
    } else {
      appendDefaultNavLinks(dto)
      workspaceRepository.addWorkspace(dto)

      // The workspace is stored before its icons are cached, and with immediateSave false the
      // download runs later on the executor against this same DTO.
      if (immediateSave) {
        cacheIcons(dto)
      } else {
        executor.execute { cacheIcons(dto) }
      }
    }
  }

  private fun removeStaleWorkspaces(workspaces: List<WorkspaceDTO>)
  {
    // An existing workspace is kept if any incoming workspace has its ID, and an existing system
    // workspace is kept whenever the list holds any system workspace, whatever the IDs.
    workspaceRepository.getWorkspaces().forEach { existingWorkspace ->
      var shouldRemove = true

      workspaces.forEach { w ->
        if(existingWorkspace.ID == w.ID || (existingWorkspace.isSystem && w.isSystem)) {
          shouldRemove = false
          // This ends only the current inner lambda call, so the scan goes on but shouldRemove
          // stays false.
          return@forEach
        }
      }

      if(shouldRemove) {
        workspaceRepository.removeWorkspace(existingWorkspace.ID)
      }
    }
  }

  fun saveWorkspaces(workspaces: List<WorkspaceDTO>?, immediateSave: Boolean)
  {
    // Returning before any removal means an empty list never wipes the stored workspaces.
    if ( workspaces == null || workspaces.isEmpty() ) {
      return
    }

    // Must run exactly once per incoming list and before saving, because escaping the same DTOs
    // again would double their underscores again.
    workspaces.forEach { encodeNativeUris(it) }
    removeStaleWorkspaces(workspaces)

    // The list must contain a default workspace, since first throws NoSuchElementException
    // otherwise.
    val defaultWorkspace = workspaces.first { it.isDefault }

    val systemWorkspace = workspaces.firstOrNull { it.isSystem }
    // Read after stale removal, so an active workspace that is missing from the new list no longer
    // counts.
    val currentActiveWorkspace = workspaceRepository.getWorkspaces().firstOrNull { it.isActive }

    // Example: if the stored active ID is DEFAULT_K2_WORKSPACE_KEY and the list has a system
    // workspace S, S becomes active; with no system workspace the default's ID is used; any other
    // stored active ID carries over.
    val currentActive =  if (currentActiveWorkspace?.ID == "DEFAULT_K2_WORKSPACE_KEY" ) {
      systemWorkspace?.ID ?: defaultWorkspace.ID
    } else {
      currentActiveWorkspace?.ID ?: ""
    }

    // The default workspace is always saved on the calling thread with its icons cached inline,
    // while the other workspaces may be saved later on the executor.
    saveWorkspace(defaultWorkspace, true, currentActive)

    if(immediateSave) {
      saveNonDefaultWorkspaces(workspaces, true, currentActive)
    } else {
      executor.execute {
        saveNonDefaultWorkspaces(workspaces, false, currentActive)
      }
    }
  }

  private fun saveNonDefaultWorkspaces(workspaces: List<WorkspaceDTO>, immediateSave: Boolean, currentActive: String?)
  {
    workspaces.filter { !it.isDefault }.forEach { saveWorkspace(it, immediateSave, currentActive) }
  }

  fun refreshWorkspaces(shouldTimeout: Boolean, completion: ((success:Boolean) -> Unit)?)
  {
    // Blocks the calling thread for the API call.
    val targetTimeout = if(shouldTimeout) { 120L } else { null }

    when(val workspacesResult = apiRepository.getWorkspaces(targetTimeout)) {
      is Success -> {
        // Saves with immediateSave false, so completion may report true before the non-default
        // workspaces and icons are stored on the executor.
        saveWorkspaces(workspacesResult.value.Workspaces, false)
        logger.logInfo(
          DevLoggingStandard.networkRequests,
          String.format(DevLoggingStandard.workspacesRequest, DevLoggingStandard.succeeded)
        )

        completion?.invoke(true)
      }
      is Failure -> {
        // always ensure a default workspace after we've attempted refresh / failed
        ensureDefaultWorkspace()
        logger.logError(
          DevLoggingStandard.networkRequests,
          String.format(DevLoggingStandard.workspacesRequest, DevLoggingStandard.failed)
        )

        completion?.invoke(false)
      }
    }

  }

  fun createRefreshAction(): Action<*>
  {
    /// consume all thrown exceptions and redux the failure
    return AsyncMiddleware.create { dispatcher, _ ->
      if(dispatcher != null) {
        executor.execute {
          try {
            when (val result = apiRepository.getWorkspaces(timeout)) {
              is Success -> {
                saveWorkspaces(result.value.Workspaces, true)
                // Success is dispatched only after every workspace and icon has been handled,
                // since saveWorkspaces runs fully inline here.
                dispatcher.dispatch(WorkspaceMenuActions.RefreshWorkspacesSuccess)

                logger.logInfo(
                  DevLoggingStandard.networkRequests,
                  String.format(DevLoggingStandard.refreshWorkspaces, DevLoggingStandard.succeeded)
                )
              }
              is Failure -> {
                logger.logError(
                  DevLoggingStandard.networkRequests,
                  String.format(DevLoggingStandard.refreshWorkspaces, DevLoggingStandard.failed)
                )
                dispatcher.dispatch(WorkspaceMenuActions.RefreshWorkspacesError)
              }
            }
          } catch (ex: Exception) {
            /// if we have threading or some other issue, we'll get a RefreshWorkspacesError back as well.
            logger.logError(
              DevLoggingStandard.networkRequests,
              String.format(DevLoggingStandard.refreshWorkspaces, DevLoggingStandard.failed)
            )
            dispatcher.dispatch(WorkspaceMenuActions.RefreshWorkspacesError)
          }
        }
      }
    }
  }

  private fun encodeNativeUris(dto: WorkspaceDTO)
  {
    // the escaped value is only stored on the nav links
    escapeNativeUri(dto.nativeUri)

    // Example: a nav link URI a_b is stored as a__b.
    dto.navLinks?.forEach {
      it.nativeUri = escapeNativeUri(it.nativeUri)
    }
  }

  private fun cacheIcons(dto: WorkspaceDTO)
  {
    // Only visible links with an icon ID are considered, and links whose style is native (in any
    // case) are skipped, as are icons already in the repository.
    dto.navLinks?.filter { it.IsVisible && !it.iconID.isNullOrEmpty() }?.forEach { workspaceItem ->
      workspaceItem.iconID?.let { iconId ->
        val styleName = workspaceItem.styleName.toLowerCase()
        val styleNative = "native"

        if (styleName != styleNative) {
          val localIcon = iconRepository.findIcon(iconId)

          if (localIcon == null) {
            // A failed download is only logged, so the icon is tried again the next time this
            // workspace is saved.
            when (val result = apiRepository.downloadFile(iconId)) {
              is Success -> {
                val bytes = IoUtils.readBytes(result.value)
                iconRepository.saveIcon(iconId, bytes)
                logger.logInfo(
                  DevLoggingStandard.networkRequests,
                  String.format(DevLoggingStandard.downloadedWorkspaceIcon, iconId)
                )
              }
              is Failure -> {
                logger.logError(
                  DevLoggingStandard.networkRequests,
                  String.format(DevLoggingStandard.workspaceIconFailure, iconId)
                )
              }
            }
          }
        }
      }
    }
  }

}
