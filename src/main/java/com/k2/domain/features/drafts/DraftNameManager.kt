/*
 * Declares the Suas action that renames the draft with the given id to the given name.
 */
package com.k2.domain.features.drafts

import zendesk.suas.Action

interface DraftNameManager {
  fun renameDraft(draftId: String, draftName: String): Action<*>
}
