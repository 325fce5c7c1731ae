package com.k2.domain.other.events

/**
 * Asks the form screen to open a downloaded attachment; fileData is the file's URI string.
 */
data class OpenFileAttachment(val fileData: String)
