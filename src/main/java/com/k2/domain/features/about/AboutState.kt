/*
 * Holds the about rows and whether the last load failed.
 */
package com.k2.domain.features.about

data class AboutState(val aboutValues: List<AboutItem> = emptyList(), val hasError: Boolean = false)
