/*
 * Defines the user-scoped graph that logged-in screens are injected from; any @UserScope binding
 * resolved through one instance is created once and shared until that instance is discarded. The
 * plus methods create child graphs for caching and form screens from a module instance the caller
 * supplies, and those children inherit everything reachable here. The two provision methods at the
 * end let code that is not member-injected pull the logger and push handler straight from the
 * graph.
 */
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
     * Each call creates a new child component; children made from the same parent share the
     * parent's user-scoped objects.
     */
    fun plus(cachingModule: CachingModule): CachingInjectionComponent
    fun plus(activityModule: ActivityModule): FormInjectionComponent
    /**
     * Members injection uses the declared parameter type, so passing a subclass injects only the
     * fields this overload's type declares.
     */
    fun inject(activity: AboutActivity)
    fun inject(activity: ServerConfigChangeActivity)
    fun inject(fragment: CachingOverviewFragment)
    fun inject(fragment: CompletedDraftsFragment)
    fun inject(activity: DataSetupActivity)
    fun inject(fragment: DraftsFragment)
    fun inject(activity: FeedbackActivity)
    fun inject(fragment: AppFormsFragment)
    fun inject(activity: AnnotateImageActivity)
    fun inject(fragment: InboxListFragment)
    fun inject(activity: MainActivity)
    fun inject(cachingStatusMiniView: CachingStatusMiniView)
    fun inject(appLockActivity: AppLockActivity)
    fun inject(fragment: OutboxListFragment)
    fun inject(activity: SettingsActivity)
    fun inject(activity: SleepTaskActivity)
    fun inject(activity: UserSearchActivity)
    fun inject(workspaceMenu: WorkspaceMenu)

    fun k2Logger(): K2Logger

    fun pushNotificationHandler(): PushNotificationHandler
}
