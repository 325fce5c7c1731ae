/*
 * Asynchronous scan contract that delivers the result string through the callback, not a return
 * value.
 */
package com.k2.domain.other.utils

interface BarcodeScanner {
    fun scan(onResult: (String) -> Unit)
}
