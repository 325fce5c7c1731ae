/*
 * Root Dagger component, scoped @Singleton, so every @Singleton binding in its five modules lives
 * as long as it does. It hands out the logger and config buffer directly, creates the logged-in
 * and logged-out child components, and fills the injected fields of the activities and lifecycle
 * callback passed to inject.
 */
package com.k2.workspace.injection

import com.k2.domain.features.appconfig.ConfigBuffer
import com.k2.domain.features.logging_analytics.Logger
import com.k2.workspace.features.auth.ExternalAuthenticationActivity
import com.k2.workspace.features.launch.LaunchActivity
import com.k2.workspace.features.lifecycle.K2AppLifecycleCallback
import com.k2.workspace.features.logging_analytics.LoggingActivity

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ApplicationModule::class, NetworkModule::class, LoggingModule::class, AppDataModule::class, StateHandlerModule::class])
interface ApplicationComponent {

    val logger: Logger

    /**
     * Each call builds a new child component from the given module instance, and that child can
     * use every binding of this component.
     */
    fun createLoggedInComponent(networkModule: LoggedInNetworkModule): LoggedInComponent
    fun createLoggedOutComponent(loginModule: LoginModule): LoggedOutComponent

    fun inject(auth: ExternalAuthenticationActivity)
    fun inject(launch: LaunchActivity)
    fun inject(appLifeCycleObserver: K2AppLifecycleCallback)
    fun inject(loggingActivity: LoggingActivity)
    val configBuffer: ConfigBuffer
}
