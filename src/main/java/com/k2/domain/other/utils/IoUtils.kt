/*
 * Reads a stream fully into a byte array, then closes it even if reading throws; close errors are
 * swallowed.
 */
package com.k2.domain.other.utils

import java.io.InputStream

class IoUtils {
    companion object {
        fun readBytes(stream: InputStream): ByteArray {
            val fileContent = try {
                stream.readBytes()
            } finally {
                try {
                    stream.close()
                } catch (ignored: Exception) {}
            }
            return fileContent
        }
    }
}
