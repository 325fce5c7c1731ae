/*
 * Closed set of menu tap states, with None as the no-tap case. Unlike their click counterparts,
 * FormsTapped and DraftsTapped carry no toolbar title, while InboxTapped and OutboxTapped do.
 */
package com.k2.domain.features.workspace

sealed class MenuTappedState {
    object None : MenuTappedState()
    data class InboxTapped(val toolBarTitle: String) : MenuTappedState()
    object FormsTapped : MenuTappedState()
    data class OutboxTapped(val toolBarTitle: String) : MenuTappedState()
    object DraftsTapped : MenuTappedState()
    /**
     * URI comes first here, then link name, which is the reverse of MenuClicks.UriClicked.
     */
    data class UriTapped(val uri : String, val navLinkName: String) : MenuTappedState()
    object SettingsTapped : MenuTappedState()
    object LogsTapped : MenuTappedState()
    object AboutTapped : MenuTappedState()
    object FeedbackTaped : MenuTappedState()
    data class OpenFeedbackExternally(val feedbackUri: String) : MenuTappedState()
    object LogoutTapped : MenuTappedState()
    object OnCachingOverviewTapped : MenuTappedState()
    object DraftCompletedTapped : MenuTappedState()
}
