// Stand-in for ADAL's AuthenticationContext (com.microsoft.aad:adal is not served here, and Azure AD sign-in is not rebuilt): the token for account <user id> is "stub-token:<user id>", which stubs/server accepts as Bearer for that user.
package com.microsoft.aad.adal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

public class AuthenticationContext {

    private final SharedPreferences cache;

    public AuthenticationContext(Context context, String authority, boolean validateAuthority) {
        cache = context.getSharedPreferences("adal_stand_in", Context.MODE_PRIVATE);
    }

    private void signIn(String user, AuthenticationCallback<AuthenticationResult> callback) {
        cache.edit().putString("user", user).apply();
        callback.onSuccess(new AuthenticationResult(user));
    }

    /** Signs in the account of the login hint; without one, a dialog asks for the account. */
    public void acquireToken(Activity activity, String resource, String clientId, String redirectUri, String loginHint,
                             PromptBehavior prompt, String extraQueryParameters, AuthenticationCallback<AuthenticationResult> callback) {
        if (loginHint != null && !loginHint.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(() -> signIn(loginHint, callback));
            return;
        }
        EditText account = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("Sign in")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> signIn(account.getText().toString(), callback))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onError(new Exception("Sign-in cancelled")))
                .show();
    }

    /** The token of the given account, or of the last one signed in; null when there is none. */
    public AuthenticationResult acquireTokenSilentSync(String resource, String clientId, String userId) {
        String user = userId != null ? userId : cache.getString("user", null);
        return user == null ? null : new AuthenticationResult(user);
    }

    /** Sign-in here needs no activity of its own, so there is no result to take. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
