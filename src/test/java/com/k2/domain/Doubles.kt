/*
 * stub() builds a proxy for any interface with default answers. Each fake keeps its data in plain
 * collections, overrides only the members the tests use and delegates the rest to stub(). Inline
 * runs background work at once, and Delays holds delayed work until elapse, so a test decides when
 * time passes. store, task and signOutService assemble domain objects with fixed defaults.
 */
package com.k2.domain

// Hand-written stand-ins for the domain's edges (storage, server, threading, clock) used by the domain tests.

import com.k2.domain.data.DraftDTO
import com.k2.domain.data.DraftDataDTO
import com.k2.domain.data.ListViewItem
import com.k2.domain.data.TaskDto
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.drafts.DraftsDataRepository
import com.k2.domain.features.drafts.DraftsRepository
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.user_session.UserInboxRepository
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.features.workspace.configuration.WorkspaceConfigurationSynchronizer
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.SignOutDataService
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Reducer
import zendesk.suas.Store
import zendesk.suas.Suas

/** A collaborator the rule under test does not use: answers texts with the member's name, otherwise nothing. */
inline fun <reified T : Any> stub(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { self, m, args ->
    when (m.returnType) {
        // Texts answer with the member name, so a call to a String member named getTitle returns
        // "getTitle".
        String::class.java -> m.name
        // equals holds only for the same proxy instance; every other Boolean member answers false.
        java.lang.Boolean.TYPE -> m.name == "equals" && self === args[0]
        // Int and Long members, hashCode among them, answer zero; object returns and Unit members
        // get null.
        Integer.TYPE -> 0
        java.lang.Long.TYPE -> 0L
        else -> null
    }
} as T

/**
 * Builds a store from the given reducers with AsyncMiddleware, so asynchronous actions dispatched
 * in a test are handled.
 */
fun store(vararg reducers: Reducer<*>): Store = Suas.createStore(*reducers).withMiddleware(AsyncMiddleware()).build()

/**
 * task("7") gives a task with serial and name "7", priority -1, no due date or form url, status
 * Open and a fixed start time.
 */
fun task(serial: String, name: String = serial, priority: Int = -1, due: String? = null, formUrl: String? = null) =
    TaskDto(serial, "2020-01-06T10:00:00", name, "Process", null, null, due, formUrl, null, priority = priority,
        status = "Open", eventDescription = null, EventName = null)

/**
 * Everything but the login service is a stub, except the workspace configuration synchronizer,
 * which is built with Inline and its own Delays.
 */
fun signOutService(login: LoginService) = SignOutDataService(login, stub(), stub(), stub(), stub(), stub(), stub(), stub(), stub(),
    stub(), stub(), stub(), stub(), WorkspaceConfigurationSynchronizer(Inline, stub(), stub(), stub(), Delays(), stub()),
    stub(), stub(), stub(), stub(), stub())

/**
 * Headers give their title and items their serial number, so a header "Today" over task 7 gives
 * ["Today", "7"].
 */
fun List<ListViewItem>.labels() = map { if (it.isHeader) it.title else it.serialNumber() }

object Inline : BackgroundExecutor {
    override fun execute(block: () -> Unit) = block()
}

/** Runs delayed work only when the test lets the time pass. */
class Delays : DelayedExecutor {
    private val pending = mutableListOf<() -> Unit>()
    private var completion: () -> Unit = {}
    private var scheduled = false
    override fun setCompletion(completion: () -> Unit) { this.completion = completion }
    /**
     * Only marks the completion as due; the delay is ignored until elapse.
     */
    override fun schedule(delay: Long, timeUnit: TimeUnit) { scheduled = true }
    override fun cancel() { scheduled = false }
    /**
     * Delay and unit are ignored; the block waits in pending until elapse.
     */
    override fun executeDelayed(timeUnit: TimeUnit, delay: Long, block: () -> Unit) { pending += block }
    fun elapse() {
        // Blocks run in the order queued, and the loop checks the list again each time, so blocks
        // queued while running also run in this call.
        while (pending.isNotEmpty()) pending.removeAt(0)()
        // The completion runs at most once per schedule and after the pending blocks; cancel
        // before elapse skips it.
        if (scheduled) { scheduled = false; completion() }
    }
}

class MapStore : KeyValueStore {
    val values = mutableMapOf<String, String>()
    override fun getString(key: String) = values[key]
    override fun putString(key: String, value: String) { values[key] = value }
}

/** Keeps the session under the stored names the app's session repository uses. */
class FakeSession : UserSessionRepository by stub() {
    /**
     * Username and password are nullable because external sign-in without fed auth sets them to
     * null.
     */
    var server = ""; private var username: String? = ""; private var password: String? = ""; var tok = ""; var bearer: String? = ""
    var external = false; var signedIn = false; var fedAuth = false
    override fun setUseFedAuth(useFedAuth: Boolean) { fedAuth = useFedAuth }
    override fun usesFedAuth() = fedAuth
    override fun getPassword() = password
    override fun getServerUrl() = server
    override fun getBearerAuthUrl() = bearer ?: ""
    override fun getAccessToken() = tok
    /**
     * Premium exactly when a token is held, so credential and external sign-ins, which clear the
     * token, are not premium until setToken gives one.
     */
    override fun isPremium() = tok.isNotEmpty()
    override fun isLoggedIn() = signedIn
    override fun isLoggedInWithExternalAuth() = external
    override fun getUsername() = username
    override fun setToken(token: String) { tok = token }
    override fun setServerUrl(serverUrl: String) { server = serverUrl }
    override fun setBearerSession(accessToken: String, serverUrl: String, bearerAuthUrl: String?) {
        tok = accessToken; server = serverUrl; bearer = bearerAuthUrl; signedIn = true
    }
    override fun setCredentials(username: String, password: String) {
        this.username = username; this.password = password; tok = ""; bearer = ""; signedIn = true
    }
    override fun setLoggedInWithExternalAuth(serverUrl: String) {
        // With fed auth on, the stored credentials are kept.
        if (!fedAuth) { username = null; password = null }
        external = true; tok = ""; bearer = ""; signedIn = true
    }
    override fun clear() {
        username = ""; password = ""; tok = ""; bearer = ""; external = false; signedIn = false; fedAuth = false
    }
}

/** Newest first, as the app's queue hands its items out. */
class FakeQueue : SyncRepository by stub() {
    val saved = mutableListOf<SyncItem>()
    /**
     * Each read sorts a copy, newest actioned first; saved keeps insertion order.
     */
    override val items: List<SyncItem> get() = saved.sortedByDescending { it.actionedDateTime }.toMutableList()
    override fun containsItem(objectId: String) = saved.any { it.objectId == objectId }
    /**
     * Saving replaces any item with the same objectId, and the new one goes to the end of saved.
     */
    override fun saveItem(item: SyncItem) { saved.removeAll { it.objectId == item.objectId }; saved += item }
    override fun removeItem(item: SyncItem) { saved.removeAll { it.objectId == item.objectId } }
}

class FakeInbox : UserInboxRepository by stub() {
    val held = mutableListOf<TaskDto>()
    override fun addTasks(tasks: List<TaskDto>) { held.clear(); held += tasks }
    override fun findTask(serialNumber: String) = held.find { it.serialNumber == serialNumber }
    override fun getTasks(): List<TaskDto>? = held.toList()
    override fun removeTask(task: TaskDto) = removeTaskById(task.serialNumber)
    override fun removeTaskById(id: String) { held.removeAll { it.serialNumber == id } }
}

class FakeDraftData : DraftsDataRepository by stub() {
    val data = mutableMapOf<String, DraftDataDTO>()
    override fun save(draftData: DraftDataDTO) { data[draftData.draftId] = draftData }
    override fun getDraft(draftId: String) = data[draftId]
    override fun delete(id: String) { data.remove(id) }
}

/** Deleting a draft drops its form data too; hidden drafts are listed only on request. */
class FakeDrafts(private val data: FakeDraftData = FakeDraftData()) : DraftsRepository by stub() {
    val drafts = mutableMapOf<String, DraftDTO>()
    /**
     * Hidden drafts appear only when isSearchOpened is true, with the newest modification first.
     */
    override fun getDrafts(isSearchOpened: Boolean) =
        drafts.values.filter { isSearchOpened || !it.isHiddenDraft }.sortedByDescending { it.modifiedDate }
    override fun saveDraft(draft: DraftDTO) { drafts[draft.id] = draft }
    override fun findDraft(draftId: String) = drafts[draftId]
    /**
     * Also deletes the form data in the FakeDraftData given at construction, so a test passes the
     * same instance to observe it.
     */
    override fun deleteDraft(draftId: String) { drafts.remove(draftId); data.delete(draftId) }
}

class FakeCache(vararg urls: String) : CacheResponseRepository by stub() {
    val urls = urls.toMutableSet()
    override fun contains(url: String?, body: String?) = url in urls
    override fun removeUrl(url: String, body: String?) { urls.remove(url) }
}
