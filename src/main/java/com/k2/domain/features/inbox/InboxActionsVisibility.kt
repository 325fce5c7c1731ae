/*
 * Flags for showing inbox sort and search controls; both default hidden.
 */
package com.k2.domain.features.inbox

data class InboxActionsVisibility(val sortVisible: Boolean = false,
                                  val searchVisible: Boolean = false)
