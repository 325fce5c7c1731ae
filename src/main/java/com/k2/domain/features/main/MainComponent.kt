/*
 * Runs the main screen. It turns view events into store actions, listens for BaseMainState changes
 * and turns them into view calls, logging, sync and service starts, and sign-out. A view must be
 * attached with attachView or attachViewOnly before state updates reach it. detachView drops both
 * the listener and the view, so view calls from delayed tasks that run later are skipped. Each
 * update is read twice: its mainState drives navigation, logout and sync feedback, and its
 * startupState drives menu setup and deep-link handling, which ends by dispatching
 * DoneWithStartup.
 */
package com.k2.domain.features.main

import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.server.features.ServerFeaturesSynchronizer
import com.k2.domain.features.server.settings.ServerSettingsSynchronizer
import com.k2.domain.features.sync.SyncService
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.workspace.WorkspaceMenuActions
import com.k2.domain.features.workspace.configuration.WorkspaceConfigurationSynchronizer
import com.k2.domain.other.InMemoryCache
import com.k2.domain.other.ServiceStarter
import com.k2.domain.other.SignOutDataService
import com.k2.domain.other.utils.DeepLinkDataExtractor
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.scopes.UserScope
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

/**
 * The class is the store listener itself, so update receives each BaseMainState change while
 * subscribed.
 */
@UserScope
class MainComponent @Inject constructor(
        private val store: Store,
        private val syncService: SyncService,
        private val mainConsumer: MainConsumer,
        private val stringAtm: StringAtm,
        private val delayedExecutor: DelayedExecutor,
        private val logger: Logger,
        private val signOutDataService: SignOutDataService,
        private val serverSettingsSynchronizer: ServerSettingsSynchronizer,
        private val serverFeaturesSynchronizer: ServerFeaturesSynchronizer,
        private val workspaceConfigurationSynchronizer: WorkspaceConfigurationSynchronizer,
        private val loginService: LoginService,
        private val serviceStarter: ServiceStarter
) : Listener<BaseMainState> {

    /**
     * Null while no view is attached; every view call goes through view?, so calls made then,
     * including from delayed tasks, are skipped.
     */
    private var view: MainContract.View? = null

    /**
     * Non-null only while the listener is registered; the null checks keep repeated attaches from
     * registering a second listener.
     */
    private var subscription: Subscription? = null

    /**
     * The subscription check keeps a single listener across repeated attaches, but the three
     * synchronizers run on every call, so each attach also starts a resume and settings sync.
     */
    fun attachView(view: MainContract.View) {
        this.view = view
        if (subscription == null) {
            subscription = store.addListener(BaseMainState::class.java, this)
        }

        serverFeaturesSynchronizer.onAppResume()
        serverSettingsSynchronizer.syncIfNeeded()
        workspaceConfigurationSynchronizer.onAppResume()
    }

    /**
     * Attaches the view and subscribes to the store without running the synchronizers.
     */
    fun attachViewOnly(view: MainContract.View) {
        this.view = view
        // Like attachView, this subscribes only when no subscription is active.
        if (subscription == null) {
            this.subscription = store.addListener(BaseMainState::class.java, this)
        }
    }

    fun detachView() {
        subscription?.removeListener()
        // Setting this to null lets the next attach register the listener again.
        subscription = null
        view = null
    }

    /**
     * Menu taps and logout answers go to the store unchanged, others are first turned into actions
     * by mainConsumer, and NewIntent leads to deep-link handling after a delay.
     */
    fun dispatchAction(action: Action<*>) {
        when (action) {
            is MainActions.OnResume -> {
                // A null workspace menu is treated as a first start, so the startup action is
                // built instead of the resume one.
                if (action.workspaceMenuIsNull) {
                    store.dispatch(mainConsumer.onAppStartup())
                } else {
                    store.dispatch(mainConsumer.onAppResume())
                }
            }
            MainActions.NewIntent -> {
                // The link is read from InMemoryCache only when the 300 ms delay ends; if the
                // cache is null or empty by then, processDeepLink does nothing.
                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 300) {
                    processDeepLink()
                }

            }
            //menu taps
            is MainActions.InboxTapped,
            is MainActions.AppFormsTapped,
            is MainActions.OutboxTapped,
            is MainActions.DraftsTapped,
            is MainActions.DownloadsTapped,
            is MainActions.DraftsCompletedTapped,
            is MainActions.UriTapped -> store.dispatch(action)

            MainActions.LogOutTapped -> {
                // The reducer turns FoundUnsavedData into ConfirmLogout, which asks the user
                // first, and NoUnsavedDataFound into LogOutWithDelay, which signs out without
                // asking.
                store.dispatch(mainConsumer.checkForOfflineData())
            }
            // Passed on as they are; the reducer maps them to LogOutImmediately and
            // LogOutCancelled.
            MainActions.LogoutConfirmed,
            MainActions.LogoutCancelled -> store.dispatch(action)

            is MainActions.UpdateOutboxSyncTime -> {
                // The action the consumer builds from the flag is dispatched;
                // SyncServiceProcessing and SyncServiceStopped are the states update shows as
                // progress or as the last sync time.
                store.dispatch(mainConsumer.getOutboxSyncStatus(action.isSyncServiceProcessing))
            }

            is MainActions.ExternalAuthResultReceived -> {
                // The reducer keeps the old state on success and sets LockAppAuthFailed only on
                // failure.
                store.dispatch(action)
            }
        }
    }

    /**
     * Both whens run on every call, so a mainState that is still set is acted on again when only
     * startupState changes; navigation states are reset to None shortly after being shown for this
     * reason.
     */
    override fun update(state: BaseMainState) {
        when (state.mainState) {
            MainState.ConfirmLogout -> {
                // The message is the confirmation text, a blank line, then the unsaved-data
                // warning.
                val message = String.format("%s\n\n%s",
                        stringAtm.logoutConfirmationMessage(),
                        stringAtm.unsavedDataWarning())

                val buttonYes = stringAtm.yesButtonText()
                val buttonNo = stringAtm.cancelButtonText()
                val signOutText = stringAtm.signOutText()
                // signOutText fills the dialog's title parameter, and the yes and cancel texts
                // become the positive and negative buttons.
                view?.showLogoutConfirmation(message, buttonYes, buttonNo, signOutText)
            }
            MainState.LogOutWithDelay -> {
                view?.dismissLogoutDialog()
                view?.showLogoutProgress()

                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.loggedOut)
                // signOut runs 300 ms after the dialog is dismissed and the logout progress shown.
                // The confirmed path below waits 10 ms.
                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 300) {
                    signOut()
                }
            }
            MainState.LogOutImmediately -> {
                view?.dismissLogoutDialog()
                view?.showLogoutProgress()

                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.logOutConfirmed)
                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 10) {
                    signOut()
                }
            }
            MainState.LogOutCancelled -> {
                view?.dismissLogoutDialog()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.logOutCancelled)
            }
            MainState.SyncServiceProcessing -> {
                view?.showSyncProcessing()
            }
            is MainState.SyncServiceStopped -> {
                view?.onOutboxSyncTimeUpdated(state.mainState.lastSyncedDate)
            }
            is MainState.InboxTapped -> {
                view?.showInbox(state.mainState.toolbarTitle)
                scheduleNavigationPerformed()
            }
            is MainState.AppFormsTapped -> {
                view?.showAppForms(state.mainState.toolbarTitle)
                scheduleNavigationPerformed()
            }
            is MainState.OutboxTapped -> {
                view?.showOutbox(state.mainState.toolbarTitle)
                scheduleNavigationPerformed()
            }
            is MainState.DraftsTapped -> {
                view?.showDrafts(state.mainState.toolbarTitle)
                scheduleNavigationPerformed()
            }
            is MainState.DownloadsTapped -> {
                view?.showDownloads(state.mainState.toolbarTitle)
                scheduleNavigationPerformed()
            }
            is MainState.DraftsCompletedTapped -> {
                view?.showDraftsCompleted(state.mainState.toolbarTitle)
                scheduleNavigationPerformed()
            }
            is MainState.UriTapped -> {
                view?.showUri(state.mainState.toolbarTitle, state.mainState.uri)
                scheduleNavigationPerformed()
            }
            MainState.StartCachingService -> startCachingService()
            MainState.StartSyncService -> syncService.start()
            is MainState.LockAppAuthFailed -> {
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.userReauthFailed)
                view?.showLockAppAuthFailed()
            }
            else -> {}
        }
        // Only the four startup steps below are acted on. Any other step, including
        // DoneWithStartup itself, returns before the final dispatch, which ends the loop that
        // dispatching DoneWithStartup from here would otherwise start.
        when (state.startupState) {
            StartupState.RetrievedSettingsAndWorkspaces -> view?.setupWorkspaceMenu()
            // Deep-link data is ready: the menu is built, and the cached link is opened once its
            // 300 ms delay has passed.
            StartupState.GotDeepLinkRelatedData -> {
                view?.setupWorkspaceMenu()
                //dismiss the startup state before the delayed deep link processing
                store.dispatch(StartupActions.DoneWithStartup)
                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 300) {
                    processDeepLink()
                }
                // Returns so that DoneWithStartup, already dispatched above, is not sent a second
                // time.
                return
            }
            is StartupState.SelectWorkspaceLinkFromDeepLink -> {
                view?.showWorkspaceLink(state.startupState.navLinkToSelect, state.startupState.workspaceWithLink)
            }
            is StartupState.DisplayDeepLinkErrorDialog -> {
                view?.showDeepLinkError(state.startupState.title, state.startupState.message)
            }
            else -> return
        }
        // Sets startupState to DoneWithStartup; the update this causes reaches the else branch
        // above, so each startup step is handled once.
        store.dispatch(StartupActions.DoneWithStartup)
    }

    /**
     * Consumes the link held in InMemoryCache. The cache is cleared before extraction, so each
     * stored link is handled at most once, even when extraction fails.
     */
    private fun processDeepLink() {
        val cachedValue = InMemoryCache.cachedValue
        if (cachedValue != null && cachedValue.isNotEmpty()) {
            val deepLink = InMemoryCache.cachedValue
            InMemoryCache.cachedValue = null
            // Extraction is given the current server URL so that links for another server can be
            // told apart.
            val deepLinkResult = DeepLinkDataExtractor.extractDeepLink(deepLink, loginService.serverUrl)
            if (DeepLinkDataExtractor.isFormData(deepLinkResult)) {
                // Form-data links go to the view as the raw string and bypass the store.
                view?.openDeepLink(deepLink)
            } else {
                val newAction: Action<*> = when (deepLinkResult) {
                    is DeepLinkDataExtractor.DeepLinkExtractionResult.IsAppFormLink -> {
                        WorkspaceMenuActions.FormsSelectedFromDeepLink
                    }
                    is DeepLinkDataExtractor.DeepLinkExtractionResult.IsWorkspaceLink -> {
                        mainConsumer.onWorkspaceDeepLinkReceived(deepLinkResult.workspaceUrl)
                    }
                    is DeepLinkDataExtractor.DeepLinkExtractionResult.OtherServerDeepLink -> {
                        // The error dialog goes through the store as startupState
                        // DisplayDeepLinkErrorDialog, which update shows and then clears with
                        // DoneWithStartup.
                        val dialogTitle = stringAtm.deepLinkErrorTitle()
                        // The server from the result is inserted into the message format taken
                        // from stringAtm.
                        val dialogMessage = String.format(stringAtm.otherServerDeepLinkMessageFormat(), deepLinkResult.server)
                        store.dispatch(StartupActions.DisplayDeepLinkErrorDialog(dialogTitle, dialogMessage))
                        // Returns because the action has already been dispatched here rather than
                        // at the end.
                        return
                    }
                    is DeepLinkDataExtractor.DeepLinkExtractionResult.ExtractionError -> {
                        StartupActions.DisplayDeepLinkErrorDialog(stringAtm.deepLinkErrorTitle(), stringAtm.deepLinkExtractionErrorMessage())
                    }
                    else -> return
                }
                // Results not matched above have already returned, so only the app-form, workspace
                // and extraction-error actions reach this point.
                store.dispatch(newAction)
            }
        }
    }
    /**
     * After 10 ms this dispatches NavigationPerformed, which the reducer maps to MainState.None,
     * so a later update does not act on the tap state again.
     */
    private fun scheduleNavigationPerformed() {
        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 10) {
            store.dispatch(MainActions.NavigationPerformed)
        }
    }

    /**
     * Because this runs from a delayed task, the data is cleared even if the view was detached in
     * the meantime; in that case only onSignedOut is skipped.
     */
    private fun signOut() {
        signOutDataService.clearAllData()
        view?.onSignedOut()
    }

    private fun scheduleDelayedServiceStart() {
        // The next start runs later on the executor instead of being called directly, so the
        // repeat does not grow the call stack.
        delayedExecutor.executeDelayed(TimeUnit.MINUTES, 5) {
            startCachingService()
        }
    }

    /**
     * Starts CachingService, then schedules itself again in 5 minutes, so once triggered it repeats
     * every 5 minutes.
     */
    private fun startCachingService() {
        serviceStarter.start(ServiceStarter.Services.CachingService)
        scheduleDelayedServiceStart()
    }
}
