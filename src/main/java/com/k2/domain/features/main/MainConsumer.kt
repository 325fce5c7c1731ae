/*
 * Turns main-screen events into asynchronous side effects: each public Action builder wraps work
 * in an AsyncMiddleware action that runs on a background or delayed executor and reports back
 * through the dispatcher. Startup is a chain: onAppStartup registers push, reports startup
 * progress and, when online, fetches startup data, then runs performPostStartupChecks and
 * ensureActiveWorkspaceIsValid. A string flag in the key-value store marks an interrupted startup
 * so that onAppResume can run onAppStartup again. The InMemoryCache debug flag, set while
 * resolving a deep link, later stops ensureActiveWorkspaceIsValid from announcing a
 * default-workspace change.
 */
package com.k2.domain.features.main

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.features.caching.CacheInfoRepository
import com.k2.domain.features.caching.CachingPriorityRepository
import com.k2.domain.features.completed_items.ItemCompletionManager
import com.k2.domain.features.datasetup.StartupDataFetcher
import com.k2.domain.features.forms.app_form.AppFormActions
import com.k2.domain.features.forms.app_form.AppFormFilter
import com.k2.domain.features.forms.app_form.AppFormRepository
import com.k2.domain.features.forms.form_info.FormInfoManager
import com.k2.domain.features.lifecycle.timeout.TimeoutRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.push.PushRegistrationService
import com.k2.domain.features.sync.SyncRepository
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.user_session.WorkspaceRepository
import com.k2.domain.features.workspace.WorkspaceLinkFormatter
import com.k2.domain.features.workspace.WorkspaceMenuEvents
import com.k2.domain.other.InMemoryCache
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.SignOutDataService
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.other.utils.addAllUrlParameters
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher

/**
 * Handles side effects on main activity dispatched actions.
 */
class MainConsumer @Inject constructor(private val backgroundExecutor: BackgroundExecutor,
                                       private val signOutDataService: SignOutDataService,
                                       private val formRepository: AppFormRepository,
                                       private val appFormFilter: AppFormFilter,
                                       private val cachingPriorityRepository: CachingPriorityRepository,
                                       private val cacheInfoRepository: CacheInfoRepository,
                                       private val syncRepository: SyncRepository,
                                       private val logger: Logger,
                                       private val workspaceRepository: WorkspaceRepository,
                                       private val networkInfo: NetworkInfo,
                                       private val keyValueStore: KeyValueStore,
                                       private val delayedExecutor: DelayedExecutor,
                                       private val timeoutRepository: TimeoutRepository,
                                       private val pushRegistrationService: PushRegistrationService,
                                       private val formInfoManager: FormInfoManager,
                                       private val startupDataFetcher: StartupDataFetcher,
                                       private val eventBus: EventBus,
                                       private val completedItemsManager: ItemCompletionManager,
                                       private val stringAtm: StringAtm,
                                       private val appFormRepository: AppFormRepository) {
    // Milliseconds onAppStartup waits before registering push and dispatching its startup result.
    private val startupDelay = 300L
    // Milliseconds of a second wait, after the startup dispatch, before startup data is fetched or
    // post-startup checks run, so a fetch begins about 1300 ms after onAppStartup runs.
    private val retryDelay = 1000L

    // Reads pending changes on the background executor and dispatches FoundUnsavedData or
    // NoUnsavedDataFound; when the dispatcher is null nothing runs.
    fun checkForOfflineData(): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            dispatcher?.let { dispatcher ->
                backgroundExecutor.execute {
                    // Check for any unfinished Items.
                    val hasItems = signOutDataService.checkPendingChanges().value

                    // Inform state of results.
                    dispatcher.dispatch(if (hasItems) {
                        MainActions.FoundUnsavedData
                    } else {
                        MainActions.NoUnsavedDataFound
                    })
                }
            }
        }
    }

    /**
     * Handles deep links to workspace links, workspace home uris or app forms.
     */
    fun onWorkspaceDeepLinkReceived(workspaceDeepLinkUrl: String): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            dispatcher?.let { dispatcher ->
                backgroundExecutor.execute {
                    // Cleared first so the flag is true only if this link matches outside the
                    // default workspace's own nav links.
                    InMemoryCache.instance.debug = false

                    val workspaces = workspaceRepository.getWorkspaces()
                    val defaultWorkspace = workspaces.firstOrNull { it.isDefault }
                    var navLink = defaultWorkspace?.navLinks
                            ?.firstOrNull { it.nativeUri.removeSuffix("/")
                                    .equals(workspaceDeepLinkUrl, ignoreCase = true) }
                    // Stays null when the nav link was found in the default workspace by the first
                    // search.
                    var navLinkWorkspace: WorkspaceDTO? = null

                    var hasMatchingWorkspace: WorkspaceDTO? = null
                    // Fallback that scans every workspace. Home URIs are compared without removing
                    // a trailing slash. The outer loop has no break, so a later workspace that
                    // matches replaces an earlier hit for both the home URI and the nav link.
                    if (navLink == null) {
                        for (workspace in workspaces) {
                            if (workspace.nativeUri
                                            .equals(workspaceDeepLinkUrl, ignoreCase = true)) {
                                // Also set when the default workspace's own home URI matches,
                                // since the default is part of this list.
                                InMemoryCache.instance.debug = true

                                hasMatchingWorkspace = workspace
                            }
                            if (workspace.navLinks != null) {
                                for (link in workspace.navLinks!!) {
                                    if (link.nativeUri.removeSuffix("/")
                                                    .equals(workspaceDeepLinkUrl, ignoreCase = true)) {
                                        InMemoryCache.instance.debug = true

                                        navLinkWorkspace = workspace
                                        navLink = link
                                        break
                                    }
                                }
                            }
                        }
                    }

                    // Resolution order: nav link, then workspace home URI, then an app form whose
                    // URL matches, and otherwise an error dialog.
                    val nextAction: Action<Unit> = when {
                        navLink != null -> {
                            logger.logDebug(DevLoggingStandard.deepLinkLoadFailed,
                                    "Found matching navLink for deep link $workspaceDeepLinkUrl")
                            StartupActions.SelectWorkspaceLinkFromDeepLink(navLink, navLinkWorkspace)
                        }
                        hasMatchingWorkspace != null -> {
                            logger.logDebug(DevLoggingStandard.deepLinkLoadFailed,
                                    "Found matching workspace home uri for deep link $workspaceDeepLinkUrl")
                            StartupActions
                                    .SelectWorkspaceLinkFromDeepLink(null, hasMatchingWorkspace)
                        }
                        else -> {
                            val appForm = appFormRepository.findFormByUrl(workspaceDeepLinkUrl)
                            if (appForm != null) {
                                logger.logDebug(DevLoggingStandard.deepLinkLoadFailed,
                                        "Found matching appForm for deep link $workspaceDeepLinkUrl")
                                // Dispatches the form action itself, and the return skips the
                                // shared dispatch below.
                                dispatcher.dispatch(AppFormActions.OnFormClicked(appForm.id))
                                return@execute
                            } else {
                                logger.logError(DevLoggingStandard.deepLinkLoadFailed,
                                        "Could not find url matching " +
                                                "$workspaceDeepLinkUrl in any workspace.")
                                StartupActions.DisplayDeepLinkErrorDialog(
                                        stringAtm.deepLinkErrorTitle(),
                                        stringAtm.deepLinkErrorMessage)
                            }
                        }
                    }
                    dispatcher.dispatch(nextAction)
                }
            }
        }
    }

    // Only the stopped case reads the last sync time from the repository; the processing case
    // sends no timestamp.
    fun getOutboxSyncStatus(isProcessing: Boolean): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            dispatcher?.let {
                backgroundExecutor.execute {
                    if (isProcessing) {
                        dispatcher.dispatch(MainActions.SyncServiceProcessing)
                    } else {
                        dispatcher.dispatch(MainActions.SyncServiceStopped(syncRepository.getLastSyncTime()))
                    }
                }
            }
        }
    }

    // Writes "false" to the interrupted flag before any caching starts, so a resume after this
    // point does not rerun startup. StartSyncService is dispatched last, after offline forms and
    // workspace links have been queued for caching and expired completed items are deleted.
    fun performPostStartupChecks(dispatcher: Dispatcher) {
        backgroundExecutor.execute {
            pushRegistrationService.registerForPush()
            keyValueStore.putString(APP_STARTUP_INTERRUPTED_KEY,
                    false.toString())

            // Cache offline forms.
            cacheOfflineForms()

            // Cache workspaces.
            formInfoManager.addUrlsToCachingQueueIfCacheAble(
                    collectWorkspaceLinks(workspaceRepository.getWorkspaces()).distinct(),
                    dispatcher)

            completedItemsManager.deleteExpired()

            // Start sync service.
            dispatcher.dispatch(MainActions.StartSyncService)
        }
    }

    // Only the first default workspace is checked. With no active workspace, that default is
    // marked active, saved through addWorkspace and announced with a sticky removed event. With a
    // different active workspace, the changed event is posted only when the deep-link debug flag
    // is false. With no default workspace, NoSuchElementException is thrown on the background
    // thread.
    fun ensureActiveWorkspaceIsValid() {
        backgroundExecutor.execute {
            val workspaces = workspaceRepository.getWorkspaces()

            for (workspace in workspaces) {
                if (workspace.isDefault) {
                    val activeWorkspace: WorkspaceDTO? = workspaces.firstOrNull { it.isActive }
                    if (activeWorkspace == null) {
                        workspace.isActive = true
                        workspaceRepository.addWorkspace(workspace)
                        eventBus.postSticky(WorkspaceMenuEvents
                                .ActiveWorkspaceRemovedEvent(workspace))
                        logger.logInfo(DevLoggingStandard.workspace,
                                "Active workspace not found, selected default workspace(" +
                                        "${workspace.ID})")
                    } else if (workspace.ID != activeWorkspace.ID &&
                            !InMemoryCache.instance.debug) {
                        eventBus.postSticky(WorkspaceMenuEvents
                                .DefaultWorkspaceChangedEvent)
                        logger.logInfo(DevLoggingStandard.workspace,
                                "Default workspace changed from " +
                                        "${activeWorkspace.ID} to ${workspace.ID}")
                    }
                    // Leaves the executor block so the throw below is reached only when no
                    // workspace is default.
                    return@execute
                }
            }
            throw NoSuchElementException("Collection contains no element matching the predicate.")
        }
    }

    // Gathers normalized URIs of link-type workspaces and nav links, keeping duplicates. For
    // example, two workspaces with the same link-type home URI give two entries, and
    // performPostStartupChecks removes them with distinct().
    fun collectWorkspaceLinks(workspaces: List<WorkspaceDTO>): List<String> {
        val links = mutableListOf<String>()
        for (workspace in workspaces) {
            if (WorkspaceLinkFormatter.isLinkType(workspace.type)) {
                links.add(WorkspaceLinkFormatter.normalizeUri(workspace.nativeUri))
            }
            workspace.navLinks?.forEach { navLink ->
                if (WorkspaceLinkFormatter.isLinkType(navLink.type)) {
                    links.add(WorkspaceLinkFormatter.normalizeUri(navLink.nativeUri))
                }
            }
        }
        return links
    }

    // Does nothing when no category is cached. Forms with a null URL are dropped, URL parameters
    // are added, URLs that already have cache info are skipped, and the set removes duplicates
    // before each URL is appended to the caching priority.
    private fun cacheOfflineForms() {
        getCachedCategory()?.let {
            val offlineUrls = appFormFilter.getDistinctOfflineForms(it)
                    .mapNotNull { it.url?.addAllUrlParameters() }
                    .filter {
                        cacheInfoRepository.hasCachedInfo(it).not()
                    }
                    .toSet()
            for (url in offlineUrls) {
                cachingPriorityRepository.appendPriority(url)
            }
        }
    }

    fun getCachedCategory(): CategoryFormDTO? {
        return formRepository.getCachedCategory()
    }

    // Reruns startup only when the app is unlocked and the stored flag equals exactly "true". A
    // locked app leaves the flag unchanged, so the check runs again on a later resume.
    fun onAppResume(): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->
            dispatcher?.let { dispatcher ->
                backgroundExecutor.execute {
                    if (!timeoutRepository.isAppLocked()) {
                        val startupWasInterrupted =
                                keyValueStore.getString(APP_STARTUP_INTERRUPTED_KEY) ==
                                        true.toString()
                        if (startupWasInterrupted) {
                            dispatcher.dispatch(onAppStartup())
                        }
                    }
                }
            }
        }
    }

    // Everything runs inside the delayed task, so nothing happens until startupDelay has passed.
    fun onAppStartup(): Action<*> {
        return AsyncMiddleware.create { dispatcher, _ ->

            // Initialize push.
            delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, startupDelay) {
                pushRegistrationService.register()

                // A locked app records an interrupted startup and stops before dispatching
                // anything; onAppResume picks this up later.
                if (timeoutRepository.isAppLocked()) {
                    keyValueStore.putString(APP_STARTUP_INTERRUPTED_KEY,
                            true.toString())
                    return@executeDelayed
                }

                // A null or blank cached value reports DoneRetrievingStartupData; otherwise
                // deep-link data is reported as ready.
                val noCachedValue = InMemoryCache.instance.cachedValue.isNullOrBlank()
                dispatcher.dispatch( if(noCachedValue) {
                    // Notify up stream that the data has been retrieved.
                    StartupActions.DoneRetrievingStartupData
                } else {
                    StartupActions.GotDeepLinkRelatedData
                })

                // Offline, neither the fetch nor the post-startup checks run, and the interrupted
                // flag keeps whatever value it already had.
                if (networkInfo.isOnline()) {
                    // Fetch startup data after a short delay, then run the post-startup checks.
                    if (!InMemoryCache.instance.draftSaved) {
                        // A Failure marks startup as interrupted so the next unlocked resume
                        // retries it. A Success queues the post-startup checks and then the
                        // workspace check.
                        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, retryDelay) {
                            startupDataFetcher.fetchStartupData(timeout = 30) {
                                if (it is Failure) {
                                    keyValueStore.putString(APP_STARTUP_INTERRUPTED_KEY,
                                            true.toString())
                                } else if (it is Success) {
                                    performPostStartupChecks(dispatcher)
                                    ensureActiveWorkspaceIsValid()
                                }
                            }
                        }
                    } else {
                        // Run the post-startup checks only.
                        InMemoryCache.instance.draftSaved = false
                        // The draftSaved flag was cleared just above, so the next startup fetches
                        // data again; this run skips the fetch and only queues the checks.
                        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, retryDelay) {
                            performPostStartupChecks(dispatcher)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Values are stored as "true" or "false" strings, and any other stored value counts as not
         * interrupted.
         */
        private const val APP_STARTUP_INTERRUPTED_KEY = "App_Startup_Interrupted_key"
    }
}
