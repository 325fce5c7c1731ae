/*
 * Contract for any type that exposes a single message string.
 */
package com.k2.domain

interface ResultMessage {
    val message: String
}
