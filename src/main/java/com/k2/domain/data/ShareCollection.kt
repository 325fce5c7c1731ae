package com.k2.domain.data

/**
 * getSharedUser has no default and returns a non-null UserDto.
 */
interface ShareCollection {
	fun getSharedUser(): UserDto
}
