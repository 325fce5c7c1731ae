package com.k2.domain.features.sync.command_invoker

/**
 * This is responsible for processing/invoking a command
 */
interface CommandInvoker<T> {
    /**
     * Returns NotHandled when the item carries no command this invoker acts on.
     */
    fun invoke(item: T): CommandInvokerResult
}
