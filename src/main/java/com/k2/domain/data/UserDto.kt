package com.k2.domain.data

/**
 * Type of TaskDto.RedirectTo; all four fields are non-null and have no defaults.
 */
data class UserDto(
    val Fqn: String,
    val Email: String,
    val DisplayName: String,
    val Username: String,
)
