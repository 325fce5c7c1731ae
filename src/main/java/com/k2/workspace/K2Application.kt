/*
 * Application entry point that prepares process-wide services in onCreate and tracks whether the
 * app as a whole is in the foreground. onCreate loads native libraries through SoLoader,
 * initialises Paper storage and registers activity lifecycle callbacks. It then takes the logger
 * from the Dagger application graph, which is built lazily the first time applicationComponent is
 * accessed. The config buffer and the logged-in and logged-out subcomponents are lazy too, so each
 * is created once per process on first use. InMemoryCache.isReady is cleared at start-up and set
 * when the process lifecycle reaches ON_STOP.
 */
package com.k2.workspace

import android.app.Application
import android.content.IntentFilter
import android.os.Build
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.facebook.soloader.SoLoader
import com.k2.data.database.PaperDb
import com.k2.domain.features.appconfig.ConfigBuffer
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.InMemoryCache
import com.k2.workspace.features.cookies.WebkitCookieManagerProxy
import com.k2.workspace.features.lifecycle.K2AppLifecycleCallback
import com.k2.workspace.features.utilities.NetworkChangeReceiver
import com.k2.workspace.injection.ApplicationComponent
import com.k2.workspace.injection.ApplicationModule
import com.k2.workspace.injection.DaggerApplicationComponent
import com.k2.workspace.injection.LoggedInComponent
import com.k2.workspace.injection.LoggedInNetworkModule
import com.k2.workspace.injection.LoggedOutComponent
import com.k2.workspace.injection.LoggingModule
import com.k2.workspace.injection.LoginModule
import java.net.CookieHandler
import java.net.CookiePolicy

class K2Application : Application(), LifecycleObserver {
    private var logger: Logger? = null
    lateinit var lifecycleCallback: K2AppLifecycleCallback

    val applicationComponent: ApplicationComponent by lazy {
        DaggerApplicationComponent.builder()
                .applicationModule(ApplicationModule(this))
                .loggingModule(LoggingModule(this.filesDir))
                .build()
    }

    val configBuffer: ConfigBuffer by lazy {
        applicationComponent.configBuffer
    }

    val loggedOutComponent: LoggedOutComponent by lazy {
        applicationComponent.createLoggedOutComponent(LoginModule())
    }

    val loggedInComponent: LoggedInComponent by lazy {
        applicationComponent.createLoggedInComponent(LoggedInNetworkModule())
    }

    fun logMessage(message: String) {
        logger?.logDebug(DevLoggingStandard.lifecycle, message)
    }

    fun preInit() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppDidEnterBackground() {
        InMemoryCache.instance.isReady = true
        logMessage(DevLoggingStandard.appEnteredBackground)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppDidEnterForeground() {
        logMessage(DevLoggingStandard.appEnteredForeground)
    }

    override fun onCreate() {
        super.onCreate()
        SoLoader.init(this, false)
        PaperDb.init(this)
        preInit()
        lifecycleCallback = K2AppLifecycleCallback(this)
        registerActivityLifecycleCallbacks(lifecycleCallback)
        // The logger is assigned only here, so logMessage calls made before this point are dropped
        // silently by the safe call.
        logger = applicationComponent.logger

        // Observing the process-wide owner means ON_START and ON_STOP follow the app as a whole
        // (first activity started, last one stopped) rather than each activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // From API 24, CONNECTIVITY_CHANGE broadcasts reach only receivers registered at runtime,
        // which is why the registration happens in code here.
        if (Build.VERSION.SDK_INT >= 24) {
            val networkChangeReceiver = NetworkChangeReceiver()
            this.registerReceiver(networkChangeReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        }
        // Installed as the JVM default CookieHandler, so java.net HTTP clients consult it for
        // cookies; the proxy receives a null store and the ACCEPT_ALL policy as given.
        val cookieManager = WebkitCookieManagerProxy(null, CookiePolicy.ACCEPT_ALL)
        CookieHandler.setDefault(cookieManager)
        // Cleared last, after everything above is set up; onAppDidEnterBackground sets it back to
        // true.
        InMemoryCache.instance.isReady = false
    }

}
