/*
 * Runs each block in a GlobalScope coroutine on the IO dispatcher and returns without waiting.
 */
package com.k2.domain.features.threading

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CoroutineExecutor @Inject constructor() : BackgroundExecutor {
    override fun execute(block: () -> Unit) {
        GlobalScope.launch(Dispatchers.IO) {
            block()
        }
    }
}
