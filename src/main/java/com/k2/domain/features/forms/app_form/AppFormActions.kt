/*
 * Declares the Suas actions for the app form list: loading and refresh, local and remote form
 * results, errors, item and category clicks, search and back navigation. Objects carry no payload,
 * while data classes pass their field to the base Action as data.
 */
package com.k2.domain.features.forms.app_form

import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.features.forms.task_form.FormListDisplayModel
import zendesk.suas.Action

class AppFormActions {

    /**
     * The type string here is the class's toString(), "class " plus the qualified name, so
     * anything matching on type must use that same form.
     */
    object AppFormLoad : Action<Unit>(AppFormLoad::class.java.toString())
    object ShowAppFormsLoadingIndicator : Action<Unit>(ShowAppFormsLoadingIndicator::class.java.toString())
    object UserRequestedRefresh : Action<Unit>(UserRequestedRefresh::class.java.toString())

    object OnFormBackClicked : Action<Unit>(OnFormBackClicked::class.java.toString())

    object AppFormDidGoBack : Action<Unit>(AppFormDidGoBack::class.java.toString())

    /**
     * Local and remote results share a payload type and differ only by action type, which lets a
     * reducer tell cached from fetched forms.
     */
    data class ReceivedLocalForms(val forms: CategoryFormDTO?) :
        Action<CategoryFormDTO>(ReceivedLocalForms::class.java.toString(), forms)

    data class ReceivedRemoteForms(val forms: CategoryFormDTO?) :
        Action<CategoryFormDTO>(ReceivedRemoteForms::class.java.toString(), forms)

    data class OnFormsError(val error: String) : Action<String>(OnFormsError::class.java.toString(), error)

    /**
     * Hand-written equality makes two clicks on the same position compare equal; hashCode is the
     * position itself, so position 3 hashes to 3.
     */
    class OnFormItemClicked(val position: Int) :
        Action<Int>(OnFormItemClicked::class.java.toString(), position) {
        override fun equals(other: Any?): Boolean {

            if (this === other) return true

            if (other !is com.k2.domain.features.forms.app_form.AppFormActions.OnFormItemClicked)
                return false

            return this.position == other.position
        }

        override fun hashCode(): Int {

            return position
        }

        override fun toString(): String {

            return "OnFormItemClicked(pos=$position)"
        }
    }

    data class OnFormClicked(val formId: String) : Action<String>(OnFormClicked::class.java.toString(), formId)

    class OnCategoryItemClicked(val item: FormListDisplayModel?) :
        Action<FormListDisplayModel>(OnCategoryItemClicked::class.java.toString(), item) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            if (other !is com.k2.domain.features.forms.app_form.AppFormActions.OnCategoryItemClicked)
                return false

            return this.item == other.item
        }

        override fun hashCode(): Int {

            // A null item hashes to 0 through Kotlin's nullable hashCode().
            return item.hashCode()
        }

        override fun toString(): String {

            return "OnCategoryItemClicked(itemClicked=$item)"
        }
    }

    /**
     * From here on the type string is the simple class name rather than the toString() form used
     * above.
     */
    object UserViewedAppForm : Action<Unit>(UserViewedAppForm::class.java.simpleName)

    /**
     * Only a type goes to the base Action, so the query is read from this property, not from the
     * payload.
     */
    data class OnSearch(val searchQuery: String) : Action<Unit>(OnSearch::class.java.simpleName)

    data class OnSearchCompleted(val matchingResults: CategoryFormDTO, val searchQuery: String?) :
        Action<FormListDisplayModel>(OnSearchCompleted::class.java.simpleName)

    object OnRefreshErrorDisplayed : Action<Unit>(OnRefreshErrorDisplayed::class.java.simpleName)
}
