/*
 * Reasons that ItemCompletionManager.completeDraft records with each completed item.
 */
package com.k2.domain.features.completed_items

enum class ItemCompletionReasons {
    DELETED,
    SUBMITTED,
    ACTIONED
}
