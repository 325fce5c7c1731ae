/*
 * Lists the three values a draft listener state can take.
 */
package com.k2.workspace.features.drafts

enum class DraftListenerState {
    CLICKED,
    SELECTED,
    SWIPED
}
