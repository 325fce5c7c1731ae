/*
 * Stores the injected LoginCredentialComponent in a LoginCredentialView's loginComponent field,
 * with no check and no state kept here.
 */
package com.k2.workspace.features.auth.login;

import com.k2.domain.features.auth.login.credential.LoginCredentialComponent;

import dagger.MembersInjector;

public final class LoginCredentialView_MembersInjector {
  public static void injectLoginCredentialComponent(LoginCredentialView instance,
      LoginCredentialComponent loginComponent) {
    instance.loginComponent = loginComponent;
  }
}
