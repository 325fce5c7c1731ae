package com.k2.domain.features.auth.login.server

/* View contract for the screen where the user enters and connects to a server. */
interface LoginServer {
  /**
   * Each show method receives the state it renders, so the view reads its fields directly.
   */
  interface View {
    fun updateUi()
    fun showConnected(connectedState: ServerState.Connected)
    fun showConnecting(connectingState: ServerState.Connecting)
    fun showError(error: ServerState.ErrorState, isCustomMessage: Boolean, unsupportedServer: Boolean)
    fun showInvalidState(invalidServer: ServerState.InvalidState, hasFocus: Boolean)
    fun setServerUrl(server: String)
    fun clearErrors()
    fun disableConnectButton()
    fun showLoading()
    fun showWebViewProgress()
    fun showRetryButton()
  }
}
