/*
 * Callbacks a launch screen implements to open login, inbox, server change or a deep-linked task,
 * to finish, or to show dialogs, errors and a toast.
 */
package com.k2.domain.features.launch

interface LaunchView {
    fun showLoginActivity()
    fun showLoginToViewDeepLinkToast()
    fun finishLaunch()
    fun showInbox()
    fun openDeepLinkedTask()
    fun showServerConfigChange()
    fun showSignOutDialog(serverUrl: String, message: String)
    fun showLoginWithError(title: String, message: String)
    fun showInboxWithError(title: String, message: String)
}
