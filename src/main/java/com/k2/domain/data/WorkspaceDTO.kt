package com.k2.domain.data

/**
 * Most strings default to empty, but Description, IconID and NavLinks default to null and need
 * checks.
 */
data class WorkspaceDTO(
    var ID: String = "",
    var Name: String = "",
    var Description: String? = null,
    var IsDefault: Boolean = false,
    var IsVisible: Boolean = false,
    var IsSystem: Boolean = false,
    var IconID: String? = null,
    var TargetPath: String = "",
    var TargetTypeName: String = "",
    var Type: String = "",
    var NativeUri: String = "",
    var NavLinks: ArrayList<WorkspaceMenuItemDTO>? = null,
    var isActive: Boolean = false
)
