package com.k2.workspace.injection

import com.k2.domain.features.logging_analytics.K2Logger
import com.k2.domain.features.push.PushNotificationHandler
import com.k2.domain.scopes.UserScope
import com.k2.workspace.features.about.AboutActivity
import com.k2.workspace.features.appconfig.ServerConfigChangeActivity
import com.k2.workspace.features.caching.overview.CachingOverviewFragment
import com.k2.workspace.features.completed_items.CompletedDraftsFragment
import com.k2.workspace.features.datasetup.DataSetupActivity
import com.k2.workspace.features.drafts.DraftsFragment
import com.k2.workspace.features.feedback.FeedbackActivity
import com.k2.workspace.features.forms.app_form.AppFormsFragment
import com.k2.workspace.features.forms.taskform.annotateimage.AnnotateImageActivity
import com.k2.workspace.features.inbox.InboxListFragment
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.lifecycle.caching.CachingStatusMiniView
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import com.k2.workspace.features.outbox.list.OutboxListFragment
import com.k2.workspace.features.settings.SettingsActivity
import com.k2.workspace.features.user_actions.SleepTaskActivity
import com.k2.workspace.features.user_actions.UserSearchActivity
import com.k2.workspace.features.workspaces.WorkspaceMenu

import dagger.Subcomponent

@UserScope
@Subcomponent
interface LoggedInComponent {
    /**
     * Callers pass in the module instances; both child components inherit every binding visible
     * here.
     */
    fun createCachingInjectionComponent(cachingModule: CachingModule): CachingInjectionComponent
    fun createFormInjectionComponent(activityModule: ActivityModule): FormInjectionComponent
    fun injectAboutActivity(activity: AboutActivity)
    fun injectServerConfigChangeActivity(activity: ServerConfigChangeActivity)
    fun injectCachingOverviewFragment(fragment: CachingOverviewFragment)
    fun injectCompletedDraftsFragment(fragment: CompletedDraftsFragment)
    fun injectDataSetupActivity(activity: DataSetupActivity)
    fun injectDraftsFragment(fragment: DraftsFragment)
    fun injectFeedbackActivity(activity: FeedbackActivity)
    fun injectAppFormsFragment(fragment: AppFormsFragment)
    fun injectAnnotateImageActivity(activity: AnnotateImageActivity)
    fun injectInboxListFragment(fragment: InboxListFragment)
    fun injectMainActivity(activity: MainActivity)
    fun injectCachingStatusMiniView(cachingStatusMiniView: CachingStatusMiniView)
    fun injectAppLockActivity(appLockActivity: AppLockActivity)
    fun injectOutboxListFragment(fragment: OutboxListFragment)
    fun injectSettingsActivity(activity: SettingsActivity)
    fun injectSleepTaskActivity(activity: SleepTaskActivity)
    fun injectUserSearchActivity(activity: UserSearchActivity)
    fun injectWorkspaceMenu(workspaceMenu: WorkspaceMenu)

    /**
     * These are exposed so code that cannot use field injection can fetch them directly from the
     * component.
     */
    val k2Logger: K2Logger

    val pushNotificationHandler: PushNotificationHandler
}
