/*
 * Data-only sync command for a form action: payload, ajax URL and timestamp.
 */
package com.k2.domain.features.sync.sync_commands

import com.k2.domain.data.AppFormDto

class FormActionCommand(
    val data: String,
    val ajaxUrl: String,
    val timestamp: Long
) : SyncCommand<AppFormDto, AppFormDto>
