/*
 * Snapshot produced by AppFormReducer. searchedStackIndex is -1 when no search result is on the
 * navigation stack; otherwise it is the stack size right after the search push. The Stack itself
 * is mutable.
 */
package com.k2.domain.features.forms.app_form

import com.k2.domain.data.CategoryFormDTO
import java.util.Stack

data class AppFormState(
    val loading: Boolean = false,
    val categoryForm: CategoryFormDTO? = null,
    val error: String? = null,
    val catFormNavigationStack: Stack<CategoryFormDTO> = Stack(),
    val shouldGoBack: Boolean = false,
    val searchQuery: String? = null,
    val inSearchResults: Boolean = false,
    val searchedStackIndex: Int = -1,
    val closeSearch : Boolean = false
)
