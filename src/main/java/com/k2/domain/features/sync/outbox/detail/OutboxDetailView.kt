package com.k2.domain.features.sync.outbox.detail

import com.k2.domain.features.sync.sync_commands.SyncCommand

/**
 * Display operations for one outbox item and its pending sync commands.
 */
interface OutboxDetailView {
    fun showItemId(string: String)
    fun showTitle(string: String)
    /**
     * Wildcard types, since each command kind works on a different item type.
     */
    fun showPendingCommands(syncCommands: List<SyncCommand<*, *>>)
    fun showLoading()
    fun hideLoading()
    fun showError(message: String)
    fun showEmptyState()
    fun closeView()
    fun setSyncButtonEnabled(b: Boolean)
    fun showRetryState()
    fun showBusySyncingDialog()
    fun hideBusySyncingDialog()
    fun showConfirmDialog(title: String, message: String, positiveText: String, negativeText: String)
    fun showSnackBar(message: String)
    fun showMessage(string: String)
}
