/*
 * Caches security providers in a PaperDb book, one entry per provider keyed by its Id as a string,
 * and locks on the book for each access. Reading enumerates every key and falls back to an empty
 * list if anything throws.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.data.SecurityProvidersDto
import com.k2.domain.features.server.security.SecurityProvidersDataRepository
import javax.inject.Inject

class PaperSecurityProvidersRepository @Inject constructor() :
    SecurityProvidersDataRepository {
    private val book = PaperDb.book("PaperSecurityProvidersRepository")

    override fun setSecurityProviders(securityProviders: List<SecurityProvidersDto>) {
        synchronized(book) {
            securityProviders.forEach {
                // Providers are added or overwritten by Id but never removed here; entries missing
                // from the new list stay until clearSecurityProviders runs.
                book.write(it.Id.toString(), it)
            }
        }
    }

    override fun getSecurityProviders(): List<SecurityProvidersDto> {
        return try {
            synchronized(book) {
                book.allKeys.map { book.read<SecurityProvidersDto>(it) }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun clearSecurityProviders() {
        synchronized(book) {
            book.clear()
        }
    }
}
