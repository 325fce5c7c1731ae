/*
 * Screen contract that renders form list display models together with a toolbar state, and that
 * toggles the loading indicator, error display and search UI, including closing search and showing
 * a standalone error message.
 */
package com.k2.domain.features.forms.app_form

import com.k2.domain.features.forms.task_form.FormListDisplayModel

interface AppFormView {

    fun showForms(forms :List<FormListDisplayModel>, state: AppFormToolbarState)

    fun setLoadingVisible(isVisible: Boolean)

    /**
     * inSearchResults has no default, so omitting showAction requires naming inSearchResults.
     */
    fun setErrorVisibility(isVisible: Boolean, message : String, showAction : Boolean = false, inSearchResults : Boolean)

    fun setSearchVisible(isVisible: Boolean)

    fun closeSearch()

    fun showError(message: String)
}
