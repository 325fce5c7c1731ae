/*
 * Turns each server action into a new ServerBaseState by copying the current state with the
 * matching ServerState, so the login screen's listener sees one state per step. Actions the
 * reducer does not know, and input typed while a connection is running, return null instead of a
 * new state.
 */
package com.k2.domain.features.auth.login.server

import zendesk.suas.Action
import zendesk.suas.Reducer

class ConnectToServerReducer : Reducer<ServerBaseState>() {
  override fun getInitialState() = ServerBaseState()
  override fun reduce(state: ServerBaseState, action: Action<*>): ServerBaseState? {

    return when (action) {
      is ServerActions.Initialized -> {
        state.copy(serverState = ServerState.None)
      }

      is ServerActions.InputChanged -> {
        /* Ignore input while a connection is in progress */
        if (state.serverState is ServerState.Connecting) {
          // Returning null drops the keystroke, so the Connecting state and its URL stay in place
          // until the attempt resolves.
          return null
        }

        state.copy(serverState = ServerState.InputChanged(action.text))
      }

      is ServerActions.ExternalAuthCanceled,
      is ServerActions.Canceled -> {
        // Both cancel paths reset to None, and the component's None handler then refills any saved
        // server URL.
        state.copy(serverState = ServerState.None)
      }

      is ServerActions.PopulateServerUrl -> {
        state.copy(serverState = ServerState.PrePopulateServerUrl(action.customServerUrl))
      }

      is ServerActions.InvalidState -> {
        state.copy(
            serverState = ServerState.InvalidState(action.invalidState.serverError))
      }

      is ServerActions.Connecting -> {
        // This is the only branch that writes connectingUrl, which the component's None handler
        // checks when no saved URL exists.
        return state.copy(
            serverState = ServerState.Connecting(action.serverUrl),
            connectingUrl = action.serverUrl)
      }

      is ServerActions.Error -> {
        state.copy(serverState = ServerState.ErrorState(action.errorMsg))
      }

      is ServerActions.RequestRetryConnection -> {
        state.copy(serverState = ServerState.RequestRetry)
      }

      is ServerActions.UnsupportedServer -> {
        // An unsupported server reuses ErrorState with an empty message; the flag reaches the
        // view's showError as unsupportedServer.
        state.copy(
            serverState = ServerState.ErrorState("", isUnsupportedServer = true))
      }

      is ServerActions.Success -> {
        state.copy(
            serverState = ServerState.Connected(action.connectedServerUrl))
      }

      is ServerActions.SuccessRequiresOAuth -> {
        state.copy(
            serverState = ServerState.RequiresOAuth(action.connectedServerUrl, action.bearerAuthUrl))
      }

      is ServerActions.SuccessExternalAuth -> {
        state.copy(
            serverState = ServerState.OpenWebViewForAuth(action.connectedServerUrl))
      }

      is ServerActions.FedAuthSupported -> {
        state.copy(
            serverState = ServerState.OpenWebViewForFedAuth(action.connectedServerUrl))
      }

      else -> null
    }
  }
}
