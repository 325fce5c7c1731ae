package com.k2.domain.features.sync.command_invoker

/**
 * Outcome of one invoker on one sync item. Every case except NotHandled means this invoker acted
 * on the item.
 */
sealed class CommandInvokerResult {
    /** This command was not handled by this invoker*/
    object NotHandled : CommandInvokerResult()

    /** This command was processed and should be removed */
    object HandledShouldRemove: CommandInvokerResult()

    /** This command was processed and encountered some sort of error */
    object HandledWithError: CommandInvokerResult()

    /** This command was processed but is waiting for a result before being removed */
    object WaitingForResult : CommandInvokerResult()
}
