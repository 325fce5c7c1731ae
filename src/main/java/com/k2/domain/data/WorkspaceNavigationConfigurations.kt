/*
 * Wraps an optional list of workspace configuration entries, which is null when absent.
 */
package com.k2.domain.data

data class WorkspaceNavigationConfigurations(
        val WorkspaceNavigationConfigurations: List<WorkspaceConfigurationDto>? = null
)
