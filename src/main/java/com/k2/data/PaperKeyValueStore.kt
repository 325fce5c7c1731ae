/*
 * Keeps string values under string keys in a single named book, synchronising each get and put on
 * that book; writing an existing key overwrites it, and reading a missing key yields null.
 */
package com.k2.data

import com.k2.data.database.PaperDb
import com.k2.domain.other.KeyValueStore
import javax.inject.Inject

/**
 * A simple key value store, backed by PaperDb
 */
class PaperKeyValueStore @Inject constructor() : KeyValueStore {
    private val book = PaperDb.book("SimpleKeyValueStore")

    override fun getString(key: String): String? {
        synchronized(book) {
            return book.read(key, null)
        }
    }

    override fun putString(key: String, value: String) {
        synchronized(book) {
            book.write(key, value)
        }
    }
}
