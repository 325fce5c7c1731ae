/*
 * Builds the async actions for the app-forms feature: load, refresh, search and item click. Each
 * returns an AsyncMiddleware action whose work mostly runs on BackgroundExecutor and ends by
 * dispatching AppFormActions. A server fetch builds a category tree from the form list under
 * rootFolderPath, stores it in AppFormRepository and dispatches it. Later loads and searches read
 * that cached tree instead of calling the server. Searching uses the two list fields as
 * accumulators for one run, resetting them before and after collecting.
 */
package com.k2.domain.features.forms.app_form

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.data.AppFormDto
import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.features.forms.task_form.FormListDisplayModel
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.other.utils.StringAtm
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncAction
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher
import zendesk.suas.GetState

class AppFormConsumer @Inject constructor(private val apiRepository: K2ApiRepository,
                                          private val executor: BackgroundExecutor,
                                          private val filter: AppFormFilter,
                                          private val repository: AppFormRepository,
                                          private val stringAtm: StringAtm,
                                          private val logger: Logger) {

    /**
     * The escaped backslash makes this a single backslash between the two folder names when passed
     * to buildCategoryTree.
     */
    private val rootFolderPath = "System\\Application Forms"

    /**
     * Filled by collectMatches during one dispatchSearchResults call and replaced with new empty
     * lists around it.
     */
    private var matchingForms: ArrayList<AppFormDto> = arrayListOf()
    private var matchingCategories: ArrayList<CategoryFormDTO> = arrayListOf()

    /**
     * A cached tree is dispatched as local forms with no loading indicator; only when nothing is
     * cached does it fetch from the server.
     */
    fun loadAppForms(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                executor.execute {
                    val cat = repository.getCachedCategory()
                    if (cat != null) {
                        dispatcher.dispatch(AppFormActions.ReceivedLocalForms(cat))
                    } else
                        fetchFormsFromServer(dispatcher)
                }
            }
        })
    }

    /**
     * Clicks are dropped while the state is loading or when no model was found. Models flagged
     * favorite are dispatched as category clicks, the rest as form clicks by the form's id.
     */
    fun onAppFormItemClicked(model: FormListDisplayModel?): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                val currentState = state.state.getState(AppFormState::class.java)
                // A missing AppFormState counts as not loading.
                if (currentState == null || !currentState.loading) {
                    if (model != null) {
                        if (model.favorite) {
                            dispatcher.dispatch(AppFormActions.OnCategoryItemClicked(model))
                        } else {
                            dispatcher.dispatch(AppFormActions.OnFormClicked(model.appForm?.id!!))
                        }
                    }
                }
            }
        })
    }

    /**
     * Search only covers the cached tree; with an empty query or no cached tree nothing is
     * dispatched.
     */
    fun searchAppForms(searchQuery: String): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                executor.execute {
                    val cachedCategory = repository.getCachedCategory()
                    if (cachedCategory != null && searchQuery.isNotEmpty()) {
                        dispatchSearchResults(dispatcher, cachedCategory, searchQuery)
                    }
                }
            }
        })
    }

    private fun dispatchSearchResults(dispatcher: Dispatcher, cachedCategory: CategoryFormDTO, searchQuery: String) {

        matchingForms = arrayListOf()
        matchingCategories = arrayListOf()

        collectMatches(cachedCategory, searchQuery)

        // The results are wrapped as a synthetic category whose displayName is the query in
        // quotes, so a query abc shows as "abc" with the quotes.
        val results = CategoryFormDTO(
                name = "SEARCHING_APP_FORMS",
                displayName = "\"$searchQuery\"",
                subTitle = stringAtm.searchResultsSubtitle(),
                children = matchingCategories,
                forms = matchingForms)

        dispatcher.dispatch(AppFormActions.OnSearchCompleted(results, searchQuery))

        // The dispatched results keep the old list instances, so replacing the fields here does
        // not empty them.
        matchingCategories = arrayListOf()
        matchingForms = arrayListOf()
    }

    // Walks the whole category tree and collects forms and categories matching the query
    private fun collectMatches(categoryForm: CategoryFormDTO, searchQuery: String) {
        categoryForm.forms.forEach {
            if (matchesForm(searchQuery, it)) {
                matchingForms.add(it)
            }
        }
        // Every child is tested and then searched itself, so matches come from any depth; a
        // category named Leave holding a form Leave request yields both.
        categoryForm.children.forEach {
            if (matchesCategory(searchQuery, it)) {
                matchingCategories.add(it)
            }
            collectMatches(it, searchQuery)
        }
    }

    /**
     * Matching is case-insensitive on displayName or description, and a null field never matches;
     * query leave matches Annual Leave.
     */
    private fun matchesForm(query: String, form: AppFormDto): Boolean {
        return form.displayName?.contains(query, ignoreCase = true) == true ||
                form.description?.contains(query, ignoreCase = true) == true
    }

    /**
     * Categories match on name only, not on their display name.
     */
    private fun matchesCategory(query: String, category: CategoryFormDTO): Boolean {
        return category.name.contains(query, ignoreCase = true)
    }

    /**
     * Refresh always goes to the server, bypassing the cached tree.
     */
    fun refreshAppForms(): Action<*> {
        return AsyncMiddleware.create(object : AsyncAction {
            override fun execute(dispatcher: Dispatcher, state: GetState) {
                dispatcher?.let { fetchFormsFromServer(it) }
            }
        })
    }

    /**
     * The whole fetch runs on the executor, and the loading indicator is dispatched before the
     * request starts.
     */
    private fun fetchFormsFromServer(dispatcher: Dispatcher) {
        executor.execute {
            dispatcher.dispatch(AppFormActions.ShowAppFormsLoadingIndicator)
            when (val result = apiRepository.getForms()) {
                is Success -> {
                    result.value?.let {
                        // The tree is cached before ReceivedRemoteForms is dispatched, so a load
                        // or search started after the store receives it sees the new data.
                        val cached = filter.buildCategoryTree(rootFolderPath, it)
                        repository.cacheCategory(cached)

                        logger.logInfo(DevLoggingStandard.networkRequests,
                                String.format(DevLoggingStandard.applicationFormsDownload,
                                        DevLoggingStandard.succeeded))

                        dispatcher.dispatch(AppFormActions.ReceivedRemoteForms(cached))
                    }
                            ?: run {
                                // A success with a null value is logged as a failed download and
                                // reported as ReceivedRemoteForms with null.
                                logger.logError(DevLoggingStandard.networkRequests,
                                        String.format(DevLoggingStandard.applicationFormsDownload,
                                                DevLoggingStandard.failed))


                                dispatcher.dispatch(AppFormActions.ReceivedRemoteForms(null))
                            }
                }

                is Failure -> {
                    logger.logError(DevLoggingStandard.networkRequests,
                            String.format(DevLoggingStandard.applicationFormsDownload, DevLoggingStandard.failed))

                    // The failure reason is cast to an Exception; when there is no reason or no
                    // message, the fixed apology text becomes the error.
                    val errorMessage = result.reason as java.lang.Exception?
                    dispatcher.dispatch(AppFormActions.OnFormsError((errorMessage?.localizedMessage
                            ?: "Sorry, something went wrong!")))
                }
            }
        }
    }
}
