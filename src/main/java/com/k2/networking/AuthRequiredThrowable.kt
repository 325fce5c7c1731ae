package com.k2.networking

/**
 * Returned as a Failure on a 403 or on a successful response reached through a prior response.
 */
class AuthRequiredThrowable : Throwable("Authentication Required")
