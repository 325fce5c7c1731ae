/*
 * Holds a single mutable string value named offlineMode, shared app-wide.
 */
package com.k2.domain.features.common

object Constants {

    var offlineMode: String = "OfflineMode"

}
