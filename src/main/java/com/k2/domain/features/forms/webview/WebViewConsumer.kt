/*
 * Drives the save, rename, delete and resume flows for drafts of a web form, and decides whether a
 * form URL can be loaded, by returning Suas AsyncMiddleware actions that do their work on the
 * background executor and dispatch follow-up actions. Saving is a chain that shares three fields:
 * saveDraft records the draft id, pending draft and draftable object, and checkIfDraftNameRequired
 * or savePendingDraftData then read them. When the name prompt is confirmed, savePendingDraftData
 * writes the draft and its data and clears the fields; clearPendingDraftData clears them when
 * saving is abandoned.
 */
package com.k2.domain.features.forms.webview

import com.k2.domain.data.DraftDTO
import com.k2.domain.data.DraftDataDTO
import com.k2.domain.data.PendingDraftDTO
import com.k2.domain.features.completed_items.ItemCompletionManager
import com.k2.domain.features.completed_items.ItemCompletionReasons
import com.k2.domain.features.drafts.DraftNameManager
import com.k2.domain.features.drafts.DraftsDataRepository
import com.k2.domain.features.drafts.DraftsHelper
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.forms.app_form.AppFormRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.sync.SyncActionableObject
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.other.utils.StringAtm

import javax.inject.Inject

import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware

class WebViewConsumer @Inject constructor(
  private val executor: BackgroundExecutor,
  private val networkInfo: NetworkInfo,
  private val cachingRepository: CacheResponseRepository,
  private val draftsRepository: DraftsRepository,
  private val draftsDataRepository: DraftsDataRepository,
  private val appFormRepository: AppFormRepository,
  private val taskRepo: UserInboxRepository,
  private val stringAtm: StringAtm,
  private val logger: Logger,
  private val draftNameManager: DraftNameManager,
  private val itemCompletionManager: ItemCompletionManager
){

  /**
   * Set by saveDraft and savePendingDraftData; a blank value means the draft is new and may need a
   * name.
   */
  private var draftId: String? = null
  /**
   * Must be set by saveDraft before savePendingDraftData runs, which dereferences it with !!.
   */
  private var pendingDraft: PendingDraftDTO? = null
  /**
   * Resolved in saveDraft and copied onto the saved DraftDTO; it also decides isTaskDraft in
   * DraftSaved.
   */
  private var draftableObject : SyncActionableObject? = null
  
  fun checkIfDraftNameRequired(): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
    executor.execute {
      // Only a new form draft gets a name prompt; a new task draft, or any draft with an id, is
      // saved straight away without one.
      if (draftId.isNullOrBlank() && draftableObject is SyncActionableObject.Form) {
        val formDto = appFormRepository.findFormById((draftableObject as SyncActionableObject.Form).formDto.id)
        formDto?.let {
          val displayName = formDto.displayName
          // Names are trimmed and null names are dropped, so " Leave " counts as "Leave" when
          // checking for a clash.
          val currentDraftNames = draftsRepository.getDrafts(false).asSequence().map { it.customDisplayName?.trim() }.filterNotNull().toList()
          
          if (currentDraftNames.isEmpty() || !currentDraftNames.contains(displayName)){
            // With no clash the form's own display name is offered; a null display name is offered
            // as an empty string.
            dispatcher.dispatch(DraftActions.ConfirmSaveDraft(stringAtm.saveDraftTitle(),displayName?: "", isRename = false))
          } else {
            // Find the first "<name> (n)" that is not taken yet
            var increment = 1
            // Example: if "Leave" and "Leave (1)" are taken, the loop tries "Leave (1)" and then
            // "Leave (2)" and offers the second; setting newName to null ends the loop.
            var newName: String? = "$displayName ($increment)"
            while (newName != null) {
              if (!currentDraftNames.contains(newName.trim())) {
                dispatcher.dispatch(DraftActions.ConfirmSaveDraft(stringAtm.saveDraftTitle(), newName, isRename = false))
                newName = null
              } else {
                increment += 1
                newName = "$displayName ($increment)"
              }
            }
          }
        }
        
      }  else {
        dispatcher.dispatch(savePendingDraftData())
      }
    }
  }
  
  /**
   * Unlike most actions here, this runs on the dispatching thread without the executor.
   */
  fun resumeDraft(draft: DraftDTO): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
    itemCompletionManager.purgeDeletedDrafts(listOf(draft))
    val url = DraftsHelper.buildDraftUrl(draft)
    // The draft's linked object is cast to a task, and its serial number, or an empty string,
    // becomes the id passed to checkCanLoadUrl.
    val serialNumber = (draft.draftableObject as SyncActionableObject.Task).serialNumber()
    dispatcher.dispatch(checkCanLoadUrl(url, serialNumber ?: ""))
  }
  
  fun saveDraft(pendingDraft: PendingDraftDTO, formId: String, taskSerial: String, draftId: String?): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
    executor.execute {
      // The state is written inside the executor, so every later step of the save chain that runs
      // there sees it.
      this.draftId = draftId
      this.pendingDraft = pendingDraft
      draftableObject = resolveDraftableObject(formId, taskSerial)
      if (draftableObject != null) {
        // Uses the field just set, so a null or empty argument means a new draft.
        if (this.draftId.isNullOrEmpty()) {
          
          // A new draft is saved only when every control supports drafts; otherwise the user is
          // told and nothing is stored.
          if (pendingDraft.allControlsSupportDraft){
            dispatcher.dispatch(checkIfDraftNameRequired())
          } else {
            dispatcher.dispatch(DraftActions.NotifyNotAllControlsSupportDrafts)
          }
          
        } else {
          dispatcher.dispatch(savePendingDraftData(draftId = this.draftId))
        }
      } else {
        // No form or task could be found for the ids, so saving is reported as an error.
        dispatcher.dispatch(DraftActions.OnSaveDraftError(stringAtm.saveDraftErrorMessage(), false))
      }
    }
  }
  
  
  fun onRenameDraftPressed(draftId: String?): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
    val draftId = draftId
    
    executor.execute {
      // A null id dispatches nothing, and so does an id with no stored draft.
      if (draftId != null) {
        val draft = draftsRepository.findDraft(draftId)
        draft?.let {
          dispatcher.dispatch(DraftActions.DisplayDraftDialog(stringAtm.renameDraftTitle(), DraftsHelper.getDisplayName(draft),isRename = true))
        }
      }
    }
  }
  
  fun checkCanLoadUrl(formUri: String, id: String): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
    executor.execute {
      // An empty URI is reported and stops here, before any network or cache check.
      if (formUri.isEmpty()) {
        dispatcher.dispatch(WebViewActions.NoFormUrlAvailable)
        return@execute
      }
      
      // The cache is keyed by the URI without its draft id. Online always loads; offline loads
      // only if that URI is cached.
      if (!networkInfo.isOnline() && !cachingRepository.contains(DraftsHelper.stripDraftId(formUri))){
        var title = ""
        var startDate = ""
        var serialNumber: String? = null
        // The id is tried as a task serial first; only if no task matches is it tried as a form
        // id, and then only the title is filled.
        val taskDto = taskRepo.findTask(id)
        if (taskDto != null) {
          title = taskDto.title
          startDate = taskDto.startDate
          serialNumber = taskDto.serialNumber
        } else {
          appFormRepository.findFormById(id)?.let{
            title = it.displayName ?: ""
          }
        }
        dispatcher.dispatch(WebViewActions.IsOfflineAndNotCached(title, startDate, serialNumber))
      } else {
        dispatcher.dispatch(WebViewActions.LoadFormUri(formUri, id))
      }
    }
  }
  
  private fun resolveDraftableObject(formId: String?, taskSerial: String?): SyncActionableObject? {
    return try {
      // A non-empty formId wins: if that form is not found, taskSerial is not tried and null is
      // returned.
      if (!formId.isNullOrEmpty()) {
        appFormRepository.findFormById(formId)?.let {
          return SyncActionableObject.Form(it)
        }
      } else if (!taskSerial.isNullOrEmpty()) {
        taskRepo.findTask(taskSerial)?.let {
          return SyncActionableObject.Task(it)
        }
      }
      // Reached when no lookup returned an object; lookup exceptions log the same message and also
      // return null.
      logger.logError(DevLoggingStandard.draftsCategory, "Could not get DraftLinkObject. formId: $formId ... taskSerial: $taskSerial")
      null
    } catch (err: Exception) {
      logger.logError(DevLoggingStandard.draftsCategory, "Could not get DraftLinkObject. formId: $formId ... taskSerial: $taskSerial")
      null
    }
  }
  
  private fun resetDraftState(){
    this.draftId = null
    this.pendingDraft = null
    this.draftableObject = null
  }
  
  /**
   * Clears the shared save state after a save is abandoned, and logs that saving the pending draft
   * failed.
   */
  fun clearPendingDraftData(): Action<*> = AsyncMiddleware.create { _, _ ->
    executor.execute {
      resetDraftState()
      logger.logDebug(DevLoggingStandard.draftsCategory, DevLoggingStandard.savingPendingDraftFailed)
    }
  }
  
  fun onDeleteDraftTapped(draftId: String?, taskSerial: String?): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
    
    if (draftId != null) {
      executor.execute {
        val draftDto = draftsRepository.findDraft(draftId)
        draftDto?.let { draft ->
          // Log draft deletion
          logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftDeleted)
          
          // Handle completion based on whether it's a task draft or app draft
          if (!taskSerial.isNullOrEmpty()) {
            // TASK DRAFT
            
            // Mark draft as completed
            itemCompletionManager.completeDraft(draft, ItemCompletionReasons.DELETED)
            
            // Fetch the task object
            val taskDto = taskRepo.findTask(taskSerial)
            
            // Dispatch task draft deleted action
            dispatcher.dispatch(DraftActions.TaskDraftDeleted(draft, taskDto))
            
          } else {
            // APP DRAFT: Dispatch app draft deleted action
            dispatcher.dispatch(DraftActions.AppDraftDeleted(draft))
          }
        }
      }
    }
  }
  
  fun validateDraftName(
    input: String,
    draftId: String
  ): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
    
   dispatcher.dispatch(draftNameManager.renameDraft(input, draftId))
  }
  
  fun renameDraft(draftId: String, displayName: String): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
    executor.execute {
      val draft = draftsRepository.findDraft(draftId)
      draft?.let {
        // The draft is written only when the name changed, but DraftSaved is dispatched either
        // way, always with isTaskDraft false.
        if (displayName != it.customDisplayName) {
          it.customDisplayName = displayName
          draftsRepository.saveDraft(it)
        }
        dispatcher.dispatch(DraftActions.DraftSaved(it.modifiedDate, DraftsHelper.getDisplayName(it), false, it.id))
      }
    }
  }
  
  
  fun savePendingDraftData(draftName: String = "", draftId: String? = null): Action<*> = AsyncMiddleware.create { dispatcher, _ ->
    executor.execute {
      // Without an explicit id the pending draft's own id is used; pendingDraft must be non-null
      // here.
      this.draftId = draftId ?: pendingDraft!!.id
      
      dispatcher.dispatch(DraftActions.SavingPendingDraftAfterConfirmation)
  
      // An id with no stored draft gives a new DTO whose id is the pending draft's id, not the id
      // that was looked up.
      var draftDto = draftsRepository.findDraft(this.draftId!!)
      if (draftDto == null) {
        draftDto = DraftDTO().apply {
          id = pendingDraft!!.id
        }
      }
      
      draftDto.run {
        url = DraftsHelper.stripDraftId(pendingDraft!!.url)
        modifiedDate = pendingDraft!!.modifiedDate
        draftableObject = this@WebViewConsumer.draftableObject
        // An empty name keeps any existing custom name; a new name is trimmed before storing.
        if (draftName.isNotEmpty()) {
          customDisplayName = draftName.trim()
        }
      }
  
      // Save or update parent object
      draftsRepository.saveDraft(draftDto)
  
      // Store the draft data separately from the draft
      DraftDataDTO().apply {
        // The draft data is stored apart from the draft and linked through the draft's id, after
        // the draft itself is saved.
        this.draftId = draftDto.id
        draftData = pendingDraft!!.draftData
      }.run {
        draftsDataRepository.save(this)
      }
     // isTaskDraft reads the shared field, so this dispatch must come before resetDraftState.
     dispatcher.dispatch(DraftActions.DraftSaved(draftDto.modifiedDate, DraftsHelper.getDisplayName(draftDto), isTaskDraft = draftableObject is SyncActionableObject.Task, draftId = draftDto.id))
      logger.logInfo(DevLoggingStandard.draftsCategory, DevLoggingStandard.draftSaved)
      // Clearing the state lets the next saveDraft treat its draft as new unless an id is passed.
      resetDraftState()
    }
  }
  

}
