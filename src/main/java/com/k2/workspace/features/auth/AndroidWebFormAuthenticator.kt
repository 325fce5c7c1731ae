/*
 * Clears all WebView cookies so that later web form pages start without stored cookies or
 * sessions. On API 22 and above, it removes all cookies and then flushes to storage. Older
 * versions work through CookieSyncManager, removing all cookies and session cookies between
 * startSync and stopSync, then forcing a sync. An IllegalStateException is logged and swallowed.
 */
package com.k2.workspace.features.auth

import android.content.Context
import android.os.Build
import android.util.Log
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import com.k2.domain.other.WebFormAuthenticator
import javax.inject.Inject

class AndroidWebFormAuthenticator @Inject constructor(private val context: Context) : WebFormAuthenticator {
    override fun authenticate() {
        try {
            if (Build.VERSION.SDK_INT >= 22) {
                Log.d("WebFormAuthenticator", "Using ClearCookies code for API >=22")
                // The null callback means the caller gets no notice when the removal finishes.
                CookieManager.getInstance().removeAllCookies(null)
                CookieManager.getInstance().flush()
            } else {
                Log.d("WebFormAuthenticator", "Using ClearCookies code for API <22")
                // On these versions a CookieSyncManager instance has to exist before CookieManager
                // is used, so it is created first.
                val cookieSyncMngr = CookieSyncManager.createInstance(context)
                cookieSyncMngr.startSync()
                val cookieManager = CookieManager.getInstance()
                cookieManager.removeAllCookie()
                cookieManager.removeSessionCookie()
                cookieSyncMngr.stopSync()
                cookieSyncMngr.sync()
            }
        } catch (e: IllegalStateException) {
            Log.d("IllegalState Cookie: ", e.localizedMessage)
        }
    }
}
