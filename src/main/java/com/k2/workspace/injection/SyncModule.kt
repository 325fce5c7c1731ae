/*
 * Wires the sync layer. The OkHttp form sync handler and the XSRF cookie broker stand behind their
 * domain interfaces, and three command invokers are gathered into one list for sync items.
 */
package com.k2.workspace.injection

import com.k2.domain.features.sync.FormSyncHandler
import com.k2.domain.features.sync.SyncItem
import com.k2.domain.features.sync.command_invoker.CommandInvoker
import com.k2.domain.features.sync.command_invoker.FormCommandInvoker
import com.k2.domain.features.sync.command_invoker.FormSubmitCommandInvoker
import com.k2.domain.features.sync.command_invoker.TaskCommandInvoker
import com.k2.domain.other.utils.cookies.CookieInteractor
import com.k2.networking.OkhttpFormSyncHandler
import com.k2.workspace.features.cookies.XsrfCookieBroker

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class SyncModule {
    @Provides
    fun provideFormSyncHandler(okhttpFormSyncHandler: OkhttpFormSyncHandler): FormSyncHandler {
        return okhttpFormSyncHandler
    }

    @Provides
    fun provideCookieInteractor(xsrfCookieBroker: XsrfCookieBroker): CookieInteractor {
        return xsrfCookieBroker
    }

    /**
     * The element order follows the parameter order: task, then form, then the form submit
     * invoker. The list is unscoped, so each injection receives a new ArrayList typed to
     * CommandInvoker<SyncItem>.
     */
    @Provides
    @Named
    fun provideCommandInvokerList(
        taskCommandInvoker: TaskCommandInvoker,
        formCommandInvoker: FormCommandInvoker,
        webviewCommandInvoker: FormSubmitCommandInvoker
    ): ArrayList<CommandInvoker<SyncItem>> {
        return arrayListOf(
            taskCommandInvoker,
            formCommandInvoker,
            webviewCommandInvoker
        )
    }
}
