/*
 * Connects a user search view to the Suas store. UI events enter through dispatch or
 * searchBySerial, some are turned into other store actions by the consumer, and every
 * UserSearchState change returns through update to render. The component subscribes when it is
 * constructed and holds at most one view: unbind removes the listener and drops the view, and bind
 * adds the listener again. Render chooses what to show from the user list, loading flag, query,
 * error and completion, and passes finished shares or redirects to the completion listener.
 */
package com.k2.domain.features.sync.user_actions

import com.k2.domain.Component
import com.k2.domain.data.ShareCollection
import com.k2.domain.data.UserDto
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

class UserSearchComponent @Inject constructor(
    private val store: Store,
    private val consumer: UserSearchConsumer
) : Component<UserSearchView>, Listener<UserSearchState> {

    /**
     * The subscription starts at construction, so updates can arrive before any view is bound. The
     * completion listener is still invoked in that case, because it does not depend on the view.
     */
    private var subscription: Subscription? = store.addListener(UserSearchState::class.java, this)
    private var view: UserSearchView? = null
    private var completionListener: ((completion: UserSearchCompletion) -> Unit)? = null

    fun unbind() {
        subscription?.removeListener()
        view = null
    }

    /**
     * The first bound view is kept. A later bind with another view changes nothing until unbind
     * clears the view or attachView replaces it.
     */
    fun bind(view: UserSearchView) {
        if (this.view == null) {
            this.view = view
        }

        // The listener is removed first and then added again, which restores the subscription that
        // unbind removed.
        subscription?.removeListener()
        subscription?.addListener()
    }

    /**
     * Unlike bind, this replaces any current view and leaves the subscription unchanged.
     */
    fun attachView(view: UserSearchView) {
        this.view = view
    }

    override fun update(state: UserSearchState) {
        render(state)
    }

    /**
     * Only these four action types are handled; any other action is ignored.
     */
    fun dispatch(action: Action<*>) {
        when (action) {
            is UserSearchActions.UserSearchedWithQuery -> {
                // The consumer builds the action that reaches the store, so the query action
                // itself is never dispatched.
                val userAction: Action<*> = consumer.createQueryAction(action.query)
                store.dispatch(userAction)
            }
            is UserSearchActions.UserSearchItemClicked -> {
                store.dispatch(action)
            }
            is UserSearchActions.UserSearchItemClickConfirmed -> {
                // The confirmation is not dispatched; the consumer's item action for the user goes
                // to the store in its place.
                val itemAction = consumer.createItemAction(action.user)
                store.dispatch(itemAction)
            }
            is UserSearchActions.UserSearchItemClickCancelled -> {
                store.dispatch(action)
            }
        }
    }

    fun searchBySerial(serialNr: String, redirect: Boolean) {
        // The state is reset before the serial lookup, so results from a previous search do not
        // carry over.
        store.dispatch(UserSearchActions.UserSearchResetState)
        val userAction: Action<*> = consumer.createSerialNumberAction(serialNr, redirect)
        store.dispatch(userAction)
    }

    fun setOnCompletionListener(listener: ((completion: UserSearchCompletion) -> Unit)?) {
        completionListener = listener
    }

    private fun render(state: UserSearchState) {
        // A non-empty list is always shown sorted, even while loading is still true.
        if (state.currentUserList != null && !state.currentUserList.isEmpty()) {
            view?.showUsers(sortUserList(state.currentUserList))

        } else {
            // With no users, nothing changes while loading. After loading, a non-empty query
            // dismisses the dialog and an empty query shows an empty list.
            if (!state.loading) {
                when {
                    state.currentQuery.isNotEmpty() -> {
                        view?.dismissDialog()
                    }
                    else -> {        //empty query: show nothing
                        view?.showUsers(listOf())
                    }
                }
            }
        }

        // This runs on every update, so the refresh indicator always follows the loading flag.
        view?.setRefreshing(state.loading)

        // The error is shown again on each update for as long as it stays in the state.
        if (state.error != null) {
            view?.showError(state.error)
        }
        // This runs on every update, so an empty query hides the clear item even after results
        // were shown.
        if (state.currentQuery.isEmpty()) {
            view?.hideClearSearchItem()
        } else {
            view?.showClearSearchItem()
        }

        // The completion is rendered on every update, so a completion that stays in the state
        // opens its dialog or calls the listener again.
        when (state.completion) {
            UserSearchCompletion.None -> view?.resetCompletion()
            is UserSearchCompletion.UserClicked -> {
                // A redirect asks for its confirmation directly and skips the collaboration check.
                when (state.isRedirect) {
                    true -> view?.showRedirectConfirmation(state.completion.user)
                    else -> {
                        handleUserClicked(state)
                    }
                }
            }
            // Both finished outcomes notify the listener first and then return the view to its
            // empty state.
            UserSearchCompletion.DoneTaskShared -> {
                completionListener?.invoke(state.completion)
                view?.showEmptyState()
            }
            UserSearchCompletion.DoneTaskRedirected -> {
                completionListener?.invoke(state.completion)
                view?.showEmptyState()
            }
            else -> {
            }
        }

    }

    /**
     * Nothing is shown when the state has no task or the completion is not UserClicked.
     */
    private fun handleUserClicked(state: UserSearchState) {
        val task = state.task
        val user = (state.completion as? UserSearchCompletion.UserClicked)?.user
        // If the user's displayName matches an entry in either collaborator list, the
        // already-shared dialog appears; otherwise the share confirmation appears.
        if (task != null && user != null) {
            // check if user is already collaborating
            if (indexOfUser(task.assignedToCollection, user) >= 0
                || indexOfUser(task.delegatesCollection, user) >= 0) {
                view?.showAlreadySharedDialog(user)
            } else {
                view?.showShareConfirmation(user)
            }
        }
    }

    /**
     * Returns a new list sorted by displayName. The sort is stable, so users with equal names keep
     * their original order.
     */
    private fun sortUserList(userList: List<UserDto>): List<UserDto> {
        return userList
            .sortedWith<UserDto>(compareBy { it.displayName })
    }

    /**
     * Matching uses only displayName and returns the first matching index, or -1 for a null list,
     * an empty list or no match. For example, a list of entries for A then B, searched with user
     * B, gives 1.
     */
    private fun indexOfUser(list: List<ShareCollection>?, user: UserDto): Int {
        var result = -1
        if (list.isNullOrEmpty()) {
            return result
        }

        for ((index, sharedTask) in list.withIndex()) {
            val displayName = sharedTask.sharedUser.displayName
            if (user.displayName == displayName) {
                return index
            }
        }
        return result
    }

}
