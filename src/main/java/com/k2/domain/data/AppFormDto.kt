package com.k2.domain.data

/**
 * Id has no default and must be given. IsOffline is a val, so copy() is needed to change it.
 */
data class AppFormDto(
    var Id: String,
    var Name: String? = null,
    var DisplayName: String? = null,
    var Description: String? = null,
    var Url: String? = null,
    var IsApplication: Boolean = false,
    val IsOffline: Boolean = false,
    var ParentFolderName: String? = null,
    var CategoryPath: String? = null,
    var errorState: String? = null
)
