/*
 * Links the server-login screen to the Suas store. View actions enter through handleAction, which
 * checks or rewrites them and dispatches them to the store. The reducer's new ServerBaseState then
 * comes back through update, which drives the view and the navigation callback. The store
 * subscription is made at construction, removed by detach or destroy, and added again by attach.
 * The view and the callback are nullable, so states that arrive without them still update the
 * login service and authenticator.
 */
package com.k2.domain.features.auth.login.server

import com.k2.domain.features.appconfig.ConfigBuffer
import com.k2.domain.features.auth.DefaultLoginService
import com.k2.domain.features.auth.login.LoginConsumer
import com.k2.domain.other.WebFormAuthenticator
import com.k2.domain.other.utils.StringAtm
import java.util.UUID
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class LoginServerComponent @Inject constructor(
    private val store: Store,
    private val loginConsumer: LoginConsumer,
    private val webFormAuthenticator: WebFormAuthenticator,
    private val loginService: DefaultLoginService,
    private val stringAtm: StringAtm,
    private val configBuffer: ConfigBuffer
    ) : Listener<ServerBaseState> {

  private var view: LoginServer.View? = null
  private var callback: ((ServerViewCallbacks) -> Unit)? = null
  private var subscription: Subscription? = null
  init {
    // Subscribing here means states can arrive before any view is attached; the null-safe view
    // calls absorb them.
    subscription = this.store.addListener(ServerBaseState::class.java, this)
  }

  /* Updates the view and notifies the callback for each server state. */
  override fun update(state: ServerBaseState) {
    when (val server = state.serverState) {
      is ServerState.None -> {
        view?.clearErrors()
        // A saved server URL takes priority: it is put back into the field, while a recorded
        // connectingUrl alone only refreshes the UI.
        val serverOrEmpty = loginService.serverUrl
        val isConnectingUrl = state.connectingUrl.isNotEmpty()
        if (serverOrEmpty.isNotEmpty()) {
          view?.setServerUrl(serverOrEmpty)
          view?.updateUi()
        } else if(isConnectingUrl) {
          view?.updateUi()
        }
      }

      is ServerState.InputChanged -> {
        // Null, empty or whitespace-only input disables the connect button; anything else
        // refreshes the UI.
        if (server.text.isNullOrBlank()) {
          view?.disableConnectButton()
        } else {
          view?.updateUi()
        }
      }

      is ServerState.PrePopulateServerUrl -> {
        view?.setServerUrl(server.customServerUrl)
        view?.updateUi()
      }
      is ServerState.InvalidState -> view?.showInvalidState(server, false)

      is ServerState.Connecting -> {
        view?.setServerUrl(server.serverUrl)
        view?.showConnecting(server)
      }

      is ServerState.RequestRetry -> view?.showRetryButton()

      is ServerState.ErrorState -> view?.showError(server, true, server.isUnsupportedServer)

      is ServerState.Connected -> {
        // Each successful outcome records the URL as pending in the login service before the view
        // and the callback are told.
        loginService.setPendingServerUrl(server.connectedUrl)
        view?.showConnected(server)

        callback?.invoke(
          ServerViewCallbacks.ConnectedToServerListener(server.connectedUrl))
      }

      is ServerState.RequiresOAuth -> {
        loginService.setPendingServerUrl(server.connectedUrl)
        // The three web-based outcomes also start the web form authenticator and show web-view
        // progress before handing off to the callback.
        webFormAuthenticator.authenticate()
        view?.showWebViewProgress()

        callback?.invoke(
          ServerViewCallbacks.OAuthListener(server.connectedUrl, server.bearerAuthUrl))
      }
      is ServerState.OpenWebViewForAuth -> {
        loginService.setPendingServerUrl(server.connectedUrl)
        webFormAuthenticator.authenticate()
        view?.showWebViewProgress()
        // false marks a plain external login; the federated case below passes true.
        callback?.invoke(ServerViewCallbacks.OpenWebViewListener(server.connectedUrl, false))
      }

      is ServerState.OpenWebViewForFedAuth -> {
        loginService.setPendingServerUrl(server.connectedUrl)
        webFormAuthenticator.authenticate()
        view?.showWebViewProgress()
        callback?.invoke(ServerViewCallbacks.OpenWebViewListener(server.connectedUrl, true))
      }

      else -> {
      }
    }
  }


  /**
   * Only one callback is held; a later call replaces it.
   */
  fun setViewCallback(callback: (ServerViewCallbacks) -> Unit) {
    this.callback = callback
  }

  /**
   * Only listed actions reach the store. Canceled and Connect are swapped for the login consumer's
   * actions, and PopulateServerUrl may be dropped. Every other action type returns without a
   * dispatch.
   */
  fun handleAction(action: Action<*>) {
    when (action) {
      is ServerActions.Initialized -> { }
      is ServerActions.Canceled -> {
        store.dispatch(loginConsumer.cancelServerConnection())
        return
      }
      is ServerActions.InputChanged -> { }
      is ServerActions.ExternalAuthCanceled -> {
        // Restarts the authenticator, then falls through so the cancel action itself is dispatched
        // and the reducer resets to None.
        webFormAuthenticator.authenticate()
      }
      is ServerActions.Connect -> {
        // A whitespace-only entry such as "  " counts as blank and becomes an InvalidState with
        // the no-server-entered message, so no request is made.
        if (action.serverUrl.isBlank()) {
          store.dispatch(ServerActions.InvalidState(invalidState =
          ServerState.InvalidState(stringAtm.noServerEntered())))

          return
        }

        // Config-supplied URLs skip normalizing and are used exactly as given.
        val serverUrl = if (action.shouldSkipUrlSanitizing) {
          action.serverUrl
        } else {
          normalizeUrl(action.serverUrl)
        }
        // A fresh UUID is created for each attempt to tag this connect call.
        val callId = UUID.randomUUID()
        val serverAction = loginConsumer.connectToServer(serverUrl, callId)
        store.dispatch(serverAction)
        return
      }
      is ServerActions.PopulateServerUrl -> {
        val config = configBuffer.loginConfig
        val configUrl = config?.serverUrl

        // if the config url is already populated, then do not stomp over prefilled url data
        if (!configUrl.isNullOrBlank()) {
          return
        }
      }

      else -> {
        return
      }
    }
    store.dispatch(action)
  }

  fun detach() {
    subscription?.removeListener()
    subscription = null
    view = null
  }

  fun attach(view: LoginServer.View) {
    // An existing view is kept; attach only fills an empty slot, while attachAndInitialize always
    // replaces it.
    if (this.view == null) {
      this.view = view
    }
    if (subscription == null) {
      subscription = store.addListener(ServerBaseState::class.java, this)
    }
  }

  /**
   * Performs the same teardown as detach.
   */
  fun destroy() {
    subscription?.removeListener()
    subscription = null
    view = null
  }

  fun attachAndInitialize(view: LoginServer.View) {
    this.view = view
    // handleAction dispatches Initialized unchanged, so the reducer sets None and update refills
    // any saved URL.
    this.handleAction(ServerActions.Initialized)
  }

  // Fills in the server url from the app config and optionally connects to it
  fun prefillFromConfig(shouldConnect: Boolean) {
    val config = configBuffer.loginConfig
    val configUrl = config?.serverUrl

    if (config != null && !configUrl.isNullOrBlank()) {
      // Nothing happens without a config or with a blank URL; otherwise the view shows loading and
      // the URL, and connects only when asked.
      view?.showLoading()
      view?.setServerUrl(configUrl)

      if(shouldConnect) {
        this.handleAction(ServerActions.Connect(
            serverUrl = configUrl,
            shouldSkipUrlSanitizing = true))
      }
    }
  }

  private fun normalizeUrl(serverUrl: String): String {
    var normalizedUrl = serverUrl.trim().replace(Regex("\\s"), "")

    // Convert to lowercase
    normalizedUrl = normalizedUrl.lowercase()

    // Don't add http/https if they already exist
    if (!(normalizedUrl.startsWith("http://") || normalizedUrl.startsWith("https://"))) {
      normalizedUrl =
          if (normalizedUrl.startsWith("https:/")) {
            normalizedUrl.replace("https:/", "https://")
          } else if (normalizedUrl.startsWith("http:/")) {
            normalizedUrl.replace("http:/", "http://")
          } else if (normalizedUrl.startsWith("https:")) {
            normalizedUrl.replace("https:", "https://")
          } else if (normalizedUrl.startsWith("http:")) {
            normalizedUrl.replace("http:", "http://")
          } else if (normalizedUrl.startsWith("https//")) {
            normalizedUrl.replaceFirst("https//", "https://")
          } else if (normalizedUrl.startsWith("http//")) {
            normalizedUrl.replaceFirst("http//", "http://")
          } else {
            "https://$normalizedUrl"
          }

      // Add trailing slash if there isn't any
      if (!normalizedUrl.endsWith("/")) {
        normalizedUrl = "$normalizedUrl/"
      }
    }

    return normalizedUrl
  }

}
