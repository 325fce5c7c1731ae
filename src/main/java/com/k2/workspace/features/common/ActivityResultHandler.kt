/*
 * Creates Activity Result API launchers for each kind of screen and routes every result back to
 * the activity that registered them. An activity calls registerLaunchers, or a fragment calls
 * registerFragmentLaunchers, during setup. That call keeps a weak reference to the activity and
 * creates the launchers, and the launch methods then start intents through them. Each callback
 * decides what to do from the "requestCode" extra in the returned intent and from the result code.
 * It delivers the result by casting the weakly held activity to the expected type, so an activity
 * that is collected or of another type receives nothing.
 */
package com.k2.workspace.features.common

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.k2.domain.features.auth.login.LoginActions
import com.k2.domain.features.auth.login.LoginMainComponent
import com.k2.domain.other.InMemoryCache
import com.k2.workspace.K2Application
import com.k2.workspace.features.auth.login.LoginActivity
import com.k2.workspace.features.forms.taskform.TaskFormActivity
import com.k2.workspace.features.inbox.MainActivity
import com.k2.workspace.features.lifecycle.K2Activity
import com.k2.workspace.features.lifecycle.timeout.AppLockActivity
import java.lang.ref.WeakReference
import javax.inject.Inject

/**
 * Injected with no constructor arguments. Each register call overwrites the weak reference and the
 * launcher fields, so one instance serves one activity at a time.
 */
class ActivityResultHandler @Inject constructor() {
    /**
     * Null until registration runs. The launch methods use safe calls, so launching before
     * registration silently does nothing.
     */
    var k2ActivityLauncher: ActivityResultLauncher<Intent>? = null
    var loginLauncher: ActivityResultLauncher<Intent>? = null
    var mainLauncher: ActivityResultLauncher<Intent>? = null
    var appLockLauncher: ActivityResultLauncher<Intent>? = null
    var taskFormLauncher: ActivityResultLauncher<Intent>? = null
    var defaultLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Weak so the handler does not keep a finished activity alive. Callbacks read it at result
     * time, and get() returns null once the activity is collected.
     */
    private var activityRef: WeakReference<AppCompatActivity>? = null

    @Inject
    lateinit var loginComponent: LoginMainComponent

    /**
     * For use by Fragment
     */
    fun registerFragmentLaunchers(fragment: Fragment) {
        // requireActivity throws if the fragment is not attached, and the cast throws if the host
        // is not an AppCompatActivity.
        val activity = fragment.requireActivity() as AppCompatActivity
        activityRef = WeakReference(activity)
        // Only defaultLauncher is created here. The other launcher fields keep whatever values
        // they already held.
        defaultLauncher = fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            // No follow-up action is taken for these results
            if (result.resultCode == Activity.RESULT_OK) {
                result.data
            }
        }
    }

    fun launchDefault(intent: Intent) {
        defaultLauncher?.launch(intent)
    }

    /**
     * Must run before the activity reaches STARTED, as registerForActivityResult requires.
     * Registering again with another activity replaces every launcher and the weak reference.
     */
    fun registerLaunchers(activity: AppCompatActivity) {
        activityRef = WeakReference(activity)

        defaultLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            // No follow-up action is taken for these results
            if (result.resultCode == Activity.RESULT_OK) {
                result.data
            }
        }

        // The code comes from the "requestCode" extra of the returned intent, not from the
        // Activity Result API itself.
        k2ActivityLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            result.data?.let { data ->
                val map = K2Activity.handledResultCodes
                // The returned intent must carry extras or the !! throws. A missing key reads as 0
                // under Bundle.getInt.
                val requestCode: Int = data.extras?.getInt("requestCode")!!
                // Codes listed in requestCodes() other than 688 are ignored. Only codes missing
                // from the map suspend the lifecycle, as in K2Activity.onActivityResult.
                if (map.contains(requestCode)) {
                    when (requestCode) {
                        // Result code 1 is passed on as success and any other value as failure, so
                        // result code 0 gives onAuthenticationResult(false).
                        688 -> {

                            (activityRef?.get() as? K2Activity)?.onAuthenticationResult(
                                result.resultCode == 1
                            )

                        }
                    }
                } else {
                    (activity.application as K2Application).lifecycleCallback.suspendLifecycle()

                }
            }
        }

        // Code 688 is decided here. Every other code goes to LoginActivity.handleLoginResult along
        // with the result code and the data intent.
        loginLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            result.data?.let { data ->
                if (data.extras?.getInt("requestCode") == 688) {
                    // Result code 0 shows the cancellation message. Codes other than 0 and 1 fall
                    // through with no action.
                    if (result.resultCode == 0) {

                        (activityRef?.get() as? LoginActivity)?.showOAuthCancelled()

                    }
                    if (result.resultCode == 1) {
                        // While a sync is running the action is ReAuthOnOAuthServer, otherwise it
                        // is ExternalAuthCompleted. Both are dispatched through the
                        // LoginActivity's own loginComponent, not the injected field.
                        if (InMemoryCache.isSyncing) {

                            (activityRef?.get() as? LoginActivity)?.loginComponent?.dispatchAction(LoginActions.ReAuthOnOAuthServer)
                        } else {

                            (activityRef?.get() as? LoginActivity)?.loginComponent?.dispatchAction(LoginActions.ExternalAuthCompleted)
                        }

                    }
                } else {

                    (activityRef?.get() as? LoginActivity)?.handleLoginResult(data.extras?.getInt("requestCode")!!, result.resultCode, data)

                }

            }
        }

        // ITEM_ID is preferred, then DELETED_DRAFT_ID. For example, extras holding only
        // DELETED_DRAFT_ID "d7" give itemId "d7", while extras with neither give "" and skip the
        // callback.
        mainLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            result.data?.let { data ->
                (data.extras?.getString("ITEM_ID")
                    ?: data.extras?.getString("DELETED_DRAFT_ID")
                    ?: "")?.let { itemId ->
                    when (itemId != "") {
                        true -> {
                            (activityRef?.get() as? MainActivity)?.let {
                                // Extras are non-null here because the id was read from them, so
                                // the !! cannot throw, and a missing requestCode reads as 0.
                                it.onItemResult(
                                    itemId,
                                    data.extras?.getInt("requestCode")!!,
                                    result.resultCode
                                )

                            }
                        }

                        else -> {

                        }
                    }
                }
            }
        }

        // Codes other than 101 and 688 are ignored.
        appLockLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            result.data?.let { data ->
                val requestCode = data.extras?.getInt("requestCode")!!
                when (requestCode) {
                    // Code 101 treats only Activity.RESULT_OK (-1) as success. Any other result
                    // leaves the lock screen as it is.
                    101 -> {
                        when (result.resultCode == Activity.RESULT_OK) {
                            true -> {
                                (activityRef?.get() as? AppLockActivity)?.onAuthenticated()
                            }

                            else -> {
                            }
                        }
                    }

                    // Code 688 treats result code 1 as success. Any other value calls
                    // resetLoginState.
                    688 -> {
                        when (result.resultCode == 1) {
                            true -> {
                                (activityRef?.get() as? AppLockActivity)?.onAuthenticated()

                            }

                            else -> {
                                (activityRef?.get() as? AppLockActivity)?.resetLoginState()

                            }
                        }
                    }
                }
            }
        }

        // Every result that has data is forwarded to TaskFormActivity.onFormResult, whatever its
        // code. Extras must be present for the !!.
        taskFormLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            result.data?.let { data ->
                (activityRef?.get() as? TaskFormActivity)?.onFormResult(
                    data.extras?.getInt("requestCode")!!,
                    result.resultCode
                )
            }
        }
    }

    /**
     * Does nothing until registerLaunchers has set appLockLauncher.
     */
    fun launchAppLock(intent: Intent) {
        appLockLauncher?.launch(intent)
    }

    fun launchLogin(intent: Intent) {
        loginLauncher?.launch(intent)
    }

    fun launchMain(intent: Intent) {
        mainLauncher?.launch(intent)
    }

    fun launchTaskForm(intent: Intent) {
        taskFormLauncher?.launch(intent)
    }
}
