/*
 * Pairs a user with an optional group and serves the user as sharedUser.
 */
package com.k2.domain.data

data class AssignedToCollectionDto(
    val User: UserDto,
    val Group: GroupDto? = null
) : ShareCollection {
    override val sharedUser get() = User
}
