/*
 * Supplies the user-facing text that StringAtm declares, reading every value from the app's
 * Android string resources through the injected Context. Each member makes its own
 * context.resources.getString call, so nothing is cached: every call or property read resolves the
 * text again against that Context's current resources. The only shared state is the held Context,
 * and members can be called in any order. Callers get finished text or a raw format string, and
 * choosing between paired variants such as singular and plural is left to them.
 */
package com.k2.workspace.features.common

import android.content.Context

import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.R

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class K2StringBank @Inject constructor(@JvmField val context: Context): StringAtm {

    /**
     * This is a getter-backed property rather than a stored value, so each read performs a fresh
     * resource lookup instead of keeping the text from construction time.
     */
    override val deepLinkErrorMessage: String get() = context.resources.getString(R.string.workspace_does_not_exist)
    override fun appFormDeepLinkFailedText(): String = context.resources.getString(R.string.form_does_not_exist)
    override fun taskDeepLinkFailedText(): String = context.resources.getString(R.string.task_does_not_exist)
    override fun formDraftUnavailableMessage(): String = context.resources.getString(R.string.form_for_draft_not_available)
    override fun taskDraftUnavailableMessage(): String = context.resources.getString(R.string.task_for_draft_not_available)

    override fun deepLinkExtractionErrorMessage(): String = context.resources.getString(R.string.unrecognized_deep_link)
    /**
     * The name marks this as a format string, and getString without arguments returns it unfilled,
     * so any placeholders are filled by the caller.
     */
    override fun otherServerDeepLinkMessageFormat(): String = context.resources.getString(R.string.deep_link_other_server)
    override fun redirectButtonText(): String = context.resources.getString(R.string.action_redirect)
    override fun shareButtonText(): String = context.resources.getString(R.string.action_share)

    /**
     * A canceled startup is reported with the connection-canceled resource, so it reads like the
     * other connection errors that follow.
     */
    override fun startupCanceledMessage(): String = context.resources.getString(R.string.error_connection_canceled)
    override fun offlineMessage(): String = context.resources.getString(R.string.error_connection_offline)
    override fun timeoutErrorMessage(): String = context.resources.getString(R.string.error_connection_timeout)
    override fun connectionErrorMessage(): String = context.resources.getString(R.string.error_unable_to_resolve_host)
    override fun authenticationErrorMessage(): String = context.resources.getString(R.string.error_authentication_failed)
    /**
     * This is a separate resource from authenticationErrorMessage, so a failure with a
     * WWW-Authenticate challenge can be shown differently from a plain authentication failure.
     */
    override fun wwwAuthenticateErrorMessage(): String = context.resources.getString(R.string.error_authentication_failed_bearer)
    override fun usernameRequiredError(): String = context.resources.getString(R.string.error_validation_empty_username)
    override fun passwordRequiredError(): String = context.resources.getString(R.string.error_validation_empty_password)
    /**
     * Unlike the two validation errors above, this text comes from a login resource rather than an
     * error_ resource.
     */
    override fun noServerEntered(): String = context.resources.getString(R.string.login_server_blank)
    override fun notFoundErrorMessage(): String = context.resources.getString(R.string.error_service_not_found)
    override fun genericErrorMessage(): String = context.resources.getString(R.string.error_internal)

    override fun workspaceDefaultText(): String = context.resources.getString(R.string.workspace_default_text)
    override fun submittedAt(): String = context.resources.getString(R.string.submitted_at)

    override fun serverUrlLabel(): String = context.resources.getString(R.string.about_server_url)
    override fun serverVersionLabel(): String = context.resources.getString(R.string.about_server_version)
    override fun deviceNameLabel(): String = context.resources.getString(R.string.about_device_name)
    override fun releaseNumberLabel(): String = context.resources.getString(R.string.about_release_number)
    override fun buildNumberLabel(): String = context.resources.getString(R.string.about_build_number)
    override fun androidVersionLabel(): String = context.resources.getString(R.string.about_android_version)
    override fun pushLabel(): String = context.resources.getString(R.string.about_push_notifications)
    /**
     * The timeout label and texts read about_ resources for the automatic lock, so editing those
     * resources changes what these timeout methods return.
     */
    override fun timeoutLabel(): String = context.resources.getString(R.string.about_automatic_lock)
    override fun timeoutImmediatelyText(): String = context.resources.getString(R.string.about_automatic_lock_on_minimize)
    /**
     * The unit text reads the about_clear_data_suffix resource, so it changes along with that
     * suffix.
     */
    override fun timeoutUnitText(): String = context.resources.getString(R.string.about_clear_data_suffix)
    override fun draftsLabel(): String = context.resources.getString(R.string.about_drafts)
    override fun timeoutNeverText(): String = context.resources.getString(R.string.about_disabled)
    /**
     * enabledText and disabledText read the about_available and about_unavailable resources rather
     * than resources named enabled or disabled.
     */
    override fun enabledText(): String = context.resources.getString(R.string.about_available)
    override fun disabledText(): String = context.resources.getString(R.string.about_unavailable)
    /**
     * Singular and plural are two separate resources instead of one Android plurals resource. The
     * caller picks between timeoutOneMinuteText and timeoutMinutesFormat by count: for example 1
     * gives timeoutOneMinuteText and 5 gives timeoutMinutesFormat. Languages with more plural forms
     * get no extra forms from this pair.
     */
    override fun timeoutOneMinuteText(): String = context.resources.getString(R.string.about_minute)
    override fun timeoutMinutesFormat(): String = context.resources.getString(R.string.about_minutes)

    override fun appFormsTitle(): String = context.resources.getString(R.string.app_forms)

    /**
     * formsTitle and categoriesTitle read the app_forms_apps and app_forms_folders resources,
     * which are separate from the app_forms title above.
     */
    override fun formsTitle(): String = context.resources.getString(R.string.app_forms_apps)
    override fun categoriesTitle(): String = context.resources.getString(R.string.app_forms_folders)

    // Short day string resources
    override fun shortSunday(): String = context.resources.getString(R.string.short_sunday)
    /**
     * Each weekday is a separate lookup with no index or ordering logic here, so the order in
     * which days are shown is set wherever these are called.
     */
    override fun shortMonday(): String = context.resources.getString(R.string.short_monday)
    override fun shortTuesday(): String = context.resources.getString(R.string.short_tuesday)
    override fun shortWednesday(): String = context.resources.getString(R.string.short_wednesday)
    override fun shortThursday(): String = context.resources.getString(R.string.short_thursday)
    override fun shortFriday(): String = context.resources.getString(R.string.short_friday)
    override fun shortSaturday(): String = context.resources.getString(R.string.short_saturday)

    // Timebracket-strings
    override fun timebracketHighPriority(): String = context.resources.getString(R.string.timebracket_high_priority)
    override fun timebracketMediumPriority(): String = context.resources.getString(R.string.timebracket_medium_priority)
    override fun timebracketLowPriority(): String = context.resources.getString(R.string.timebracket_low_priority)
    override fun timebracketOverdue(): String = context.resources.getString(R.string.timebracket_overdue)
    override fun timebracketDueToday(): String = context.resources.getString(R.string.timebracket_due_today)
    override fun timebracketDueTomorrow(): String = context.resources.getString(R.string.timebracket_due_tomorrow)
    override fun timebracketDueThisWeek(): String = context.resources.getString(R.string.timebracket_due_this_week)
    override fun timebracketDueNextWeek(): String = context.resources.getString(R.string.timebracket_due_next_week)
    override fun timebracketDueLater(): String = context.resources.getString(R.string.timebracket_due_later)
    override fun timebracketNoDueDate(): String = context.resources.getString(R.string.timebracket_no_due_date)
    /**
     * These labels describe how long ago something happened, unlike the due-date labels above,
     * which look ahead.
     */
    override fun timebracketToday(): String = context.resources.getString(R.string.timebracket_today)
    override fun timebracketWeekAgo(): String = context.resources.getString(R.string.timebracket_weekAgo)
    override fun timebracketMonthAgo(): String = context.resources.getString(R.string.timebracket_monthAgo)
    override fun timebracketOlder(): String = context.resources.getString(R.string.timebracket_older)

    /**
     * Navigation item labels come from nav_item_ resources, kept apart from the screen titles
     * elsewhere in this class, so renaming a tab does not rename a screen title.
     */
    override fun navItemInbox(): String = context.resources.getString(R.string.nav_item_inbox)
    override fun navItemForms(): String = context.resources.getString(R.string.nav_item_forms)
    override fun navItemOutbox(): String = context.resources.getString(R.string.nav_item_outbox)
    override fun navItemCompleted(): String = context.resources.getString(R.string.nav_item_completed)
    override fun navItemDrafts(): String = context.resources.getString(R.string.nav_item_drafts)

    override fun loading(): String = context.resources.getString(R.string.loading)
    override fun searchResultsSubtitle(): String = context.resources.getString(R.string.search_results)
    override fun settingsTitle(): String = context.resources.getString(R.string.settings)

    /**
     * The prompt and the empty-state text come from two custom_action_selector resources, and the
     * caller picks one depending on whether any actions exist.
     */
    override fun taskActionsText(): String = context.resources.getString(R.string.custom_action_selector_prompt)
    override fun noTaskActionsText(): String = context.resources.getString(R.string.custom_action_selector_no_actions_task_detail)

    /**
     * These confirmation and mismatch texts read logout_ and change_user_ resources, so the
     * server-mismatch and deep-link-error texts change along with the logout wording.
     */
    override fun serverMismatchTitle(): String = context.resources.getString(R.string.change_user_title)
    override fun deepLinkErrorTitle(): String = context.resources.getString(R.string.logout_invalid_link)
    override fun logoutConfirmationMessage(): String = context.resources.getString(R.string.logout_are_you_sure)
    override fun unsavedDataWarning(): String = context.resources.getString(R.string.logout_unsaved_data)
    override fun signOutConfirmationMessage(): String = context.resources.getString(R.string.logout_data_lost_warning)
    override fun serverMismatchMessage(): String = context.resources.getString(R.string.logout_server_cannot_be_changed)

    override fun noDescriptionText(): String = context.resources.getString(R.string.no_description)

    /**
     * This is the only string, besides cancelButtonText, that carries no feature prefix. Both are
     * generic button labels, so reusing them elsewhere changes that text everywhere they appear.
     */
    override fun yesButtonText(): String = context.resources.getString(R.string.okay_string)

    /**
     * Both confirmation texts are returned as unfilled formats, so details such as a recipient are
     * inserted by the caller.
     */
    override fun shareConfirmationFormat(): String = context.resources.getString(R.string.share_confirmation)
    override fun redirectConfirmationFormat(): String = context.resources.getString(R.string.redirect_confirmation)

    override fun cancelButtonText(): String = context.resources.getString(R.string.cancel)
    /**
     * signOutText reads the logout_confirmation resource, which is separate from the question and
     * warning texts above.
     */
    override fun signOutText(): String = context.resources.getString(R.string.logout_confirmation)

    /**
     * The four caching texts are separate resources for the overview, the active download, the
     * current item and the finished state. Any counts or names they contain are filled in by the
     * caller.
     */
    override fun cachingOverview(): String = context.resources.getString(R.string.caching_overview)
    override fun cachingOverviewDownloading(): String = context.resources.getString(R.string.caching_overview_downloading)
    override fun cachingOverviewCurrentDownloadingItem(): String = context.resources.getString(R.string.caching_overview_current_downloading_item)
    override fun cachingOverviewDownloaded(): String = context.resources.getString(R.string.caching_overview_downloaded)

    /**
     * The same-day and other-day prefixes are separate resources for a task's start date. The
     * caller chooses by date, for example the same-day prefix for a task started earlier today and
     * the other-day prefix for one started yesterday.
     */
    override fun sameDayPrefix(): String = context.resources.getString(R.string.view_task_details_start_date_started_at)
    override fun otherDayPrefix(): String = context.resources.getString(R.string.view_task_details_start_date_started)

    override fun renameDraftSubtitle(): String = context.resources.getString(R.string.draft_name_instructions)
    /**
     * Unsupported attachments, oversized attachments and the main draft save error each have their
     * own resource, so a caller can show a specific reason next to the main message.
     */
    override fun draftSaveIssuesMessage(): String = context.resources.getString(R.string.draft_save_error_attachment_not_supported)
    override fun attachmentsTooLargeMessage(): String = context.resources.getString(R.string.draft_save_error_attachment_too_big)
    override fun saveDraftErrorMessage(): String = context.resources.getString(R.string.draft_save_error_main_message)

    override fun renameDraftTitle(): String = context.resources.getString(R.string.rename_draft_title)
    /**
     * Name validation is not done here. These only supply the texts for a name that is too long or
     * already exists.
     */
    override fun draftNameTooLong(): String = context.resources.getString(R.string.draft_name_too_long_error)
    override fun draftNameAlreadyExists(): String = context.resources.getString(R.string.draft_exists_error)

    override fun saveDraftTitle(): String = context.resources.getString(R.string.save_draft_title)

    /**
     * Plural and singular deletion notices are two resources, and the caller picks one by how many
     * drafts were removed.
     */
    override fun draftsDeleted(): String = context.resources.getString(R.string.drafts_deleted)
    override fun draftDeleted(): String = context.resources.getString(R.string.draft_deleted)

    /**
     * Although named for received items, both of these read draft_saved resources, so they change
     * with the draft saved-on and saved-at wording.
     */
    override fun receivedOtherDayPrefix(): String = context.resources.getString(R.string.draft_saved_on)
    /**
     * receivedOtherDayPrefix and receivedSameDayPrefix are two separate resources. Which one is shown is decided by
     * the caller, not here.
     */
    override fun receivedSameDayPrefix(): String = context.resources.getString(R.string.draft_saved_at)

    /**
     * These four texts read task_draft_ resources and are distinct from redirectButtonText and
     * shareButtonText, which read action_ resources.
     */
    override fun redirectText(): String = context.resources.getString(R.string.task_draft_redirect)
    override fun shareText(): String = context.resources.getString(R.string.task_draft_share)
    override fun sleepText(): String = context.resources.getString(R.string.task_draft_sleep)
    override fun actionMenuText(): String = context.resources.getString(R.string.task_draft_action)
    /**
     * Like deepLinkErrorMessage, appName is a getter-backed property that is looked up again on
     * each read.
     */
    override val appName: String get() = context.resources.getString(R.string.app_name)
}
