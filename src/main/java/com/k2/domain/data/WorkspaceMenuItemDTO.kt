/*
 * Holds one workspace menu entry as a mutable data class that Gson fills from JSON. Most JSON keys
 * are capitalized through @SerializedName.
 */
package com.k2.domain.data

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor. ID, IsVisible
 * and Count have no annotation, so Gson matches them by their own capitalized names. Only iconID,
 * targetPath and targetTypeName may be null.
 */
data class WorkspaceMenuItemDTO(var ID: String = "",
                                @SerializedName("Name") var name: String = "",
                                @SerializedName("Sequence") var sequence: Int = 0,
                                var IsVisible: Boolean = false,
                                @SerializedName("IconID") var iconID: String? = null,
                                @SerializedName("TargetPath") var targetPath: String? = null,
                                @SerializedName("TargetTypeName") var targetTypeName: String? = null,
                                @SerializedName("StyleName") var styleName: String = "",
                                @SerializedName("Type") var type: String = "",
                                @SerializedName("NativeUri") var nativeUri: String = "",
                                @SerializedName("Selected") var selected: Boolean = false,
                                var Count: Int = 0)
