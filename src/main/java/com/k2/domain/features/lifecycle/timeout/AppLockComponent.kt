/*
 * Bridges the app-lock view and the Suas store. The store pushes each AppLockState to update,
 * which maps the credential state onto view calls. dispatch turns view actions into store actions,
 * mostly through AppLockConsumer. The subscription is created at construction, dropped by detach
 * and re-created by attach. The view is held only from attach or setView until detach, so every
 * view call is null-safe.
 */
package com.k2.domain.features.lifecycle.timeout

import com.k2.domain.Component
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class AppLockComponent @Inject constructor(private val store: Store, private val consumer: AppLockConsumer) : Component<AppLockView>, Listener<AppLockState> {

    private var view: AppLockView? = null
    /**
     * Subscribes as soon as the component is built, so updates can arrive before any view is
     * attached; those updates cause no view call.
     */
    private var subscription: Subscription? = store.addListener(AppLockState::class.java, this)

    /**
     * After this, updates stop reaching the component until attach subscribes again.
     */
    fun detach() {
        subscription?.removeListener()
        subscription = null
        view = null
    }

    /**
     * States not matched here, and any state while no view is held, produce no view call.
     */
    override fun update(state: AppLockState) {
        when (val states = state.credentialState) {
            AppLockPossibleStates.Authenticating -> view?.showAuthenticating()
            is AppLockPossibleStates.ErrorState -> view?.showError(states)
            AppLockPossibleStates.Authenticated -> view?.onAuthenticated()
            is AppLockPossibleStates.InitState -> view?.showUsername(states.email, states.shouldStartLock, states.isAad)
            AppLockPossibleStates.ConfirmLogout -> view?.showLogoutConfirmationDialog()
            is AppLockPossibleStates.ConfirmAadUserChange -> view?.showLogoutConfirmationDialog(states.aadDetailsDto)
            is AppLockPossibleStates.StartAadAuth -> {
                // Both hand-off branches reset login state and hide the keyboard before starting
                // the AAD or external flow.
                view?.resetLoginState()
                view?.hideKeyboard()
                view?.authenticateAad(states.username, states.serverUrl, states.bearerUrl)
            }
            is AppLockPossibleStates.StartExternalAuth -> {
                view?.resetLoginState()
                view?.hideKeyboard()
                view?.launchExternalAuth(states.serverUrl)
            }
            AppLockPossibleStates.SignOut -> view?.restartToLogin()
            AppLockPossibleStates.SoftSignOut -> view?.restartToMain()
            else -> return
        }
    }

    /**
     * An existing view is kept rather than replaced, unlike setView; the listener is added again
     * only if detach cleared it.
     */
    fun attach(view: AppLockView) {
        if (this.view == null)
            this.view = view
        if (subscription == null) {
            subscription = store.addListener(AppLockState::class.java, this)
        }
    }

    /**
     * Branches that need consumer work yield a new action, which is dispatched at the end.
     * Branches that dispatch on their own return early, and unmatched actions never reach the
     * store.
     */
    fun dispatch(action: Action<*>) {
        val newAction = when (action) {
            is AppLockActions.Init -> consumer.getUserDetails(action.hasNativeLock)
            is AppLockActions.Authenticate -> consumer.loginWithPassword(action.password)
            AppLockActions.ChangeUserTapped -> {
                val fileExists = consumer.checkForOfflineData()
                store.dispatch(fileExists)
                return
            }
            is AppLockActions.LogoutConfirmed -> {
                // Progress is shown before the consumer call runs, so it is visible while logout
                // proceeds.
                view?.showLogoutProgress()
                consumer.userLoggingOut(action)
            }
            // Cancellation needs no consumer work, so the action itself is forwarded.
            AppLockActions.LogoutCancelled -> action
            is AppLockActions.AadSuccess -> consumer.onReceivedNewAadData(action)
            is AppLockActions.AadFailure -> {
                // Cookies are cleared before the failure reaches the store; with no view attached,
                // this step is skipped.
                view?.clearCookies()
                store.dispatch(action)
                return
            }
            else -> return
        }
        store.dispatch(newAction)
    }

    /**
     * Replaces any current view and leaves the subscription untouched.
     */
    fun setView(view: AppLockView) {
        this.view = view
    }
}
