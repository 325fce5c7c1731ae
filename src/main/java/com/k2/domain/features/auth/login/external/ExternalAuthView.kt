package com.k2.domain.features.auth.login.external

/** View methods used while showing an external login page */
interface ExternalAuthView {
  fun finishAuthenticated()

  fun hideLoadingIndicator()

  /**
   * Runs the given script in the login page currently shown.
   */
  fun executeJavascript(javascript: String)
}
