/*
 * Singleton per-item caching states, usable directly as exhaustive when branches.
 */
package com.k2.domain.features.caching.overview

sealed class States {
    object None : States()
    object Downloaded : States()
    object Downloading : States()
    object CurrentlyProcessing : States()
}
