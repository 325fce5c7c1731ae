@file:JvmName("ShareCommandKt")

package com.k2.domain.features.sync.sync_commands

import com.k2.domain.data.ShareCollection
import com.k2.domain.data.UserDto

// Index of the entry whose shared user has the same display name as element, or -1
fun List<ShareCollection>?.indexOfSharedUser(element: UserDto): Int {
    // A null list yields -1; when display names repeat, the first match wins.
    this?.let {
        for ((index, item) in it.withIndex()) {
            if (element.displayName == item.sharedUser.displayName) {
                return index
            }
        }
    }
    return -1
}
