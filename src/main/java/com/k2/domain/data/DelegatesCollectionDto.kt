/*
 * Exposes UserDetail, unchanged, as the shared user of a ShareCollection.
 */
package com.k2.domain.data

data class DelegatesCollectionDto(
    val UserDetail: UserDto
): ShareCollection {
    override val sharedUser: UserDto
        get() = UserDetail
}
