/*
 * Carries one security provider's numeric id, name and label.
 */
package com.k2.domain.data

data class SecurityProvidersDto(val Id: Int, val Name: String, val SecurityLabel: String)
