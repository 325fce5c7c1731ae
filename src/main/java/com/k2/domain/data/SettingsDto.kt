package com.k2.domain.data

/**
 * Name and Value are both nullable; callers must handle either missing.
 */
data class SettingsDto(val Name: String?, val Value: String?)
