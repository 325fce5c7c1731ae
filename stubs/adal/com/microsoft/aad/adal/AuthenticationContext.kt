// Stand-in for ADAL's AuthenticationContext (com.microsoft.aad:adal is not served here, and Azure AD sign-in is not rebuilt): the token of account <user id> is "stub-token:<user id>", which stubs/server accepts as Bearer for that user.
package com.microsoft.aad.adal

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.EditText

class AuthenticationContext(context: Context, authority: String?, validateAuthority: Boolean) {

    private val cache = context.getSharedPreferences("adal_stand_in", Context.MODE_PRIVATE)

    private fun signIn(user: String, callback: AuthenticationCallback<AuthenticationResult>) {
        cache.edit().putString("user", user).apply()
        callback.onSuccess(AuthenticationResult(user))
    }

    /** Signs in the account of the login hint; without one, a dialog asks for the account. Callable from any thread. */
    fun acquireToken(activity: Activity, resource: String?, clientId: String?, redirectUri: String?, loginHint: String?,
                     prompt: PromptBehavior?, extraQueryParameters: String?, callback: AuthenticationCallback<AuthenticationResult>) {
        Handler(Looper.getMainLooper()).post {
            if (!loginHint.isNullOrEmpty()) {
                signIn(loginHint, callback)
            } else {
                val account = EditText(activity)
                AlertDialog.Builder(activity)
                        .setTitle("Sign in")
                        .setView(account)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok) { _, _ -> signIn(account.text.toString(), callback) }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> callback.onError(Exception("Sign-in cancelled")) }
                        .show()
            }
        }
    }

    /** The token of the given account, or of the last one signed in; null when there is none. */
    fun acquireTokenSilentSync(resource: String?, clientId: String?, userId: String?): AuthenticationResult? =
            (userId ?: cache.getString("user", null))?.let { AuthenticationResult(it) }

    /** Sign-in here needs no activity of its own, so there is no result to take. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
