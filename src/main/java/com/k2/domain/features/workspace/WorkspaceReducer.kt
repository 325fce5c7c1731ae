/*
 * Reduces workspace-menu actions into a WorkspaceMenuState kept by a Suas store. Each call to
 * reduce looks at one action and returns a copy of the old state with some sub-states replaced:
 * workspacesState for workspace loading and switching events, menuTappedState for the chosen menu
 * entry, and userDrawerState, workspaceSwitcherState and userInformationState for visibility and
 * loading. Nav-link taps are sorted by the small predicates at the bottom, which call
 * WorkspaceLinkFormatter. Actions it does not match yield null instead of a state.
 */
package com.k2.domain.features.workspace

import zendesk.suas.Action
import zendesk.suas.Reducer

class WorkspaceReducer : Reducer<WorkspaceMenuState>() {
    /**
     * The starting state comes from WorkspaceMenuState's default constructor arguments;
     * InitWorkspaceState also resets to it.
     */
    override fun getInitialState(): WorkspaceMenuState = WorkspaceMenuState()

    /**
     * Returns null for any action not matched below and for a nav link that no predicate
     * recognises. Every other path returns a copy of oldState, so any field not named in a copy
     * call keeps its old value.
     */
    override fun reduce(oldState: WorkspaceMenuState, action: Action<*>) : WorkspaceMenuState? {
        // Checked first, before the when. Only userInformationState changes, so a pending
        // workspacesState or menuTappedState is kept through this action.
        if (action == WorkspaceMenuActions.LoadUserInformation) {
            return oldState.copy(
                userInformationState = UserInformationState.LoadUserInformation
            )
        }

        // These four branches only produce a WorkspaceState, which the copy at the end stores. The
        // else branch returns from reduce directly, so its nested when never reaches that final
        // line.
        val mappedAction = when (action) {
            is WorkspaceMenuActions.DefaultWorkspaceLoaded -> {
                WorkspaceState.DefaultWorkspaceLoaded(action.workspace)
            }
            is WorkspaceMenuActions.ActiveWorkspaceRemoved -> {
                WorkspaceState.ActiveWorkspaceRemoved(action.workspace)
            }
            WorkspaceMenuActions.DefaultWorkspaceChanged -> {
                WorkspaceState.DefaultWorkspaceChanged
            }
            is WorkspaceMenuActions.OnWorkspaceDisplayed -> {
                WorkspaceState.WorkspaceDisplayed
            }
            else -> {
                return when (action) {
                    is WorkspaceMenuActions.UserDrawerTapped -> {
                        // Toggle: a hidden drawer becomes visible, and any other value becomes
                        // hidden. Like most menu actions, it also clears workspacesState to None.
                        if (oldState.userDrawerState == UserDrawerState.UserDrawerHidden) {
                            oldState.copy(
                                workspacesState = WorkspaceState.None,
                                userDrawerState = UserDrawerState.UserDrawerVisible
                            )
                        } else {
                            oldState.copy(
                                workspacesState = WorkspaceState.None,
                                userDrawerState = UserDrawerState.UserDrawerHidden
                            )
                        }
                    }
                    WorkspaceMenuActions.FormsSelectedFromDeepLink -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.None,
                            menuTappedState = MenuTappedState.FormsTapped
                        )
                    }
                    is WorkspaceMenuActions.OnNavLinkTapped -> {
                        // Checks run top to bottom and the first match wins. The specific URI
                        // tests come before isUriLink, which tests the item's type rather than its
                        // URI. So an inbox item whose type also counts as a link still gives
                        // InboxTapped. Only inbox, outbox and generic URI taps carry the item
                        // name.
                        val menuAction = when {
                            isInboxLink(action) -> MenuTappedState.InboxTapped(action.workspaceMenuItem.name)
                            isFormsLink(action) -> MenuTappedState.FormsTapped
                            isCachingOverviewLink(action) -> MenuTappedState.OnCachingOverviewTapped
                            isOutboxLink(action) -> MenuTappedState.OutboxTapped(action.workspaceMenuItem.name)
                            isDraftCompletedLink(action) -> MenuTappedState.DraftCompletedTapped
                            WorkspaceLinkFormatter.isDraftsUri(action.workspaceMenuItem.nativeUri) -> MenuTappedState.DraftsTapped
                            isUriLink(action) -> {
                                val uriToTap = WorkspaceLinkFormatter.normalizeUri(action.workspaceMenuItem.nativeUri)
                                MenuTappedState.UriTapped(uriToTap, action.workspaceMenuItem.name)
                            }
                            else -> null
                        }

                        if (menuAction != null) {
                            oldState.copy(
                                workspacesState = WorkspaceState.None,
                                menuTappedState = menuAction
                            )
                        } else {
                            // No predicate matched, so the reducer returns null rather than a new
                            // state, even though it handles this action type.
                            null
                        }
                    }
                    is WorkspaceMenuActions.ManuallyOpenDownloads -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.None,
                            menuTappedState = MenuTappedState.OnCachingOverviewTapped
                        )
                    }
                    WorkspaceMenuActions.OnSettingsTapped -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.None,
                            menuTappedState = MenuTappedState.SettingsTapped
                        )
                    }
                    is WorkspaceMenuActions.ProcessFeedbackMenuTapped -> {
                        if (action.feedbackUri.isHttpUrl()) {
                            oldState.copy(
                                workspacesState = WorkspaceState.None,
                                menuTappedState = MenuTappedState.FeedbackTaped
                            )
                        } else {
                            oldState.copy(
                                workspacesState = WorkspaceState.None,
                                menuTappedState = MenuTappedState.OpenFeedbackExternally(action.feedbackUri)
                            )
                        }
                    }
                    WorkspaceMenuActions.OnLogsTapped -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.None,
                            menuTappedState = MenuTappedState.LogsTapped
                        )
                    }
                    WorkspaceMenuActions.OnAboutTapped -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.None,
                            menuTappedState = MenuTappedState.AboutTapped
                        )
                    }
                    WorkspaceMenuActions.OnLogoutTapped -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.None,
                            menuTappedState = MenuTappedState.LogoutTapped
                        )
                    }
                    // Sets menuTappedState back to None. Without this, the last tap stays in every
                    // copy that follows, because other copies leave that field untouched.
                    WorkspaceMenuActions.OnMenuTappedProcessed -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.None,
                            menuTappedState = MenuTappedState.None
                        )
                    }
                    is WorkspaceMenuActions.OnWorkspaceSwitcherTapped -> {
                        // Opening the switcher also asks for a refresh of the workspace list
                        // through RefreshWorkspaces. Closing it clears workspacesState instead.
                        if (oldState.workspaceSwitcherState == WorkspaceSwitcherState.WorkspaceSwitcherHidden) {
                            oldState.copy(
                                workspacesState = WorkspaceState.RefreshWorkspaces,
                                workspaceSwitcherState = WorkspaceSwitcherState.WorkspaceSwitcherVisible
                            )
                        } else {
                            oldState.copy(
                                workspacesState = WorkspaceState.None,
                                workspaceSwitcherState = WorkspaceSwitcherState.WorkspaceSwitcherHidden
                            )
                        }
                    }
                    // Retry and the refresh results below change only workspacesState. The drawer,
                    // switcher and menuTappedState stay as they were.
                    WorkspaceMenuActions.OnWorkspaceSwitcherRetryTapped -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.RefreshWorkspaces
                        )
                    }
                    WorkspaceMenuActions.RefreshWorkspacesSuccess -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.WorkspacesRefreshed
                        )
                    }
                    is WorkspaceMenuActions.UpdateWorkspaceNavLinks -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.UpdateWorkspaceNavLinks(action.activeWorkspace)
                        )
                    }
                    WorkspaceMenuActions.RefreshWorkspacesError -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.WorkspacesRefreshError
                        )
                    }
                    is WorkspaceMenuActions.OnWorkspacesLoaded -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.UpdateSwitcherWorkspaces(action.workspaces, action.activeWorkspaceDeleted)
                        )
                    }
                    is WorkspaceMenuActions.OnActiveWorkspaceChanged -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.ActiveWorkspaceChanged(action.workspace)
                        )
                    }
                    // Opening and closing the menu drawer are handled the same way: both hide the
                    // user drawer and the workspace switcher.
                    WorkspaceMenuActions.OnMenuDrawerOpened, WorkspaceMenuActions.OnMenuDrawerClosed -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.None,
                            userDrawerState = UserDrawerState.UserDrawerHidden,
                            workspaceSwitcherState = WorkspaceSwitcherState.WorkspaceSwitcherHidden
                        )
                    }
                    is WorkspaceMenuActions.LoadWorkspaceDefaultView -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.LoadWorkspaceDefaultView(action.workspace)
                        )
                    }
                    is WorkspaceMenuActions.SelectWorkspaceLinkFromDeepLink -> {
                        oldState.copy(
                            workspacesState = WorkspaceState.LoadNavLinkInWorkspace(action.navLinkToSelect, action.workspaceWithLink)
                        )
                    }
                    // Replaces the whole state, including userInformationState and both visibility
                    // fields, with a new default instance.
                    InitWorkspaceState -> {
                        getInitialState()
                    }
                    else -> null
                }
            }
        }

        // Reached only by the four mapped actions above. menuTappedState and the visibility fields
        // stay as in oldState.
        return oldState.copy(workspacesState = mappedAction)
    }

    /**
     * Each predicate below takes the tapped OnNavLinkTapped action, here in the parameter named
     * oldState. All but isUriLink pass the item's nativeUri to WorkspaceLinkFormatter; isUriLink
     * passes the item's type.
     */
    fun isFormsLink(oldState: WorkspaceMenuActions.OnNavLinkTapped) = WorkspaceLinkFormatter.isFormsUri(oldState.workspaceMenuItem.nativeUri)
    fun String.isHttpUrl(): Boolean = startsWith("http://", ignoreCase = true) || startsWith("https://", ignoreCase = true)
    fun isDraftCompletedLink(oldState: WorkspaceMenuActions.OnNavLinkTapped) = WorkspaceLinkFormatter.isDraftCompletedUri(oldState.workspaceMenuItem.nativeUri)
    fun isCachingOverviewLink(oldState: WorkspaceMenuActions.OnNavLinkTapped) = WorkspaceLinkFormatter.isCachingOverviewUri(oldState.workspaceMenuItem.nativeUri)
    fun isInboxLink(oldState: WorkspaceMenuActions.OnNavLinkTapped) = WorkspaceLinkFormatter.isInboxUri(oldState.workspaceMenuItem.nativeUri)
    fun isOutboxLink(oldState: WorkspaceMenuActions.OnNavLinkTapped) = WorkspaceLinkFormatter.isOutboxUri(oldState.workspaceMenuItem.nativeUri)
    fun isUriLink(oldState: WorkspaceMenuActions.OnNavLinkTapped) = WorkspaceLinkFormatter.isLinkType(oldState.workspaceMenuItem.type)
}
