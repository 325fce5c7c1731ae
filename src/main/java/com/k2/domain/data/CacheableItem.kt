/*
 * Interface whose defaults report an item as neither cacheable nor cached.
 */
package com.k2.domain.data

interface CacheableItem {
    fun isCacheAble(): Boolean = false
    fun isCached(): Boolean = false
}
