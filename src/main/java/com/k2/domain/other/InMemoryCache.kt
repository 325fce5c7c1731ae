/*
 * Process-wide singleton holding mutable flags and one nullable cached string; instance returns
 * the object itself.
 */
package com.k2.domain.other

object InMemoryCache {
    val instance: InMemoryCache get() = this

    /* WebForm */
    var cachedValue: String? = null
    var draftSaved: Boolean = false
    var isSyncing: Boolean = false
    var isReady: Boolean = false

    /* Debugging */
    var debug: Boolean = false

}
