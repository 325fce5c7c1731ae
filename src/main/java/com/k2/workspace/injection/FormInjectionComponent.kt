/*
 * Injects task form, outbox detail and web view screens through a child graph built from
 * LoggedInComponent.plus(ActivityModule), so these screens also see every user-scoped binding of
 * the logged-in graph.
 */
package com.k2.workspace.injection

import com.k2.workspace.features.forms.taskform.TaskFormActivity
import com.k2.workspace.features.forms.taskform.info.InfoFragment
import com.k2.workspace.features.forms.webview.WebViewFragment
import com.k2.workspace.features.outbox.detail.OutboxDetailActivity

import dagger.Subcomponent

@Subcomponent(modules = [ActivityModule::class])
interface FormInjectionComponent {
    fun inject(activity: TaskFormActivity)
    fun inject(fragment: InfoFragment)
    fun inject(fragment: WebViewFragment)
    fun inject(activity: OutboxDetailActivity)
}
