/*
 * Validates a rename input and returns an UpdateDraftNameInputState action carrying the subtitle
 * text and whether the confirm button is enabled.
 */
package com.k2.domain.features.drafts

import com.k2.domain.other.utils.StringAtm
import javax.inject.Inject
import zendesk.suas.Action

class WorkspaceDraftNameManager @Inject constructor(
    private val draftsRepository: DraftsRepository,
    private val stringAtm: StringAtm
) : DraftNameManager {

    override fun renameDraft(input: String, draftId: String): Action<*> {
        val defaultSubTitleText = stringAtm.renameDraftSubtitle()

        return when {
            // isBlank also covers empty input; blank names disable the button and keep the default
            // subtitle.
            input.isEmpty() || input.isBlank() -> {
                DraftRenameActions.UpdateDraftNameInputState(defaultSubTitleText, false)
            }
            input.length > 256 -> {
                DraftRenameActions.UpdateDraftNameInputState(stringAtm.draftNameTooLong(), false)
            }
            // Trimmed input is compared with the trimmed custom names of all other drafts, so
            // keeping a draft's own name passes, and drafts without a custom name never clash.
            !draftsRepository.getDrafts(false).filter { it.id != draftId }
                .map { it.customDisplayName?.trim() }
                .contains(input.trim()) -> {
                DraftRenameActions.UpdateDraftNameInputState(defaultSubTitleText, true)
            }
            else -> {
                DraftRenameActions.UpdateDraftNameInputState(stringAtm.draftNameAlreadyExists(), false)
            }
        }
    }
}
