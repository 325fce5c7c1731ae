/*
 * Declares a single fire-and-forget hook for running work.
 */
package com.k2.domain.features.threading

interface BackgroundExecutor {
    fun execute(block: () -> Unit)
}
