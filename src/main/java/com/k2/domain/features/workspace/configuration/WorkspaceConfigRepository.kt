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
    fun isUserAbleToDeleteActions(): Boolean
    fun isUserAbleToEditDueDate(): Boolean
    fun isUserAbleToHandleStatus(): Boolean
    fun isUserAbleToEditTask(): Boolean
    fun isReleaseEnabled(): Boolean
    fun isRefreshEnabled(): Boolean
}
