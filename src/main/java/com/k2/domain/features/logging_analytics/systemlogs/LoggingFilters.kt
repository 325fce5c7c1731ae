/*
 * Names the four log filter choices: every level, or only error, info or debug entries.
 */
package com.k2.domain.features.logging_analytics.systemlogs

enum class LoggingFilters{All, Error, Info, Debug }
