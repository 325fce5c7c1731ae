/*
 * Reduces app-form actions into AppFormState for browsing categories: loading and error flags, the
 * category node on screen, and a navigation stack of earlier nodes. Category clicks and searches
 * push onto that stack, and back presses pop from it. Actions it does not handle return null.
 */
package com.k2.domain.features.forms.app_form

import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.features.caching.service.CachingActions
import zendesk.suas.Action
import zendesk.suas.Reducer

class AppFormReducer : Reducer<AppFormState>() {
    override fun getInitialState(): AppFormState {
        return AppFormState()
    }

    override fun reduce(state: AppFormState, action: Action<*>): AppFormState? {

        // ReceivedLocalForms replaces the category but leaves loading as it was, unlike
        // ReceivedRemoteForms, which clears it.
        return when (action) {
            is AppFormActions.ShowAppFormsLoadingIndicator -> state.copy(
                    loading = true,
                    closeSearch = false)
            is AppFormActions.ReceivedRemoteForms -> state.copy(
                loading = false,
                categoryForm= action.forms,
                error = null,
                inSearchResults = false,
                closeSearch = false)

            is AppFormActions.ReceivedLocalForms -> state.copy(
                categoryForm= action.forms,
                error = null,
                inSearchResults = false,
                closeSearch = false)

            is AppFormActions.OnRefreshErrorDisplayed -> state.copy(error = null)
            is AppFormActions.OnFormsError -> state.copy(
                loading = false,
                error = action.error)

            is AppFormActions.OnCategoryItemClicked -> {
                val item = action.item
                // Only items with favorite equal to true navigate; a null item or any other value
                // returns null.
                if (item?.favorite == true) {
                    // The Stack is mutated in place and the same object goes into the copy, so
                    // older state snapshots see the push too.
                    val stack = state.catFormNavigationStack
                    stack.push(state.categoryForm)

                    state.copy(
                        loading = false,
                        categoryForm= item.category,
                        error = null,
                        catFormNavigationStack = stack,
                        inSearchResults = false,
                        closeSearch = true)
                } else {
                    null
                }
            }
            is CachingActions.CachedForm, is AppFormActions.UserViewedAppForm -> state.copy(closeSearch = false)
            is AppFormActions.OnFormBackClicked -> {
                val stack = state.catFormNavigationStack
                // With an empty stack there is nothing to pop, so shouldGoBack is set instead;
                // AppFormDidGoBack resets it.
                if (!stack.isEmpty()) {
                    val newTOP: CategoryFormDTO? = stack.pop()
                    val searchedIdx = state.searchedStackIndex
                    // Once popping takes the stack below the search mark, the results entry is
                    // gone. Example: with searchedStackIndex 1 and stack [root], the pop leaves
                    // size 0, and 0 < 1, so the index becomes -1.
                    val newSearchedIdx = when {
                        (searchedIdx > -1 && stack.size < searchedIdx) -> -1
                        else -> searchedIdx
                    }

                    state.copy(
                        loading = false,
                        categoryForm= newTOP,
                        error = null,
                        catFormNavigationStack = stack,
                        searchedStackIndex = newSearchedIdx,
                        closeSearch = true)
                } else {
                    state.copy(
                            loading = false,
                            error = null,
                            catFormNavigationStack = stack,
                            shouldGoBack = true )
                    }
                }
                is AppFormActions.AppFormDidGoBack -> {
                    state.copy(
                        shouldGoBack = false,
                        closeSearch = false)
                }
            is AppFormActions.OnSearchCompleted -> {
                val stack = state.catFormNavigationStack
                stack.push(state.categoryForm)
                // Trims back to the earlier search mark so consecutive searches replace each
                // other. Example: at root with an empty stack, a first search pushes root (size 1,
                // index 1). A second search pushes the first results (size 2) and pops back to
                // size 1, so back returns to root.
                if(state.searchedStackIndex >= 1){
                    while (stack.size > state.searchedStackIndex){
                        stack.pop()
                    }
                }
                // searchedStackIndex records the stack size after the push; back handling and the
                // next search read it.
                state.copy(
                    loading = false,
                    categoryForm= action.matchingResults,
                    error = null,
                    catFormNavigationStack = stack,
                    searchQuery = action.searchQuery,
                    inSearchResults = true,
                    searchedStackIndex = stack.size,
                    closeSearch = false)
            }
            else -> null
        }
    }
}
