/*
 * Marker interface typing each sync command by its input item and result.
 */
package com.k2.domain.features.sync.sync_commands

interface SyncCommand<ItemToExecute, ReturnItem>
