package com.k2.domain.data

/**
 * Every property has a default, so a no-argument constructor also exists; the nullable fields stay
 * null unless set, and the others start empty, zero or false.
 */
data class WorkspaceMenuItemDTO(var ID: String = "",
                                var Name: String = "",
                                var Sequence: Int = 0,
                                var IsVisible: Boolean = false,
                                var IconID: String? = null,
                                var TargetPath: String? = null,
                                var TargetTypeName: String? = null,
                                var StyleName: String = "",
                                var Type: String = "",
                                var NativeUri: String = "",
                                var Selected: Boolean = false,
                                var Count: Int = 0)
