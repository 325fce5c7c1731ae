/*
 * Carries the toolbar title, subtitle and search visibility for the form list.
 */
package com.k2.domain.features.forms.app_form

sealed class AppFormToolbarState {
    data class Update(
        val title: String,
        val subTitle: String,
        val searchVisible: Boolean
    ) : AppFormToolbarState()
}
