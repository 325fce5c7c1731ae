/*
 * Connects the view to the Suas store for external sign-in. View events come in through dispatch,
 * which either forwards them to the store or replaces them with async actions built by the
 * consumer. State changes come back through update, which drives the view. The store listener is
 * registered at construction, and attach and afterDetach resume and stop it around the view's
 * lifetime. The view reference is nullable, so updates that arrive while no view is attached call
 * nothing on it.
 */
package com.k2.domain.features.auth.login.external

import com.k2.domain.Component
import com.k2.domain.features.auth.LoginService
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class ExternalAuthComponent @Inject constructor(
        val store: Store,
        val consumer: ExternalAuthConsumer,
        private val loginService: LoginService
) : Listener<ExternalAuthState>, Component<ExternalAuthView>
{
    private val subscription: Subscription? = store.addListener(ExternalAuthState::class.java, this)
    private var view: ExternalAuthView? = null

    fun afterDetach()
    {
        this.view = null
        subscription?.removeListener()            //stop listening
    }

    override fun update(state: ExternalAuthState)
    {
        if (state.hasBeenAuthenticated)
        {
            // Credentials are only present after a ReAuthDone; an AuthDone alone leaves them empty
            // and skips this login.
            if (state.username.isNotEmpty() && state.password.isNotEmpty())
            {
                loginService.loginWithCredentials(state.username, state.password)
            }

            loginService.apply {
                selectAuthUrl("")
            }

            if (state.hideLoadingIndicator)
            {
                view?.hideLoadingIndicator()
            }
            view?.finishAuthenticated()
        }
        else if (state.javascript.isNotEmpty())
        {
            view?.executeJavascript(state.javascript)
        }
        else if (state.hideLoadingIndicator)
        {
            view?.hideLoadingIndicator()
        }
    }

    fun attach(view: ExternalAuthView)
    {
        // An already set view is kept here; only setView replaces it.
        if (this.view == null)
        {
            this.view = view
        }

        subscription?.addListener()                //start listening
    }

    fun dispatch(action: Action<*>)
    {
        when (action)
        {
            // Actions not listed here, such as AuthDone or AuthFailed, are ignored; those reach
            // the store only through the consumer's dispatcher.
            ExternalAuthActions.ExternalAuthLoad,
                is ExternalAuthActions.ReAuthDone             -> store.dispatch(action)
            is ExternalAuthActions.VerifyAuthDone             -> store.dispatch(consumer.verifyAuthenticated(action.serverUrl))
            ExternalAuthActions.MultiAuthPageLoaded           -> store.dispatch(consumer.attemptAutoSignIn())
            ExternalAuthActions.JavascriptExecuted            -> store.dispatch(action)
        }
    }

    fun setView(view: ExternalAuthView)
    {
        this.view = view
    }
}
