/*
 * Wraps a single server version string in a value-compared data class.
 */
package com.k2.domain.data

data class ProductVersions(val ServerVersion: String)
