package com.k2.workspace.features.common

/**
 * A list row holder that binds one item of type T.
 */
interface ListViewBinder<T> {
    fun bind(data: T)
}
