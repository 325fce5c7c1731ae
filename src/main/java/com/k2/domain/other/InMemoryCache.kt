package com.k2.domain.other

/**
 * Process-wide mutable state held only in memory, so it is lost when the process ends.
 */
object InMemoryCache {

    /* WebForm */
    var cachedValue: String? = null
    var draftSaved: Boolean = false
    var syncing: Boolean = false
    var ready: Boolean = false

    /* Debugging */
    var debug: Boolean = false

}
