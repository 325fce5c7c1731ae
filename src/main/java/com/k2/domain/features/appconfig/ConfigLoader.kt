/*
 * Fetches a configuration value of the caller's chosen type by key, and may return null.
 */
package com.k2.domain.features.appconfig

interface ConfigLoader {
   fun <T> load(key: String): T?
}
