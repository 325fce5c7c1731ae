/*
 * Sealed holder whose only member is the nested AppFormViewed object.
 */
package com.k2.domain.features.forms.app_form

sealed class AppFormStatusEvents {
    object AppFormViewed
}
