/*
 * Sealed base for Success and Failure, covariant in both type parameters.
 */
package com.k2.domain

sealed class Result<out Success, out Failure>
