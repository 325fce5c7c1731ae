/*
 * Rendering operations the credential component calls in response to store states; each view
 * implementation decides how they look.
 */
package com.k2.domain.features.auth.login.credential

interface LoginCredentials {
    interface View {
        fun disableSubmit()

        fun enableSubmit()

        fun showLoading()

        fun showError(errorState: CredentialState.ErrorState, isUser: Boolean)

        fun showInvalidState(invalidState: CredentialState.InvalidState, isUser: Boolean)

        fun clearErrors()
    }
}
