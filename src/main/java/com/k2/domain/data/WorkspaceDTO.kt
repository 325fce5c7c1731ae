/*
 * Describes one workspace and its navigation links, with Gson mapping capitalized JSON keys onto
 * mostly lower-camel properties.
 */
package com.k2.domain.data

import com.google.gson.annotations.SerializedName

/**
 * ID and IsVisible have no SerializedName, so Gson matches them by their own capitalized names.
 * isActive is also unannotated and matches only a key spelled isActive. Description, iconID and
 * navLinks default to null, and the other fields default to empty or false.
 */
data class WorkspaceDTO(
    var ID: String = "",
    @SerializedName("Name") var name: String = "",
    @SerializedName("Description") var description: String? = null,
    @SerializedName("IsDefault") var isDefault: Boolean = false,
    var IsVisible: Boolean = false,
    @SerializedName("IsSystem") var isSystem: Boolean = false,
    @SerializedName("IconID") var iconID: String? = null,
    @SerializedName("TargetPath") var targetPath: String = "",
    @SerializedName("TargetTypeName") var targetTypeName: String = "",
    @SerializedName("Type") var type: String = "",
    @SerializedName("NativeUri") var nativeUri: String = "",
    @SerializedName("NavLinks") var navLinks: ArrayList<WorkspaceMenuItemDTO>? = null,
    var isActive: Boolean = false
)
