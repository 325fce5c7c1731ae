/*
 * Holds a user identity mapped by Gson from capitalised JSON keys; TaskDto uses it as its redirect
 * target.
 */
package com.k2.domain.data

import com.google.gson.annotations.SerializedName

data class UserDto(
    @SerializedName("Fqn") val fqn: String,
    @SerializedName("Email") val email: String,
    @SerializedName("DisplayName") val displayName: String,
    @SerializedName("Username") val username: String,
)
