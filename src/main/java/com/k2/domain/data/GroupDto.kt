/*
 * Immutable record holding one group name.
 */
package com.k2.domain.data

data class GroupDto(val GroupName: String)
