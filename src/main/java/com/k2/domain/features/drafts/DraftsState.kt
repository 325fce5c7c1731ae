/*
 * Holds the drafts screen state that DraftsReducer replaces through copy; every field has a
 * default.
 */
package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDTO

data class DraftsState(
    val currentState: DraftsCurrentState = DraftsCurrentState.None,
    val searchQuery: String? = null,
    val deletedDrafts: List<DraftDTO>? = null,
    val openOnUndo: Boolean = false
)
