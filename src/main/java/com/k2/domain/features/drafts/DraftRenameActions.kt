/*
 * Holds the Suas actions for the draft rename input, one carrying the typed text with its draft id
 * and one carrying the subtitle and positive-button state derived from it.
 */
package com.k2.domain.features.drafts

import zendesk.suas.Action

class DraftRenameActions {
  data class DraftNameInputChanged(
      val input: String,
      val draftId: String
  ) : Action<Unit>(DraftNameInputChanged::class.java.toString())

  data class UpdateDraftNameInputState(
      val subTitleText: String,
      val positiveButtonEnabled: Boolean
  ) : Action<Unit>(UpdateDraftNameInputState::class.java.toString())
}
