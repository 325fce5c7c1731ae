/*
 * Saves, loads, renames, lists, deletes and finds drafts through the app's screens. saveDraft
 * plays the form page's side of a save: once the app evaluates the page's saveDraft JavaScript, it
 * answers with JSON holding the draft's fields and id, and a new form then asks for a name.
 * nameDraft drives that name dialog and select long-presses a drafts row into selection mode. The
 * first test covers a task's draft and a new form's draft through the form and the drafts list;
 * the second deletes a draft in its form and follows it into Completed items.
 */
package com.k2.workspace.features.drafts

import android.view.View
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.k2.StubServer
import com.k2.data.PaperKeyValueStore
import com.k2.workspace.AppDriver
import com.k2.workspace.AppDriver.close
import com.k2.workspace.AppDriver.find
import com.k2.workspace.AppDriver.signIn
import com.k2.workspace.AppDriver.texts
import com.k2.workspace.AppDriver.waitFor
import com.k2.workspace.OfflineDriver.Page
import com.k2.workspace.OfflineDriver.drawer
import com.k2.workspace.OfflineDriver.openForm
import com.k2.workspace.OfflineDriver.openTask
import com.k2.workspace.OfflineDriver.search
import com.k2.workspace.OfflineDriver.tap
import com.k2.workspace.R
import com.k2.workspace.features.forms.taskform.TaskFormActivity
import com.k2.workspace.features.inbox.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Drafts saved, renamed and deleted in a form, the drafts list and the completed items, from the start against stubs/server. */
@RunWith(RobolectricTestRunner::class)
class DraftJobsTest {
    /**
     * The list row text of the task's draft in the drafts and completed lists.
     */
    private val row = "Manager Approval"

    @After
    fun uninstall() = AppDriver.uninstall()

    /** Alice changes a form's page and saves it as a draft: the page hands its data over as its bridge does; a new form's draft asks for a name. */
    private fun saveDraft(opened: Pair<TaskFormActivity, Page>, id: String, name: String? = null): Pair<TaskFormActivity, Page> {
        val (form, page) = opened
        // The page is loaded before the save, so the save's JavaScript goes to a loaded page.
        page.load()
        shadowOf(form).clickMenuItem(R.id.action_save_draft)
        // The answer must wait until the app has asked the page for its draft through JavaScript
        // containing saveDraft.
        waitFor("the page asked for its draft") { shadowOf(page.view).lastEvaluatedJavascript?.contains("saveDraft") == true }
        // The id in this JSON is the draft id a later loaddraft request names, for example
        // draft-1.
        page.answer("{\"Employee\":\"Alice Adams\",\"Days\":\"4\",\"Reason\":\"Family visit\",\"id\":\"$id\",\"errors\":[],\"allControlsSupportDrafts\":true}")
        // Only a new form's draft is named on save, so callers pass a name only for those.
        name?.let { nameDraft(it) }
        waitFor({ "the saved draft, not ${texts(form)}" }) { texts(form).any { it.startsWith("Saved at ") } }
        return opened
    }

    /** Names the draft in the open name dialog: a blank name is refused, then [name] is taken. */
    private fun nameDraft(name: String) {
        // Waits for the latest dialog to be a showing MaterialDialog with an input field; the
        // message lists the latest dialog's texts.
        waitFor({ "the name dialog, not ${ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) }}" }) { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.let { it.isShowing && it.inputEditText != null } == true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        val ok = dialog.getActionButton(DialogAction.POSITIVE)
        // Two spaces must disable the positive button, and a real name must enable it again before
        // the click.
        dialog.inputEditText!!.setText("  ")
        waitFor({ "a blank name refused, not ${texts(dialog.window!!.decorView)}" }) { !ok.isEnabled }
        dialog.inputEditText!!.setText(name)
        waitFor("the name taken") { ok.isEnabled }
        AppDriver.click(ok)
    }

    private fun select(main: MainActivity, text: String) {
        // Long-presses the first draft item that holds the text, which selects it and shows the
        // selection's menu.
        find(main.findViewById(R.id.drafts_list_rv)!!) { it.id == R.id.draft_list_item_view && texts(it).contains(text) }!!.performLongClick()
    }

    @Test
    fun aSavedDraftLoadsIntoItsPageIsRenamedListedDeletedWithUndoAndFound() = StubServer().use { server ->
        val main = signIn(server.baseUrl)
        val (form, page) = saveDraft(openTask(main, "Approve leave"), "draft-1")
        // The page asks the device for draft-1 with correlation id c7; the app must answer by
        // evaluating runtimeLoadDraft carrying c7 and the saved Days value 4.
        page.request("https://device.loaddraft/?correlationId=c7&draftId=draft-1")
        waitFor({ "the draft's data sent to the page, not ${shadowOf(page.view).lastEvaluatedJavascript}" }) {
            shadowOf(page.view).lastEvaluatedJavascript.let { it.startsWith("runtimeLoadDraft(") && it.contains("\"correlationId\":\"c7\"") && it.contains("\"Days\":\"4\"") }
        }
        close(form)
        // a new form's draft is named when saved and renamed in its form (J27)
        drawer(main, "Forms")
        waitFor("the forms list") { texts(main.findViewById<View>(R.id.app_form_list_rv)!!).contains("Expense Claim") }
        tap(main.findViewById(R.id.app_form_list_rv)!!, "Expense Claim")
        // openForm returns the form opened by the tap above; its draft is saved under draft-2 and
        // named Taxi.
        val (claim, _) = saveDraft(openForm(), "draft-2", "Taxi")
        // The rename item is visible only once the draft is saved, so the test waits for it.
        waitFor("the form's rename") { claim.findViewById<androidx.appcompat.widget.Toolbar>(R.id.task_form_toolbar)!!.menu.findItem(R.id.action_rename_draft).isVisible }
        shadowOf(claim).clickMenuItem(R.id.action_rename_draft)
        nameDraft("Taxi claim")
        waitFor({ "the new name, not ${claim.supportActionBar?.title}" }) { claim.supportActionBar?.title == "Taxi claim" }
        close(claim)

        drawer(main, "Drafts")
        // The list must show the task's draft row, "Leave - Bob Brown", the renamed "Taxi claim"
        // and "Expense Claim" all at once.
        waitFor({ "the drafts in the list, not ${texts(main)}" }) { texts(main).containsAll(listOf(row, "Leave - Bob Brown", "Taxi claim", "Expense Claim")) }
        // and renamed from the list (J28)
        select(main, "Taxi claim")
        waitFor("the selection's rename") { main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.inbox_toolbar)!!.menu.findItem(R.id.action_rename_draft_list_item).isVisible }
        shadowOf(main).clickMenuItem(R.id.action_rename_draft_list_item)
        nameDraft("Airport taxi")
        waitFor({ "the renamed draft, not ${texts(main)}" }) { texts(main).contains("Airport taxi") && !texts(main).contains("Taxi claim") }
        select(main, row)
        waitFor("the selection's delete") { main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.inbox_toolbar)!!.menu.findItem(R.id.action_delete_list_item).isVisible }
        // Deleting removes the row and offers Undo, which brings the row back.
        shadowOf(main).clickMenuItem(R.id.action_delete_list_item)
        waitFor({ "the delete with its undo, not ${texts(main)}" }) { !texts(main).contains(row) && texts(main).contains("Undo") }
        AppDriver.click(main.window.decorView, "Undo")
        waitFor("the draft back") { texts(main).contains(row) }
        // "expense" does not match the task's draft, so its row disappears; "leave" brings it
        // back.
        search(main, "expense")
        waitFor("no search result") { !texts(main).contains(row) }
        search(main, "leave")
        waitFor("the search result") { texts(main).contains(row) }
    }

    @Test
    fun aDraftDeletedInTheFormEndsInCompletedItems() = StubServer().use { server ->
        // the completed items preview, whose settings row shows only for the vendor's demo servers
        PaperKeyValueStore().putString("CompletedDraftsPreviewFeature", "true")
        val main = signIn(server.baseUrl)
        val (form, _) = saveDraft(openTask(main, "Approve leave"), "draft-1")
        // Deleting the draft in its form shows Undo, and the drafts list is then empty.
        shadowOf(form).clickMenuItem(R.id.action_delete_draft)
        waitFor({ "the deleted draft's undo, not ${texts(form)}" }) { texts(form).contains("Undo") }
        close(form)
        drawer(main, "Drafts")
        waitFor("no drafts") { texts(main).contains("No drafts.") }

        drawer(main, "Completed")
        // The deleted draft must show in Completed with a text starting "Deleted on".
        waitFor({ "the deleted draft, not ${texts(main)}" }) { texts(main).contains(row) && texts(main).any { it.startsWith("Deleted on") } }
        find(main.findViewById(R.id.completed_items_rv)!!) { it.id == R.id.completed_items_item_holder }!!.performLongClick()
        waitFor("the selection's delete") { main.findViewById<androidx.appcompat.widget.Toolbar>(R.id.inbox_toolbar)!!.menu.findItem(R.id.action_delete_list_item).isVisible }
        shadowOf(main).clickMenuItem(R.id.action_delete_list_item)
        // Deleting from Completed shows "1 item discarded", and Undo brings the item back.
        waitFor({ "the item deleted, not ${texts(main)}" }) { !texts(main).contains(row) && texts(main).contains("1 item discarded") }
        AppDriver.click(main.window.decorView, "Undo")
        waitFor("the item back") { texts(main).contains(row) }
    }
}
