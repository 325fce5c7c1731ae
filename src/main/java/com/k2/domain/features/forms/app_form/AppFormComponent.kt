/*
 * Subscribes to AppFormState in the store and turns each state change into calls on the attached
 * AppFormView: loading indicator, form list, toolbar state, error or empty display, search
 * visibility and a delayed back step. User actions from the view go through dispatchAction. Most
 * of them are turned into async actions by AppFormConsumer and dispatched to the same store, so
 * their results come back through update. The store subscription is made at construction and can
 * be dropped and re-made with detachView and attachView. formItems keeps the last list shown, so
 * click positions resolve against it.
 */
package com.k2.domain.features.forms.app_form

import com.k2.domain.Component
import com.k2.domain.LifecycleAwareState
import com.k2.domain.data.CategoryFormDTO
import com.k2.domain.features.forms.task_form.FormListDisplayModel
import com.k2.domain.features.forms.webform.CacheResponseRepository
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.utils.StringAtm
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class AppFormComponent @Inject constructor(private val store: Store,
                                           private val consumer: AppFormConsumer,
                                           private val mapper: CategoryDisplayModelMapper,
                                           private val delayedExecutor: DelayedExecutor,
                                           private val stringAtm: StringAtm,
                                           val cachingRepository: CacheResponseRepository) : Component<AppFormView>, Listener<AppFormState> {

    private var view: AppFormView? = null
    /**
     * Set only in the content branch of update; when a later state has no content the view gets an
     * empty list but this keeps the previous mapping.
     */
    private var formItems: List<FormListDisplayModel>? = null
    /**
     * Assigned from outside; update sends it the toolbar icon choice and BackClicked, and does
     * nothing for these when it is null.
     */
    var lifecycleListener: ((LifecycleAwareState) -> Unit)? = null

    private var subscription: Subscription? = null

    init {
        // Subscribing here means state changes reach update even before attachView; attachView
        // subscribes again only after detachView has cleared this.
        subscription = store.addListener(AppFormState::class.java, this)
    }

    fun setView(view: AppFormView) {
        this.view = view
    }

    fun dispatchBackClicked() {
        store.dispatch(AppFormActions.OnFormBackClicked)
    }

    override fun update(state: AppFormState) {
        this.view?.setLoadingVisible(state.loading)

        val catForm = state.categoryForm
        val error = state.error
        if (hasContent(catForm)) {

            // Each display model is changed in place, with its cached flag set from whether the
            // repository holds the form's url, and the same instances are kept.
            formItems = mapper.getApplicationFormDisplayModel(catForm).map {
                val url = it.appForm?.url.orEmpty()
                it.cached = cachingRepository.contains(url)
                it
            }

            // The title falls back to the localized app-forms title when there is no category; the
            // last argument is true only when the mapped list has items.
            val searchState = AppFormToolbarState.Update(catForm?.name ?: stringAtm.appFormsTitle(),
                    catForm?.subTitle.orEmpty(), !formItems.isNullOrEmpty())

            this.view?.showForms(formItems.orEmpty(), searchState)
        } else {

            // With no content, the last flag follows whether a search query is set, so an empty
            // search result still passes true.
            val searchState = AppFormToolbarState.Update(catForm?.name
                    ?: stringAtm.appFormsTitle(), catForm?.subTitle.orEmpty(),
                    !state.searchQuery.isNullOrEmpty())

            this.view?.showForms(emptyList(), searchState)
        }

        if (state.closeSearch) this.view?.closeSearch()

        // Where the third argument is skipped, the view's default value applies
        if (error != null) {
            // Without a category the error replaces the content area; with one, it is shown over
            // whatever list was already given to the view.
            if (catForm == null) {
                this.view?.setErrorVisibility(true, error, inSearchResults = state.inSearchResults)
            } else {
                this.view?.showError(error)
            }
        } else {
            // No error but an empty category, or none, still uses the error area, with the
            // category name (or empty text) and true for the third argument.
            if (!hasContent(catForm)) {
                this.view?.setErrorVisibility(true, catForm?.name.orEmpty(), true, state.inSearchResults)
            } else {
                this.view?.setErrorVisibility(false, catForm?.name.orEmpty(), inSearchResults = state.inSearchResults)
            }
        }

        // An empty navigation stack means the root level: menu icon and search shown. Nested
        // levels show the back arrow and hide search, unless an error is present, in which case
        // search visibility is left as it was.
        if (state.catFormNavigationStack.isEmpty()) {
            lifecycleListener?.invoke(LifecycleAwareState.ShowMenuIcon)
            this.view?.setSearchVisible(true)
        } else {
            lifecycleListener?.invoke(LifecycleAwareState.ShowBackArrowInToolbar)
            if (error == null) {
                this.view?.setSearchVisible(false)
            }
        }

        if (state.shouldGoBack) {
            // AppFormDidGoBack is dispatched 50 ms later, outside this update call, while
            // BackClicked reaches the listener at once, before that dispatch.
            delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 50L) {
                store.dispatch(AppFormActions.AppFormDidGoBack)
            }
            lifecycleListener?.invoke(LifecycleAwareState.BackClicked)
        }
    }

    fun attachView(view: AppFormView) {
        // An existing view is kept; a different view replaces it only after detachView has set
        // this to null.
        this.view = if (this.view == null) view else this.view
        subscription = subscription ?: store.addListener<AppFormState>(AppFormState::class.java, this)
    }

    fun detachView() {
        this.view = null
        // Removing the listener stops updates to the dropped view; attachView subscribes again.
        subscription?.removeListener()
        subscription = null
    }

    /**
     * Actions not listed here are ignored; UserViewedAppForm and OnRefreshErrorDisplayed go to the
     * store unchanged.
     */
    fun dispatchAction(action: Action<*>) {
        if (action == AppFormActions.AppFormLoad) {
            store.dispatch(consumer.loadAppForms())
        } else if (action == AppFormActions.UserRequestedRefresh) {
            store.dispatch(consumer.refreshAppForms())
        } else if (action is AppFormActions.OnFormItemClicked) {
            // An out-of-range position or no list yet gives null, which the consumer's click
            // action ignores.
            val item = formItems?.getOrNull(action.position)
            store.dispatch(consumer.onAppFormItemClicked(item))
        } else if (action == AppFormActions.UserViewedAppForm) {
            store.dispatch(action)
        } else if (action is AppFormActions.OnSearch) {
            store.dispatch(consumer.searchAppForms(action.searchQuery))
        } else if (action == AppFormActions.OnRefreshErrorDisplayed) {
            store.dispatch(action)
        }
    }

    /**
     * A category counts as having content with at least one child category or one form; one with
     * neither, like a null one, counts as empty.
     */
    private fun hasContent(categoryForm: CategoryFormDTO?): Boolean {
        return categoryForm != null && ((!categoryForm.children.isEmpty()) ||
                (!categoryForm.forms.isEmpty()))
    }
}
