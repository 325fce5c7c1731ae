/*
 * Results for the caching completion block; ExecuteJs carries script that the caller must run in
 * the page.
 */
package com.k2.domain.features.caching

sealed class CachingCompletionStates {
    object Success : CachingCompletionStates()
    object Failure : CachingCompletionStates()
    object FatalFailure : CachingCompletionStates()
    data class ExecuteJs(val jsToExecute: String) : CachingCompletionStates()
}
