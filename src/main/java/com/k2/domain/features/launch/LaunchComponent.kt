/*
 * Connects the Suas store to a LaunchView. It listens for LaunchBaseState changes and turns each
 * LaunchState into a single view call. It also forwards startup and sign-out dialog actions to the
 * store, together with the async actions that LaunchConsumer builds for them. The view is held
 * only between attach or setView and detach, and every view call is null-safe, so a state change
 * that arrives with no view attached does nothing.
 */
package com.k2.domain.features.launch

import com.k2.domain.Component
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class LaunchComponent @Inject constructor(private val store: Store,
                                          private val logger: Logger,
                                          private val launchConsumer: LaunchConsumer) : Listener<LaunchBaseState>, Component<LaunchView> {
    private var subscription: Subscription?
    private var view: LaunchView? = null

    init {
        // The listener is registered at construction, so updates can arrive before any view is
        // attached; the null-safe calls drop those updates.
        this.subscription = store.addListener(LaunchBaseState::class.java, this)
    }


    override fun update(state: LaunchBaseState) {
        val launchState = state.launchState
        when (launchState) {
            is LaunchState.LoadInboxActivity -> view?.showInbox()
            is LaunchState.LoadLoginActivity -> {
                val intentData = launchState.intentData
                // The deep-link toast appears only when intentData is non-null and non-blank.
                // LaunchConsumer passes null after a sign-out confirmation or a server-specific
                // sign-in link, so no toast shows in those cases.
                if (intentData != null && !intentData.isBlank()) {
                    view?.showLoginToViewDeepLinkToast()
                }
                view?.showLoginActivity()
            }
            is LaunchState.LoadTaskFormActivity -> view?.openDeepLinkedTask()
            is LaunchState.LoadServerChangeActivity -> view?.showServerConfigChange()
            is LaunchState.FinishLaunchActivity -> view?.finishLaunch()
            is LaunchState.ShowSignOutDialog -> {
                val serverUrl = launchState.serverUrl
                val message = launchState.message
                view?.showSignOutDialog(serverUrl, message)
            }
            is LaunchState.LoadLoginWithError -> {
                val title = launchState.title
                val message = launchState.message
                view?.showLoginWithError(title, message)
            }
            is LaunchState.LoadInboxWithError -> {
                val title = launchState.title
                val message = launchState.message
                view?.showInboxWithError(title, message)
            }
            else -> {}
        }
    }

    /**
     * Stops store updates and drops the view; attach restores both.
     */
    fun detach() {
        subscription?.removeListener()
        view = null
    }

    fun attach(view: LaunchView) {
        // A view that is already held is kept, so a second attach without a detach does not
        // replace it; setView overwrites the view unconditionally.
        if (this.view == null) {
            this.view = view
        }
        // The subscription is removed and then re-added, so listening resumes after a detach.
        subscription?.removeListener()
        subscription?.addListener()
    }

    fun dispatchAction(action: Action<*>) {

        // Actions other than these three are neither logged nor dispatched.
        when (action) {
            is LaunchActions.OnStartup -> {
                logger.logInfo(DevLoggingStandard.launch, DevLoggingStandard.appVersioningDetails,
                        "Android SDK Version : " + action.sdkVersion,
                        "VersionCode : " + (action.versionCode),
                        "VersionName : " + action.versionName
                )
                if (action.deviceRooted) {
                    logger.logInfo(DevLoggingStandard.launch, "This device is rooted, data on it might not be secure")
                }
                // OnStartup reaches the store first, so the reducer resets the launch state before
                // the async startup action dispatches any navigation state.
                store.dispatch(action)
                store.dispatch(launchConsumer.onAppStartup(action.intentData, action.appInBackgroundState))
            }
            is LaunchActions.OnSignOutConfirmed -> {
                store.dispatch(launchConsumer.deepLinkSignOutConfirmed(action.serverUrl))
            }
            is LaunchActions.OnSignOutCancelled -> {
                store.dispatch(launchConsumer.deepLinkSignOutCancelled(action.appInBackgroundState))
            }
        }
    }

    fun setView(view: LaunchView) {
        this.view = view
    }
}
