/*
 * Carries one configuration entry as nullable strings, each defaulting to empty rather than null.
 */
package com.k2.domain.data

data class WorkspaceConfigurationDto(
    val ID: String? = "",
    val TypeID: String? = "",
    val WorkspaceID: String? = "",
    val UserFQN: String? = "",
    val Config: String? = "",
    val Value: String? = ""
)
