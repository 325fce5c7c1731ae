/*
 * Exception that carries an integer status code, a message and a non-null cause.
 */
package com.k2.domain.other

class RequestException(val statusCode: Int, message: String, cause: Throwable) : Exception(message, cause)
