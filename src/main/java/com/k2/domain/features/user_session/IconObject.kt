/*
 * Wraps an optional icon byte array and compares by array content, so equal bytes, or two nulls,
 * make equal objects.
 */
package com.k2.domain.features.user_session

data class IconObject(
    var icon: ByteArray?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IconObject

        if (icon != null) {
            if (other.icon == null) return false
            if (!icon.contentEquals(other.icon)) return false
        } else if (other.icon != null) return false

        return true
    }

    override fun hashCode(): Int {
        // Null hashes to 0, matching equals.
        return icon?.contentHashCode() ?: 0
    }
}
