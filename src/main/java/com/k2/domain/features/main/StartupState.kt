/*
 * Startup states mostly match StartupActions one for one, and the deep-link cases repeat the same
 * nullable link and workspace, or the dialog's title and message.
 */
package com.k2.domain.features.main

import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO

sealed class StartupState {

    object None : StartupState()

    object RetrievedSettingsAndWorkspaces : StartupState()

    object GotDeepLinkRelatedData : StartupState()

    data class SelectWorkspaceLinkFromDeepLink(
            val navLinkToSelect: WorkspaceMenuItemDTO?,
            val workspaceWithLink: WorkspaceDTO?
    ) : StartupState()

    data class DisplayDeepLinkErrorDialog(
            val title: String,
            val message: String
    ) : StartupState()

    object DoneWithStartup : StartupState()
}
