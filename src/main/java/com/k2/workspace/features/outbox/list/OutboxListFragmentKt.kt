package com.k2.workspace.features.outbox.list

// Compares the lists ignoring order and duplicates
internal fun <E> List<E>.areEquivalent(another: List<E>) =
    this.haveSameElements(another)

/**
 * Compares as sets using equals/hashCode: [1, 1, 2] and [2, 1] are equal.
 */
fun <E> List<E>.haveSameElements(another: List<E>) =
    this.toHashSet() == another.toHashSet()
