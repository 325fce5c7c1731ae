/*
 * Listens on the default EventBus for ExternalAuthRequiredEvent and sends each event either to the
 * federated-auth callback or to ExternalAuthenticationActivity. register attaches the activity and
 * subscribes, and unregister undoes both. setEnabled(false) makes the handler ignore events while
 * staying subscribed. Events that arrive with no activity attached are dropped.
 */
package com.k2.workspace.features.auth

import androidx.appcompat.app.AppCompatActivity
import com.k2.domain.features.auth.login.external.ExternalAuthRequiredEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExternalAuthListener(private val autoFedAuthCallback: (url: String, username: String, password: String) -> Unit) {
    private var activity: AppCompatActivity? = null
    private val eventBus = EventBus.getDefault()
    private var paused: Boolean = false

    fun register(activity: AppCompatActivity) {
        // EventBus throws on a second registration of the same subscriber, so this check lets
        // register be called repeatedly.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }

        this.activity = activity
    }

    fun openAuthentication(serverUrl: String) {
        activity?.let {
            ExternalAuthenticationActivity.start(it, serverUrl, false, false, true)
        }
    }


    fun setEnabled(enabled: Boolean) {
        paused = !enabled
    }

    fun unregister() {
        eventBus.unregister(this)
        activity = null
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, where starting an activity is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun externalAuthRequiredEvent(event: ExternalAuthRequiredEvent) {
        activity?.let { currentActivity ->
            if (paused) return
            val url = event.serverUrl
            // For example, a server URL of "server" becomes "server/", giving
            // "server/k2api/fed/user/current", while "server/" is left as it is.
            val cleanUrl = if (url.endsWith("/")) url else "$url/"

            if (event.useFedAuthMechanism) {
                autoFedAuthCallback("${cleanUrl}k2api/fed/user/current", event.username, event.password)
            } else {
                ExternalAuthenticationActivity.start(currentActivity, "${cleanUrl}k2api/api/user/current", false, false, true)
            }
        }
    }
}
