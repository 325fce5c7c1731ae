/*
 * Connects a Suas store to a workspace menu view. It listens for WorkspaceMenuState changes and
 * turns each part of the state (user details, switcher visibility, workspace loading, user drawer
 * and menu taps) into calls on the view. In the other direction, it filters actions coming from
 * the view before they reach the store, and it replaces some of them with actions built by the
 * workspace consumers. Several follow-up dispatches and selections are scheduled on the delayed
 * executor with short delays. The view reference and the store subscription are shared state:
 * construction subscribes, detach clears both, and attach restores whichever one is missing.
 */
package com.k2.domain.features.workspace

import com.k2.domain.Component
import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.utils.StringAtm
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.Listener
import zendesk.suas.Store
import zendesk.suas.Subscription

/**
 * The listener is registered in init, so a new component receives state updates before initialize
 * supplies a view. Those updates reach no view because every view call goes through ?..
 */
class WorkspaceComponent @Inject constructor(val store: Store,
                                             val workspaceConsumer: WorkspaceConsumer,
                                             val workspaceManagementConsumer: WorkspaceManagementConsumer,
                                             val userLoginService: LoginService,
                                             val stringAtm: StringAtm,
                                             val delayedExecutor: DelayedExecutor,
                                             val keyValueStore: KeyValueStore,
                                             val logger: Logger): Component<WorkspaceMenuView>, Listener<WorkspaceMenuState> {
    /**
     * This is null between detach and the next attach or initialize, and any update that arrives
     * in that gap is not shown.
     */
    private var menuView: WorkspaceMenuView? = null
    /**
     * It is compared with the lowercased type and styleName in showTasksLink, so it must stay
     * lowercase to match.
     */
    private val tasksKey = "tasks"
    /**
     * While registered this is non-null, and attach uses null to decide whether to register again,
     * so detach must clear it.
     */
    private var subscription: Subscription? = null

    init {
        subscription = store.addListener(WorkspaceMenuState::class.java, this)
    }

    /**
     * Sets the view first and then dispatches InitWorkspaceState, so the resulting state update
     * can reach this view. It adds no listener; the listener comes from init or attach.
     */
    fun initialize(view: WorkspaceMenuView) {
        this.menuView = view
        this.store.dispatch(InitWorkspaceState)
    }

    /**
     * A second call does nothing more, because both fields are already null and removeListener is
     * only reached through ?..
     */
    fun detach() {
        subscription?.removeListener()
        subscription = null
        menuView = null
    }

    /**
     * Fills in only what is missing. An existing view is kept even if a different one is passed,
     * and a listener is added only when none is held, so calling attach after construction or
     * twice in a row does not register a duplicate.
     */
    fun attach(view: WorkspaceMenuView) {
        if (menuView == null) {
            menuView = view
        }
        if (subscription == null) {
            subscription = store.addListener(WorkspaceMenuState::class.java, this)
        }
    }

    /**
     * Reads five parts of the state in a fixed order: user info, switcher, workspace state, user
     * drawer and menu tap. Each part has its own if or when, so one update can trigger several
     * view calls, for example hiding the switcher and then showing the user menu.
     */
    override fun update(state: WorkspaceMenuState) {
       if (state.userInformationState == UserInformationState.LoadUserInformation) {
            this.menuView?.showUserDetails(userLoginService.fqn, userLoginService.emailAddress)
        }

        // Hiding the switcher also hides the switcher status and shows the user holder again, so a
        // refreshing or failed indicator is not left on screen.
        when (state.workspaceSwitcherState) {
            WorkspaceSwitcherState.WorkspaceSwitcherVisible -> {
                this.menuView?.showWorkspaceSwitcher()
            }
            WorkspaceSwitcherState.WorkspaceSwitcherHidden -> {
                this.menuView?.hideWorkspaceSwitcher()
                this.menuView?.hideSwitcherStatus()
                this.menuView?.showUserHolder()
            }
        }

        // Binding the state to a val lets each is branch smart-cast it and read its workspace or
        // other payload.
        when (val workspacesState = state.workspacesState) {
            is WorkspaceState.DefaultWorkspaceLoaded -> {
                updateViewWithWorkspace(workspacesState.workspace)
            }
            is WorkspaceState.ActiveWorkspaceRemoved -> {
                // The dialog is shown before the view switches to the replacement workspace
                // carried in this state.
                this.menuView?.showWorkspaceChangedDialog()
                updateViewWithWorkspace(workspacesState.workspace)
            }
            WorkspaceState.DefaultWorkspaceChanged -> {
                this.menuView?.showDefaultWorkspaceChangedSnackbar()
            }
            is WorkspaceState.UpdateSwitcherWorkspaces -> {
                // Only visible workspaces reach the switcher, sorted by name through
                // WorkspaceNameComparator.
                val sortedWorkspaces = getSortedVisibleWorkspaces(workspacesState.workspaces)
                this.menuView?.showWorkspaces(sortedWorkspaces)
                // When the active workspace was deleted, the view is asked both to show the dialog
                // and to load the default workspace.
                if (workspacesState.activeWorkspaceDeleted) {
                    this.menuView?.showWorkspaceChangedDialogAndLoadDefault()
                }
            }
            is WorkspaceState.ActiveWorkspaceChanged -> {
                this.updateViewWithWorkspace(workspacesState.workspace)
                this.menuView?.closeMenuDrawer()
            }
            // A refresh schedules two dispatches. The switcher list is reloaded after 1 ms, and
            // the refresh action from the management consumer follows after 500 ms. The 1 ms delay
            // moves that dispatch onto the executor instead of dispatching while this update is
            // still running.
            WorkspaceState.RefreshWorkspaces -> {
                this.menuView?.showSwitcherRefreshing()
                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 1) {
                    store.dispatch(workspaceConsumer.loadAllWorkspacesForSwitcher())
                }
                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 500) {
                    store.dispatch(workspaceManagementConsumer.createRefreshAction())
                }
            }
            // After a refresh the status is hidden and the switcher list is reloaded once more,
            // again deferred by 1 ms.
            WorkspaceState.WorkspacesRefreshed -> {
                this.menuView?.hideSwitcherStatus()
                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 1) {
                    store.dispatch(workspaceConsumer.loadAllWorkspacesForSwitcher())
                }
            }
            WorkspaceState.WorkspacesRefreshError -> {
                this.menuView?.showSwitcherRefreshFailed()
            }
            is WorkspaceState.UpdateWorkspaceNavLinks -> {
                val menuItems = getSortedVisibleNavLinks(workspacesState.workspace.navLinks)
                // Unlike updateNavLinks, an empty result leaves the current links in place and
                // does not show the no-items text.
                if (menuItems.isNotEmpty()) {
                    this.menuView?.showNavLinks(menuItems)
                }
            }
            is WorkspaceState.LoadWorkspaceDefaultView -> {
                this.menuView?.closeMenuDrawer()
                // The selection runs 200 ms after the menu drawer is closed. A system workspace
                // with null navLinks selects nothing.
                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 200) {
                    val workspace = workspacesState.workspace
                    // A system workspace goes to its tasks link. Any other workspace navigates to
                    // its own normalized uri and selects the nav link matching it.
                    if (workspace.isSystem) {
                        showTasksLink(workspace.navLinks?.toList().orEmpty())
                    } else {
                        selectMatchingNavLink(workspace)
                    }
                }
            }
            is WorkspaceState.LoadNavLinkInWorkspace -> {
                // A null workspace skips the switch, but a given nav link is still opened in
                // whichever workspace is active.
                val workspace = workspacesState.workspace
                if (workspace != null) {
                    store.dispatch(workspaceConsumer.changeActiveWorkspace(workspace.name))
                }
                val navLink = workspacesState.navLinkToSelect
                if (navLink != null) {
                    // The navigation comes 300 ms after the workspace change is dispatched,
                    // rather than together with it.
                    delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 300) {
                        // navLink is a val captured by the block, so the link opened is the one
                        // from this state even if a newer state arrives within the 300 ms.
                        this.menuView?.navigateToUri(navLink.nativeUri, navLink.name)
                        this.menuView?.selectMenuItem(navLink.ID)
                    }
                }
            }
            else -> {}
        }

        when (state.userDrawerState) {
            UserDrawerState.UserDrawerVisible -> {
                this.menuView?.showUserMenu()
            }
            UserDrawerState.UserDrawerHidden -> {
                this.menuView?.hideUserMenu()
            }
        }

        // Each tap branch navigates, closes the drawer and logs the tap. Forms, downloads and
        // completed drafts also select a menu item by a fixed id string, while the other targets
        // leave the selection unchanged.
        when (val menuState = state.menuTappedState) {

            is MenuTappedState.InboxTapped -> {
                menuView?.navigateToInbox(menuState.toolBarTitle)
                menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.inboxMenuTapped)
            }

            MenuTappedState.FormsTapped -> {
                menuView?.navigateToForms(stringAtm.appFormsTitle())
                menuView?.selectMenuItem("My Forms")
                menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.appFormsMenuTapped)
            }

            is MenuTappedState.OutboxTapped -> {
                menuView?.navigateToOutbox(menuState.toolBarTitle)
                menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.outboxMenuTapped)
            }

            is MenuTappedState.DraftsTapped -> {
                menuView?.navigateToDrafts(stringAtm.navItemDrafts())
                menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.draftsMenuTapped)
            }

            is MenuTappedState.UriTapped -> {
                menuView?.navigateToUri(menuState.uri, menuState.navLinkName)
                menuView?.closeMenuDrawer()
                // String.format inserts the tapped uri into the uriMenuTapped pattern.
                logger.logInfo(DevLoggingStandard.userActions, String.format(DevLoggingStandard.uriMenuTapped, menuState.uri))
            }

            MenuTappedState.OnCachingOverviewTapped -> {
                menuView?.navigateToCachingOverview()
                menuView?.closeMenuDrawer()
                menuView?.selectMenuItem("Downloads")
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.cachingOverviewTapped)
            }

            MenuTappedState.DraftCompletedTapped -> {
                menuView?.navigateToCompletedDrafts()
                menuView?.closeMenuDrawer()
                menuView?.selectMenuItem("Completed")
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.draftsCompletedTapped)
            }

            MenuTappedState.SettingsTapped -> {
                menuView?.navigateToSettings()
                menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.settingsTapped)
            }

            MenuTappedState.FeedbackTaped -> {
                menuView?.navigateToFeedback()
                menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.feedbackTapped)
            }

            is MenuTappedState.OpenFeedbackExternally -> {
                // This branch and FeedbackTaped log the same feedbackTapped event, but this one
                // opens the feedback uri carried in the state instead of calling
                // navigateToFeedback.
                this.menuView?.openFeedbackExternally(menuState.feedbackUri)
                this.menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.feedbackTapped)
            }

            MenuTappedState.LogsTapped -> {
                menuView?.navigateToLogs()
                menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.systemLogsMenuTapped)
            }

            MenuTappedState.AboutTapped -> {
                menuView?.navigateToAbout()
                menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.aboutTapped)
            }

            MenuTappedState.LogoutTapped -> {
                menuView?.logout()
                menuView?.closeMenuDrawer()
                logger.logInfo(DevLoggingStandard.userActions, DevLoggingStandard.logoutMenuTapped)
            }
            else -> {}
        }

    }

    /**
     * Filters actions from the view. Listed actions go to the store as given, a few are swapped
     * for consumer-built actions or for an extra dispatch followed by return, and any action that
     * is not listed is dropped. For example, OnWorkspaceSelected("Sales") is replaced by
     * changeActiveWorkspace("Sales"), while LoadDefaultWorkspace dispatches loadDefaultWorkspace()
     * and is never dispatched itself.
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatchAction(action: Action<*>) {
        // This stays null for pass-through actions, and only the OnWorkspaceSelected branch sets
        // it.
        var newAction: Action<*>? = null
        if (action == WorkspaceMenuActions.LoadUserInformation) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.LoadDefaultWorkspace) {
            store.dispatch(workspaceConsumer.loadDefaultWorkspace())
            return
        } else if (action is WorkspaceMenuActions.OnWorkspaceDisplayed) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.UserDrawerTapped) {
            // dispatched unchanged
        } else if (action is WorkspaceMenuActions.OnNavLinkTapped) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.ManuallyOpenDownloads) {
            // dispatched unchanged
        } else if (action is WorkspaceMenuActions.SelectWorkspaceLinkFromDeepLink) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnSettingsTapped) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnFeedbackTapped) {
            // If no feedback url is stored, the tap has no effect. OnFeedbackTapped itself is
            // never dispatched in either case.
            val feedbackUri = keyValueStore.getString("feedback_url_id")
            if (feedbackUri != null) {
                store.dispatch(WorkspaceMenuActions.ProcessFeedbackMenuTapped(feedbackUri))
            }
            return
        } else if (action == WorkspaceMenuActions.OnLogsTapped) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnAboutTapped) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnLogoutTapped) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnMenuTappedProcessed) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnWorkspaceSwitcherTapped) {
            // dispatched unchanged
        } else if (action is WorkspaceMenuActions.OnWorkspaceSelected) {
            newAction = workspaceConsumer.changeActiveWorkspace(action.activeWorkspaceName)
        } else if (action == WorkspaceMenuActions.OnWorkspaceSwitcherRetryTapped) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnMenuDrawerOpened) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnMenuDrawerClosed) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnUpdateMenuItems) {
            store.dispatch(workspaceConsumer.updateActiveWorkspaceMenuItems())
            return
        } else if (action is WorkspaceMenuActions.ActiveWorkspaceRemoved) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.DefaultWorkspaceChanged) {
            // dispatched unchanged
        } else if (action == WorkspaceMenuActions.OnWorkspaceHomeTapped) {
            store.dispatch(workspaceConsumer.loadWorkspaceHomeView())
            return
        } else {
            // Any action not listed above ends here and never reaches the store.
            return
        }
        // Both casts to Action<Any> are unchecked, which the suppression on this method covers.
        if (newAction == null) {
            store.dispatch(action as Action<Any>)
        } else {
            store.dispatch(newAction as Action<Any>)
        }
    }

    /**
     * If no visible links remain, the no-items text is shown instead of an empty list. System
     * workspaces also select their tasks link.
     */
    private fun updateNavLinks(workspace: WorkspaceDTO) {
        val menuItems = getSortedVisibleNavLinks(workspace.navLinks)
        if (menuItems.isNotEmpty()) {
            this.menuView?.showNavLinks(menuItems)
            if (workspace.isSystem) {
                // menuItems is already filtered to visible links and sorted, so the tasks search
                // picks the matching link with the lowest sequence.
                showTasksLink(menuItems)
            }
        } else {
            this.menuView?.showNoMenuItems()
        }
    }

    /**
     * Navigates to the workspace's normalized uri, then looks for a visible nav link whose uri
     * normalizes to the same string. Both sides go through normalizeUri, so a difference that
     * normalization removes does not prevent a match.
     */
    private fun selectMatchingNavLink(workspace: WorkspaceDTO) {
        val deepLinkUri: String = WorkspaceLinkFormatter.normalizeUri(workspace.nativeUri).also {
            menuView?.navigateToUri(it, workspace.name)
        }

        // The stored order of navLinks decides which link wins when several match, not their
        // sequence.
        val navLink = workspace.navLinks?.firstOrNull { item ->
            item.IsVisible && WorkspaceLinkFormatter.normalizeUri(item.nativeUri) == deepLinkUri
        }

        // An empty id clears the selection when no visible link matches
        menuView?.selectMenuItem(if (navLink != null) navLink.ID else "")
    }

    /**
     * A null workspace is ignored. The name, id and nav links are set first. A non-system
     * workspace then navigates to its uri and selects the matching link, while a system workspace
     * has already had its tasks link selected by updateNavLinks. Finally the switcher is hidden
     * and a menu-item update is dispatched from the executor 1 ms later.
     */
    private fun updateViewWithWorkspace(workspace: WorkspaceDTO?) {
        if (workspace == null) {
            return
        }
        this.menuView?.setActiveWorkspaceName(workspace.name)
        this.menuView?.setActiveWorkspaceId(workspace.ID)
        updateNavLinks(workspace)
        if (!workspace.isSystem) {
            this.selectMatchingNavLink(workspace)
        }
        this.menuView?.hideWorkspaceSwitcher()
        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 1) {
            store.dispatch(workspaceConsumer.updateActiveWorkspaceMenuItems())
        }
    }

    /**
     * A null list gives an empty result. sortWith on a mutable list is stable, so links with equal
     * sequences keep their input order; for example, sequences 3a, 1, 3b come out as 1, 3a, 3b.
     */
    private fun getSortedVisibleNavLinks(navLinks: List<WorkspaceMenuItemDTO>?): LinkedList<WorkspaceMenuItemDTO> {
        val menuItems = LinkedList<WorkspaceMenuItemDTO>()
        if (navLinks != null) {
            navLinks.forEach { item ->
                if (item.IsVisible) {
                    menuItems.add(item)
                }
            }
        }
        menuItems.sortWith(NavLinkSequenceComparator)
        return menuItems
    }

    /**
     * Hidden workspaces are dropped before sorting by name. Unlike getSortedVisibleNavLinks, this
     * list must not be null.
     */
    private fun getSortedVisibleWorkspaces(workspaces: List<WorkspaceDTO>): LinkedList<WorkspaceDTO> {
        val sortedWorkspaces = LinkedList<WorkspaceDTO>()
        workspaces.forEach { item ->
            if (item.IsVisible) {
                sortedWorkspaces.add(item)
            }
        }
        sortedWorkspaces.sortWith(WorkspaceNameComparator)
        return sortedWorkspaces
    }

    // Selects the first visible link whose type and style are both "tasks"
    private fun showTasksLink(menuItems: List<WorkspaceMenuItemDTO>) {
        // Only the item values are lowercased, and tasksKey is already lowercase, so a type of
        // "Tasks" or "TASKS" still matches.
        val taskItem = menuItems.find { item: WorkspaceMenuItemDTO ->
            item.IsVisible && item.type.toLowerCase() == tasksKey && item.styleName.toLowerCase() == tasksKey
        }
        // When no tasks link exists, nothing is opened or selected.
        if (taskItem != null) {
            menuView?.navigateToInbox(taskItem.name)
            menuView?.selectMenuItem(taskItem.ID)
        }
    }
}
