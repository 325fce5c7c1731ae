/*
 * Connects the credential view to the login store. User actions come in through dispatchAction,
 * where they are validated or turned into store actions. The credential states the store produces
 * come back through update, which drives the view and the callbacks. The store listener is
 * registered at construction, so states can arrive before a view is bound, and view calls are then
 * skipped. The url and callbacks are read when actions and states arrive, so set them before the
 * user submits.
 */
package com.k2.domain.features.auth.login.credential

import com.k2.domain.features.auth.login.LoginConsumer
import com.k2.domain.other.utils.StringAtm
import java.util.UUID
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class LoginCredentialComponent @Inject constructor(private val loginStore: Store,
                                                   private val loginConsumer: LoginConsumer,
                                                   private val stringAtm: StringAtm) :
        Listener<CredentialBaseState> {
    /**
     * Null while no view is bound, and every view call in update uses a safe call, so states
     * arriving then are dropped.
     */
    private var view: LoginCredentials.View? = null

    private var url = ""
    private var backCallback: (() -> Unit)? = null
    private var authenticatedCallback: ((String, String) -> Unit)? = null

    /**
     * Held so detachView and release can unregister the listener; null means not subscribed.
     */
    private var subscription: Subscription? = null

    init {
        subscription = loginStore.addListener(CredentialBaseState::class.java, this)
    }

    fun bindView(credentialView: LoginCredentials.View) {
        this.view = credentialView
        // Render the default state right away
        update(CredentialBaseState())
    }

    fun setUrl(url: String) {
        this.url = url
    }

    fun setBackCallback(function: () -> Unit) {
        this.backCallback = function
    }

    fun setAuthenticatedCallback(callback: (username: String, password: String) -> Unit) {
        this.authenticatedCallback = callback
    }

    fun attachView(view: LoginCredentials.View) {
        // Keeps a view that bindView already set rather than replacing it, and resubscribes only
        // after a detach has cleared the subscription.
        if (this.view == null) this.view = view
        if (subscription == null) subscription = loginStore.addListener(CredentialBaseState::class.java, this)
    }

    fun detachView() {
        subscription?.removeListener()
        subscription = null

        this.view = null
    }

    fun dispatchAction(action: Action<*>) {
        // Input edits go straight to the store, and the InputChanged state that results decides
        // whether submit is enabled.
        if (action is AuthenticationActions.InputChanged) {
            loginStore.dispatch(action)
        } else if (action is AuthenticationActions.Authenticate) {
            var invalidState = CredentialState.InvalidState()

            // Only empty strings fail here: username "" with password "pw" yields an InvalidState
            // holding just the username error.
            if (action.username.isEmpty()) invalidState = invalidState.copy(usernameError = stringAtm.usernameRequiredError())
            if (action.password.isEmpty()) invalidState = invalidState.copy(passwordError = stringAtm.passwordRequiredError())

            // When both fields are non-empty, the consumer builds the authentication action with a
            // fresh UUID and the store dispatches it.
            if (invalidState.usernameError.isNullOrEmpty() && invalidState.passwordError.isNullOrEmpty()) {
                val login = loginConsumer.authenticateOnBasicServer(url, action.username, action.password, UUID.randomUUID())
                loginStore.dispatch(login)
            } else {
                loginStore.dispatch(AuthenticationActions.InvalidState(invalidState))
            }
        } else if (action == AuthenticationActions.BackTapped) {
            // Back is handled locally through the callback and never reaches the store.
            backCallback?.invoke()
        } else if (action == AuthenticationActions.Canceled) {
            // The store receives whatever action the consumer builds for cancelling; action types
            // not matched above are ignored.
            loginStore.dispatch(loginConsumer.cancelAuthentication())
        }
    }

    override fun update(credentialBaseState: CredentialBaseState) {
        when (credentialBaseState.credentialState) {
            is CredentialState.Authenticating -> {
                view?.showLoading()
            }
            is CredentialState.InputChanged -> {
                // Both fields must be non-blank, so username "bob" with password "  " disables
                // submit.
                if ((credentialBaseState.credentialState.username.isNullOrBlank().not()) && (credentialBaseState.credentialState.password.isNullOrBlank().not())) {
                    view?.enableSubmit()
                } else {
                    view?.disableSubmit()
                }
            }
            is CredentialState.CallCanceled -> {
                // After a cancel, submit is re-enabled so the user can try again.
                view?.enableSubmit()
            }
            is CredentialState.InvalidState -> {
                view?.showInvalidState(credentialBaseState.credentialState, false)
            }
            is CredentialState.ErrorState -> {
                view?.showError(credentialBaseState.credentialState, true)
            }
            is CredentialState.Authenticated -> {
                // Hands the credentials to the caller; the view itself is not updated for this
                // state.
                authenticatedCallback?.invoke(credentialBaseState.credentialState.username, credentialBaseState.credentialState.password)
            }
            else -> {
                // Reached for any state not matched above, such as None, and clears any errors
                // shown.
                view?.clearErrors()
            }
        }
    }

    /**
     * Does the same as detachView: unsubscribes from the store and drops the view.
     */
    fun release() {
        subscription?.removeListener()
        subscription = null

        this.view = null
    }

}
