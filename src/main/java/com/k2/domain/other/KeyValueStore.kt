package com.k2.domain.other

/**
 * No remove operation exists, so callers clear a key by overwriting it, e.g. with an empty string.
 */
interface KeyValueStore {
    /**
     * This function get the value by a key as a string.
     * If value is not found, then null is returned.
     * */
    fun getString(key: String): String?

    /**
     * This function saves the value by a key as a string.
     * */
    fun putString(key: String, value: String)
}
