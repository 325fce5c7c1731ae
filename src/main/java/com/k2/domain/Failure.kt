/*
 * Failure branch of Result carrying a reason, with Nothing as its success type.
 */
package com.k2.domain

data class Failure<out T>(val reason: T) : Result<Nothing, T>()
