/*
 * Failure reasons from the startup fetch; the consumer turns TimeOut into a retry prompt and
 * everything else into an error.
 */
package com.k2.domain.features.datasetup

sealed class FetchResult {
    class TimeOut: FetchResult() {
        companion object {
            val instance = TimeOut()
        }
    }
    class UnknownError: FetchResult() {
        companion object {
            val instance = UnknownError()
        }
    }
}
