/*
 * Closed set of menu click events, so a `when` over them can be exhaustive. Title-bearing cases
 * carry the toolbar title to show, and the others are payload-free singletons.
 */
package com.k2.domain.features.workspace

sealed class MenuClicks {
    data class InboxClicked(val toolBarTitle: String) : MenuClicks()
    data class FormsClicked(val toolBarTitle: String) : MenuClicks()
    data class OutboxClicked(val toolBarTitle: String) : MenuClicks()
    data class DraftsClicked(val toolBarTitle: String) : MenuClicks()
    /**
     * Arguments are link name first, then URI; MenuTappedState.UriTapped takes them in the
     * opposite order, so map by name, not position.
     */
    data class UriClicked(val navLinkName: String, val uri : String) : MenuClicks()
    object SettingsClicked : MenuClicks()
    object CachingOverviewClicked : MenuClicks()
    object LogsClicked : MenuClicks()
    object AboutClicked: MenuClicks()
    object LogOutClicked: MenuClicks()
    object FeedbackClicked: MenuClicks()
    data class OpenFeedbackExternally(val feedbackUri: String) : MenuClicks()
    object DraftsCompletedClicked : MenuClicks()
}
