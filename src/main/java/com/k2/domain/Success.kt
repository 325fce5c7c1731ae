/*
 * Success branch of Result holding a value, with Nothing as its failure type.
 */
package com.k2.domain

data class Success<T>(val value: T) : Result<T, Nothing>()
