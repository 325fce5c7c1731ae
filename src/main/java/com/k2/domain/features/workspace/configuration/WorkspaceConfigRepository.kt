package com.k2.domain.features.workspace.configuration

/**
 * Which task actions the workspace configuration allows; WorkspaceConfigurationSynchronizer writes
 * them and the task form reads them.
 */
interface WorkspaceConfigRepository {
    fun clear()
    fun setActionEnabled(action: Boolean)
    fun setRedirectEnabled(redirect: Boolean)
    fun setShareEnabled(share: Boolean)
    fun setSleepEnabled(sleep: Boolean)
    fun setReleaseEnabled(release: Boolean)
    fun setOpenInBrowserEnabled(openInBrowser: Boolean)
    fun isActionEnabled(): Boolean
    fun isRedirectEnabled(): Boolean
    fun isShareEnabled(): Boolean
    fun isSleepEnabled(): Boolean
    fun isReleaseEnabled(): Boolean
    fun isOpenInBrowserEnabled(): Boolean
}
