/*
 * Declares storage for a list of SecurityProvidersDto entries that can be replaced, read back and
 * cleared.
 */
package com.k2.domain.features.server.security

import com.k2.domain.data.SecurityProvidersDto

interface SecurityProvidersDataRepository {

    fun setSecurityProviders(securityProviders: List<SecurityProvidersDto>)

    fun getSecurityProviders(): List<SecurityProvidersDto>

    fun clearSecurityProviders()

}
