/*
 * Gson-mapped record for an app or form entry, where SerializedName maps most properties to
 * capitalised JSON keys. ParentFolderName and errorState have no annotation, so Gson matches them
 * by their property names.
 */
package com.k2.domain.data

import com.google.gson.annotations.SerializedName

data class AppFormDto(
    @SerializedName("Id") var id: String,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("DisplayName") var displayName: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Url") var url: String? = null,
    @SerializedName("IsApplication") var isApplication: Boolean = false,
    @SerializedName("IsOffline") val isOffline: Boolean = false,
    var ParentFolderName: String? = null,
    @SerializedName("CategoryPath") var categoryPath: String? = null,
    var errorState: String? = null
)
