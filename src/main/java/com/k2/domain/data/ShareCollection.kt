package com.k2.domain.data

/**
 * sharedUser has no default and returns a non-null UserDto.
 */
interface ShareCollection {
	val sharedUser: UserDto
}
