/*
 * Provides app-wide services: it binds domain interfaces to their Android or networking
 * implementations and builds the single Suas store that holds application state. Bindings marked
 * @Singleton share one instance for the lifetime of ApplicationComponent. The others resolve
 * afresh on each request unless the implementation class is itself scoped. The store combines one
 * reducer per feature and passes dispatched actions through the async and logging middleware.
 */
package com.k2.workspace.injection

import android.content.Context

import com.k2.domain.features.about.AboutReducer
import com.k2.domain.features.appconfig.AppConfigBuffer
import com.k2.domain.features.appconfig.ConfigBuffer
import com.k2.domain.features.appconfig.ConfigLoader
import com.k2.domain.features.appconfig.server_change.ServerChangeReducer
import com.k2.domain.features.auth.DefaultLoginService
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.auth.login.LoginMainReducer
import com.k2.domain.features.auth.login.credential.AuthenticateOnServerReducer
import com.k2.domain.features.auth.login.external.ExternalAuthReducer
import com.k2.domain.features.auth.login.server.ConnectToServerReducer
import com.k2.domain.features.caching.overview.CachingOverviewReducer
import com.k2.domain.features.caching.service.FormCachingReducer
import com.k2.domain.features.completed_items.CompletedItemsReducer
import com.k2.domain.features.datasetup.DataSetupReducer
import com.k2.domain.features.drafts.DraftsReducer
import com.k2.domain.features.forms.app_form.AppFormReducer
import com.k2.domain.features.forms.task_form.TaskFormReducer
import com.k2.domain.features.forms.task_form.actions.TaskFormActionDialogReducer
import com.k2.domain.features.forms.task_form.info.TaskInfoReducer
import com.k2.domain.features.forms.task_form.sleep.SleepTaskReducer
import com.k2.domain.features.forms.webview.WebViewReducer
import com.k2.domain.features.image_annotation.ImageAnnotationReducer
import com.k2.domain.features.inbox.InboxReducer
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.launch.LaunchReducer
import com.k2.domain.features.lifecycle.LifecycleController
import com.k2.domain.features.lifecycle.TimeoutLifecycleController
import com.k2.domain.features.lifecycle.caching.CachingStatusReducer
import com.k2.domain.features.lifecycle.error_state.ErrorStateReducer
import com.k2.domain.features.lifecycle.timeout.AppLockReducer
import com.k2.domain.features.logging_analytics.systemlogs.LoggingReducer
import com.k2.domain.features.main.MainReducer
import com.k2.domain.features.routing.RoutingReducer
import com.k2.domain.features.sync.outbox.OutboxListReducer
import com.k2.domain.features.sync.outbox.detail.OutboxDetailReducer
import com.k2.domain.features.sync.user_actions.UserSearchReducer
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.CoroutineExecutor
import com.k2.domain.features.threading.DefaultDelayedExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.features.workspace.WorkspaceReducer
import com.k2.domain.other.DeviceDetailsManager
import com.k2.domain.other.ServiceStarter
import com.k2.domain.other.events.EventBus
import com.k2.domain.other.events.GreenRobotEventBus
import com.k2.domain.other.utils.MimeTypeValidator
import com.k2.domain.other.utils.StringAtm
import com.k2.domain.other.utils.SystemInfo
import com.k2.networking.RetrofitK2ApiRepository
import com.k2.workspace.K2Application
import com.k2.workspace.features.appconfig.AppConfigLoader
import com.k2.workspace.features.common.ActivityResultHandler
import com.k2.workspace.features.common.DefaultDeviceDetailsManager
import com.k2.workspace.features.common.K2StringBank
import com.k2.workspace.features.utilities.AndroidMimeTypeValidation
import com.k2.workspace.features.utilities.AndroidServiceStarter
import com.k2.workspace.features.utilities.AndroidSystemInfo

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import zendesk.suas.AsyncMiddleware
import zendesk.suas.Middleware
import zendesk.suas.Store
import zendesk.suas.Suas

@Module
class ApplicationModule(private val app: K2Application) {
    /**
     * The application object serves as Context, so anything injected with Context holds the
     * application rather than an activity.
     */
    @Provides @Singleton
    fun provideContext(): Context = app

    /**
     * Scoped so the instance exposed by ApplicationComponent.configBuffer is the same one injected
     * everywhere else, which keeps configuration in one place.
     */
    @Provides @Singleton
    fun provideConfigBuffer(appConfigBuffer: AppConfigBuffer): ConfigBuffer = appConfigBuffer

    @Provides
    fun provideConfigLoader(appConfigLoader: AppConfigLoader): ConfigLoader = appConfigLoader

    @Provides
    fun provideLoginService(defaultLoginService: DefaultLoginService): LoginService = defaultLoginService

    @Provides @Singleton
    fun provideK2ApiRepository(retrofitK2ApiRepository: RetrofitK2ApiRepository): K2ApiRepository = retrofitK2ApiRepository

    /**
     * A single controller for the whole app, so every caller shares the same controller state.
     */
    @Provides @Singleton
    fun provideLifecycleController(timeoutLifecycleController: TimeoutLifecycleController): LifecycleController = timeoutLifecycleController

    @Provides
    fun provideBackgroundExecutor(coroutineExecutor: CoroutineExecutor): BackgroundExecutor
            = coroutineExecutor

    @Provides
    fun provideDelayedExecutor(defaultDelayedExecutor: DefaultDelayedExecutor): DelayedExecutor
            = defaultDelayedExecutor

    @Provides
    fun provideDeviceDetailsManager(defaultDeviceDetailsManager: DefaultDeviceDetailsManager): DeviceDetailsManager
            = defaultDeviceDetailsManager

    @Provides
    @Singleton
    fun provideServiceStarter(androidServiceStarter: AndroidServiceStarter): ServiceStarter
        = androidServiceStarter

    /**
     * Scoped so every class injected with EventBus gets the same instance.
     */
    @Provides @Singleton
    fun provideEventBus(greenRobotEventBus: GreenRobotEventBus): EventBus = greenRobotEventBus

    @Provides
    fun provideMimeTypeValidator(mimetypeChecker: AndroidMimeTypeValidation): MimeTypeValidator = mimetypeChecker

    @Provides @Singleton
    fun provideStringAtm(stringBank: K2StringBank): StringAtm = stringBank

    @Provides
    fun provideSystemInfo(systemInfo: AndroidSystemInfo): SystemInfo = systemInfo

    /**
     * The Middleware parameter comes from a binding in another module. The resulting store is
     * scoped, so every screen reads and dispatches against the same state.
     */
    @Provides @Singleton
    fun provideSuasStore(logger: Middleware): Store {

        // Each reducer contributes its own part of the store state. A feature whose reducer is not
        // listed here has no state in the store.
        val storeBuilder = Suas.createStore(
            // domain
            InboxReducer(),
            RoutingReducer(),
            LoggingReducer(),
            ConnectToServerReducer(),
            TaskFormReducer(),
            AuthenticateOnServerReducer(),
            LoginMainReducer(),
            AppFormReducer(),
            TaskFormActionDialogReducer(),
            UserSearchReducer(),
            WorkspaceReducer(),
            OutboxListReducer(),
            WebViewReducer(),
            LaunchReducer(),
            MainReducer(),
            TaskInfoReducer(),
            SleepTaskReducer(),
            AppLockReducer(),
            ErrorStateReducer(),
            ImageAnnotationReducer(),
            FormCachingReducer(),
            CachingStatusReducer(),
            OutboxDetailReducer(),
            DraftsReducer(),
            ServerChangeReducer(),
            CachingOverviewReducer(),
            DataSetupReducer(),
            AboutReducer(),
            ExternalAuthReducer(),
            CompletedItemsReducer()
        )

        // Middleware is attached in the order given, AsyncMiddleware first and then the injected
        // logger.
        storeBuilder.withMiddleware(
            // middleware
            AsyncMiddleware(),
            logger
        )

        // build() comes after withMiddleware so the built store includes both middlewares.
        return storeBuilder.build()
    }

    /**
     * Exposes the same K2Application under its concrete type, for classes that need more than
     * Context.
     */
    @Provides @Singleton
    fun provideApplication() = app

    /**
     * Unscoped and constructed here, so each injection point gets its own ActivityResultHandler.
     */
    @Provides
    fun provideActivityResultHandler() = ActivityResultHandler()
}
