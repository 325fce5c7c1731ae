/*
 * Builds the WebView user agent by appending the app name, a build string and a Mobilies tag to
 * the system http.agent property.
 */
package com.k2.workspace

import android.webkit.WebView

class UserAgentManager {
    companion object {
        fun getUserAgent(view: WebView?): String {
            val agent = System.getProperty("http.agent")!!
            var appName = view?.context?.getString(R.string.app_name)
            if (appName == null) {
                appName = "Example App"
            }
            // The ends-with check returns an agent that already carries this suffix unchanged
            // instead of adding it twice; a null view or context falls back to the fixed name.
            var userAgentAddendum = " $appName/2.2.42.737 (Mobilies/2)"
            if (!agent.endsWith(userAgentAddendum)) {
                userAgentAddendum = "$agent$userAgentAddendum"
                return userAgentAddendum
            }
            return agent
        }
    }
}
