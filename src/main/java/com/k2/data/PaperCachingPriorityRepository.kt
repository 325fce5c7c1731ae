/*
 * Keeps an ordered list of urls, each normalised by addAllUrlParameters, as a single entry under
 * storageKey. Every change reads the list, edits a mutable copy and writes the whole list back
 * under the lock. setPriority moves a url to the front and appendPriority moves it to the end,
 * each first removing an earlier copy, so [a, b, c] becomes [c, a, b] after setPriority(c).
 */
package com.k2.data

import com.k2.data.database.PaperBook
import com.k2.data.database.PaperDb
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.other.utils.addAllUrlParameters
import javax.inject.Inject

/**
 * Implementation of [CachingPriorityRepository] using a [PaperBook] object to store data on disk.
 */
internal class PaperCachingPriorityRepository @Inject constructor() : CachingPriorityRepository {
    private val storageKey = "PaperCachingPriorityRepository"
    private val book = PaperDb.book("PaperCachingPriorityRepository")

    override fun clearPriorities() {
        synchronized(book) {
            book.destroy()
        }
    }

    override fun removePriority(url: String) {
        synchronized(book) {
            val newUrl = url.addAllUrlParameters()
            val list = book.read(storageKey, emptyList<String>()).toMutableList().apply {
                // remove drops only the first occurrence. A url not in the list leaves it
                // unchanged, but the list is still written back.
                remove(newUrl)
            }
            book.write(storageKey, list)
        }
    }

    override fun getPriorities(): List<String> {
        synchronized(book) {
            // toList returns a new list, so callers cannot change the stored one.
            return book.read(storageKey, emptyList<String>()).toList()
        }
    }

    override fun appendPriority(url: String) {
        synchronized(book) {
            val newUrl = url.addAllUrlParameters()
            book.read(storageKey, emptyList<String>()).toMutableList().apply {
                if (contains(newUrl)) {
                    remove(newUrl)
                }
            }.let {
                it.add(newUrl)
                book.write(storageKey, it)
            }
        }
    }

    override fun setPriority(url: String) {
        synchronized(book) {
            val newUrl = url.addAllUrlParameters()
            book.read(storageKey, emptyList<String>()).toMutableList().apply {
                if (contains(newUrl)) {
                    remove(newUrl)
                }
            }.let {
                it.add(0, newUrl)
                book.write(storageKey, it)
            }
        }
    }
}
