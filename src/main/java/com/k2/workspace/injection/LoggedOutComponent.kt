/*
 * Injects the login activity and its server and credential views from a login-scoped graph, so any
 * @LoginScope binding is shared among them while that component instance lives.
 */
package com.k2.workspace.injection

import com.k2.domain.scopes.LoginScope
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.auth.login.LoginCredentialView
import com.k2.workspace.features.auth.login.LoginServerView

import dagger.Subcomponent

@LoginScope
@Subcomponent
interface LoggedOutComponent {
    fun inject(loginFragment: LoginActivity)
    fun inject(loginCredentialView: LoginCredentialView)
    fun inject(loginServerView: LoginServerView)
}
