package com.k2.workspace.features.common

/**
 * Declares no members, and T is not used by the interface itself.
 */
interface ListViewBinder<T>
