/*
 * Declares the Suas actions for the drafts screen: loading and caching updates, taps, swipe and
 * menu deletion with confirm, cancel and undo restore, renaming, task drafts and search. Objects
 * are single payload-free instances, while data classes carry the ids, names, lists and flags each
 * event needs and compare by value. Every action's data type is Unit, so any payload lives in the
 * fields. Each passes a type string built from its own class, which the Suas store uses to tell
 * actions apart.
 */
package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDTO
import zendesk.suas.Action

class DraftsActions {

  /**
   * `Class.toString()` yields a string such as "class
   * com.k2.domain.features.drafts.DraftsActions$LoadDrafts", so the type stays unique per nested
   * class.
   */
  object LoadDrafts : Action<Unit>(LoadDrafts::class.java.toString())

  object BackPressed : Action<Unit>(BackPressed::class.java.toString())

  object UserRefreshed : Action<Unit>(UserRefreshed::class.java.toString())

  object ReceivedCachingUpdate : Action<Unit>(ReceivedCachingUpdate::class.java.toString())

  /** Drafts loaded event */
  data class DraftsLoaded(
      val drafts: List<DraftDTO>,
      val renameDraftEnabled: Boolean,
      val searchQuery: String? = null,
      val deletedDrafts: List<DraftDTO>? = null,
      val openOnUndo: Boolean = false
  ) : Action<Unit>(DraftsLoaded::class.java.toString())

  /** Drafts caching status updated event */
  data class DraftsCachingStatusUpdated(
      val drafts: List<DraftDTO>,
      val renameDraftEnabled: Boolean
  ) : Action<Unit>(DraftsCachingStatusUpdated::class.java.toString())

  data class DraftTapped(val draftId: String) : Action<Unit>(DraftTapped::class.java.toString())

  data class DraftSelected(val draftId: String) : Action<Unit>(DraftSelected::class.java.toString())

  /**
   * `openOnUndo` uses the same name as the `DraftsLoaded` field, which also defaults to false
   * there.
   */
  data class DraftSwipedForDeletion(val draftId: String, val openOnUndo: Boolean) :
      Action<Unit>(DraftSwipedForDeletion::class.java.toString())

  object DeleteDraftMenuTapped : Action<Unit>(DeleteDraftMenuTapped::class.java.toString())

  data class ConfirmDeleteSingleDraft(
      val draftName: String,
      val draftId: String,
      val customDialogTitle: String?
  ) : Action<Unit>(ConfirmDeleteSingleDraft::class.java.toString())

  data class ConfirmDeleteMultipleDraft(val numberOfDrafts: Int) :
      Action<Unit>(ConfirmDeleteMultipleDraft::class.java.toString())

  data class SingleDeleteConfirmed(val draftId: String) :
      Action<Unit>(SingleDeleteConfirmed::class.java.toString())

  object DeleteConfirmed : Action<Unit>(DeleteConfirmed::class.java.toString())

  object DeleteCancelled : Action<Unit>(DeleteCancelled::class.java.toString())

  /**
   * The error name defaults to null, so a plain tap omits it.
   */
  data class RenameDraftMenuTapped(val draftRenameErrorName: String? = null) :
      Action<Unit>(RenameDraftMenuTapped::class.java.toString())

  data class DisplayRenameDialog(val draftName: String, val draftId: String) :
      Action<Unit>(DisplayRenameDialog::class.java.toString())

  object RenameCancelled : Action<Unit>(RenameCancelled::class.java.toString())

  data class RenameCompleted(val draftName: String) :
      Action<Unit>(RenameCompleted::class.java.toString())

  data class TaskDraftTapped(val taskSerial: String) :
      Action<Unit>(TaskDraftTapped::class.java.toString())

  /**
   * Unlike its siblings, the type comes from `simpleName`, giving just "OnSearch" instead of the
   * "class …$OnSearch" form, so anything matching on it must use the same expression.
   */
  data class OnSearch(val searchQuery: String) :
      Action<Unit>(OnSearch::class.java.simpleName)

  object OnSearchClosed : Action<Unit>(OnSearchClosed::class.java.toString())

  /**
   * The deleted DTOs are carried whole, so they can be put back without reloading them, and
   * `shouldOpen` travels with them.
   */
  data class RestoreDrafts(val deletedDrafts: List<DraftDTO>, val shouldOpen: Boolean) :
      Action<Unit>(RestoreDrafts::class.java.toString())
}
