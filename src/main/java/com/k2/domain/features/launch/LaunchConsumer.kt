/*
 * Builds the asynchronous Suas actions that decide where the app goes after launch: login, inbox,
 * task form, server change, a sign-out dialog or an error screen. Each public method returns an
 * AsyncMiddleware action whose block receives a dispatcher and dispatches LaunchActions, which
 * LaunchReducer turns into LaunchState. onAppStartup stores the incoming deep link in the shared
 * InMemoryCache.cachedValue, and every later read, including those inside delayed blocks, goes
 * through that cache rather than the parameter. Startup navigation is deferred by one second
 * through DelayedExecutor, except for server mismatch errors and the server change screen, which
 * are dispatched at once.
 */
package com.k2.domain.features.launch

import com.k2.domain.features.appconfig.ConfigBuffer
import com.k2.domain.features.auth.CurrentLoginState
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.InMemoryCache
import com.k2.domain.other.SignOutDataService
import com.k2.domain.other.utils.DeepLinkDataExtractor
import com.k2.domain.other.utils.StringAtm
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import zendesk.suas.Action
import zendesk.suas.AsyncMiddleware
import zendesk.suas.Dispatcher

class LaunchConsumer @Inject constructor(val loginService: LoginService,
                                         val delayedExecutor: DelayedExecutor,
                                         val logger: Logger,
                                         val configBuffer: ConfigBuffer,
                                         val signOutDataService: SignOutDataService,
                                         val stringAtm: StringAtm) {



    /**
     * Local data is cleared first, then the link's server is stored as pending. Login then opens
     * with null intent data, so LaunchComponent shows no deep-link toast.
     */
    fun deepLinkSignOutConfirmed(serverUrl: String): Action<*> {

        return AsyncMiddleware.create({ dispatcher, _ ->
            logger.logDebug(DevLoggingStandard.deepLinkCategory, "Deep Link Sign Out Confirmed")
            signOutDataService.clearAllData()
            loginService.setPendingServerUrl(serverUrl)
            dispatcher.dispatch(LaunchActions.LoadLoginActivity(null))
        })

    }


    fun onAppStartup(intentData: String?, isAppInBackgroundState: Boolean): Action<*> {
        return AsyncMiddleware.create({ dispatcher, _ ->

            configBuffer.load()

            // The link is written to the cache before the login-state check, so the delayed blocks
            // and loadLoginActivityWithDeepLinkData can read it later. A null or empty intent
            // leaves no link to act on.
            InMemoryCache.cachedValue = intentData

            // LoggedOut goes to the login paths; any other login state goes to the server-change
            // and inbox paths.
            when (loginService.currentLoginState){
                is CurrentLoginState.LoggedOut -> {

                    if(InMemoryCache.cachedValue.isNullOrEmpty()){
                        loadLoginActivityWithDeepLinkData(dispatcher)

                    }else{
                        logger.logInfo(DevLoggingStandard.deepLinkCategory, String.format(DevLoggingStandard.deepLinkReceived, InMemoryCache.cachedValue))

                        // The extractor is given an empty server URL here, whereas the signed-in
                        // path passes loginService.serverUrl.
                        val deepLinkExtractionResult: DeepLinkDataExtractor.DeepLinkExtractionResult = DeepLinkDataExtractor.extractDeepLink(InMemoryCache.cachedValue, "")

                        when(deepLinkExtractionResult){
                            is DeepLinkDataExtractor.DeepLinkExtractionResult.IsSignInLink -> {


                                // The host is the third segment of "scheme://host/..."
                                val constructedServerUrl = "https://${InMemoryCache.cachedValue!!.split('/')[2]}"

                                logger.logDebug(DevLoggingStandard.deepLinkCategory, "Signin deep link on different server received (User Not Signed In)")


                                val serverConfig = configBuffer.loginConfig?.serverUrl

                                // A configured server blocks the link only when it differs,
                                // ignoring case; with no configured server, any host is accepted.
                                // Returning from the create block leaves the pending server URL
                                // unset.
                                if(!serverConfig.isNullOrEmpty() && !serverConfig.equals(constructedServerUrl, true)){
                                    dispatcher.dispatch(LaunchActions.LoadLoginWithError(stringAtm.serverMismatchTitle(), stringAtm.serverMismatchMessage()))
                                    return@create
                                }


                                // After the delay, the pending server is set before login opens,
                                // and login gets null intent data, so no toast is shown.
                                delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 1000L) {
                                    loginService.setPendingServerUrl(constructedServerUrl)
                                    dispatcher.dispatch(LaunchActions.LoadLoginActivity(null))
                                }


                            }
                            else -> {

                                // Any other link while signed out goes to login with the cached
                                // link, which makes LaunchComponent show the deep-link toast.
                                loadLoginActivityWithDeepLinkData(dispatcher)
                            }
                        }

                    }
                }
                else -> {
                    // A configured server that differs from the signed-in one opens the server
                    // change screen at once, ignoring any cached link.
                    if (isServerChanged()) {
                         dispatcher.dispatch(LaunchActions.LoadServerChangeActivity)
                    } else {
                        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 1000L) {
                            try {
                                var action: Action<*>? = null
                                // With no cached link, action stays null and falls through to the
                                // inbox below.
                                if (!InMemoryCache.cachedValue.isNullOrEmpty()) {
                                    logger.logInfo(DevLoggingStandard.deepLinkCategory, String.format(DevLoggingStandard.deepLinkReceived, InMemoryCache.cachedValue))
                                    val deepLinkData = DeepLinkDataExtractor.extractDeepLink(InMemoryCache.cachedValue, loginService.serverUrl)
                                    if (deepLinkData is DeepLinkDataExtractor.DeepLinkExtractionResult.IsSignInLink) {
                                        logger.logDebug(DevLoggingStandard.deepLinkCategory, "Signin deep link on same server received")
                                        // In the background, the launch activity finishes and
                                        // InMemoryCache.isReady is cleared; in the foreground, the
                                        // inbox opens.
                                        action = if (isAppInBackgroundState) {
                                            InMemoryCache.isReady = false
                                            LaunchActions.FinishLaunchActivity
                                        } else {
                                            LaunchActions.LoadInboxActivity
                                        }
                                    } else if (deepLinkData is DeepLinkDataExtractor.DeepLinkExtractionResult.IsSignInDifferentServerLink) {
                                        val serverUrl = deepLinkData.serverUrl
                                        logger.logDebug(DevLoggingStandard.deepLinkCategory, "Signin deep link on different server received")

                                        val serverConfig = configBuffer.loginConfig?.serverUrl

                                        // This follows the same rule as the signed-out check, but
                                        // the mismatch error is shown with the inbox instead of
                                        // login.
                                        if(!serverConfig.isNullOrEmpty() && !serverConfig.equals(serverUrl, true)){
                                            dispatcher.dispatch(LaunchActions.LoadInboxWithError(stringAtm.serverMismatchTitle(), stringAtm.serverMismatchMessage()))
                                            return@executeDelayed
                                        }

                                        var message : String = stringAtm.signOutConfirmationMessage()

                                        // A value of false from checkPendingChanges() selects the
                                        // logout message; true keeps the sign-out confirmation
                                        // message.
                                        val hasNoDocuments : Boolean = !signOutDataService.checkPendingChanges().value
                                        if(hasNoDocuments){
                                            message = stringAtm.logoutConfirmationMessage()
                                        }



                                        // Returning right after this dispatch skips the default
                                        // inbox dispatch below.
                                        dispatcher.dispatch(LaunchActions.ShowSignOutDialog(serverUrl, message))

                                        return@executeDelayed
                                    } else {
                                        // Form-data links open the task form; everything else
                                        // opens the inbox.
                                        action = if (deepLinkData is DeepLinkDataExtractor.DeepLinkExtractionResult.IsSignInDifferentServerLink) {
                                            LaunchActions.LoadServerChangeActivity
                                        } else if (DeepLinkDataExtractor.isFormData(deepLinkData)) {
                                            LaunchActions.LoadTaskFormActivity
                                        } else {
                                            LaunchActions.LoadInboxActivity
                                        }
                                    }
                                }
                                if (action == null) {
                                    action = LaunchActions.LoadInboxActivity
                                }
                                dispatcher.dispatch(action)
                            } catch (e: Exception) {
                                // Any exception thrown during extraction or dispatch is logged
                                // with the cached link, and the inbox opens instead.
                                logger.logError(DevLoggingStandard.deepLinkCategory, String.format(DevLoggingStandard.deepLinkLoadFailed, InMemoryCache.cachedValue))
                                dispatcher.dispatch(LaunchActions.LoadInboxActivity)
                            }

                        }
                    }
                }
            }
        })
    }

    /**
     * Applies the same background and foreground choice as a same-server sign-in link, so the
     * current session stays signed in.
     */
    fun deepLinkSignOutCancelled(appInBackgroundState: Boolean): Action<*> {
        return AsyncMiddleware.create({ dispatcher, _ ->

            logger.logDebug(DevLoggingStandard.deepLinkCategory, "Deep Link Sign Out Cancelled")

            val action  = if (appInBackgroundState) {
                InMemoryCache.isReady = false
                LaunchActions.FinishLaunchActivity
            } else {
                LaunchActions.LoadInboxActivity
            }

            dispatcher.dispatch(action)
        })
    }

    fun loadLoginActivityWithDeepLinkData(dispatcher: Dispatcher){
        // The cached value is read when the delay ends, not when this method is called.
        delayedExecutor.executeDelayed(TimeUnit.MILLISECONDS, 1000L) {
            dispatcher.dispatch(LaunchActions.LoadLoginActivity(InMemoryCache.cachedValue))
        }
    }

    fun isServerChanged(): Boolean {
        val serverConfig = configBuffer.loginConfig?.serverUrl

        if(serverConfig.isNullOrBlank()){
            return false
        }

        return serverConfig != loginService.serverUrl
    }
}
