/*
 * A data-free singleton event that ServerSettingsSynchronizer posts after server settings have
 * been applied, or cleared when the list is empty.
 */
package com.k2.domain.features.server.settings

object ServerSettingsRetrievedEvent
