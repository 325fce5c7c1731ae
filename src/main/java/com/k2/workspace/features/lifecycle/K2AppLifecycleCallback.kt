/*
 * Receives activity lifecycle events for the application and forwards them to an injected
 * LifecycleController. K2Activity and K2ResultsFragment also call the resume, suspend and tick
 * methods directly around external activities and timeouts. Any activity whose simple class name
 * contains LaunchActivity's simple name is treated apart: pausing it is not reported, and resuming
 * it clears the timeout state.
 */
package com.k2.workspace.features.lifecycle

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

import com.k2.domain.features.lifecycle.LifecycleController
import com.k2.workspace.K2Application
import com.k2.workspace.features.launch.LaunchActivity

import javax.inject.Inject

class K2AppLifecycleCallback(applicationContext: Context) : Application.ActivityLifecycleCallbacks {

    /**
     * Injection runs in the constructor, so the controller is set before any callback fires; the
     * context must be a K2Application or the cast throws.
     */
    init { (applicationContext as K2Application).applicationComponent.inject(this) }

    @Inject
    internal lateinit var lifecycleController: LifecycleController

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    /**
     * Reports the app as in the background when the controller has no external activity recorded.
     */
    fun isInBackground() : Boolean {
        return lifecycleController.hasNoExternalActivity()
    }

    /**
     * Ends the external activity and then reports its result; this mirrors resumeLifecycle for
     * codes outside handledResultCodes.
     */
    fun suspendLifecycle() {
        this.lifecycleController.onExternalActivityEnded()
        this.lifecycleController.externalActivityResult()
    }

    fun resumeLifecycle() {
        this.lifecycleController.onActivityResumed()
        this.lifecycleController.externalActivityStarted()
    }

    fun onLifecycleTick() {
        lifecycleController.onUserInteractionTimeout()
    }

    fun getApplicationTimeout() : Int {
        return lifecycleController.getApplicationTimeout()
    }

    /**
     * Combines an end with the resumeLifecycle sequence, in that order.
     */
    fun restartLifecycle() {
        this.lifecycleController.onExternalActivityEnded()
        this.lifecycleController.onActivityResumed()
        this.lifecycleController.externalActivityStarted()
    }

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
        // Matching is by substring, so subclasses whose names contain the LaunchActivity name are
        // excluded as well.
        if(!activity.javaClass.simpleName.contains(LaunchActivity::class.java.simpleName)) {
            this.lifecycleController.onExternalActivityEnded()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        if(!activity.javaClass.simpleName.contains(LaunchActivity::class.java.simpleName)) {
            this.lifecycleController.onActivityResumed()
        } else {
            this.lifecycleController.clearTimeoutState()
        }
    }

    override fun onActivityStopped(activity: Activity) {}
}
