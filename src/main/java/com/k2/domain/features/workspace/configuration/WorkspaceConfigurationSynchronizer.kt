/*
 * Keeps the workspace action-bar settings in step with the server. startSync fetches
 * configurations through K2ApiRepository, parses each returned JSON config and writes per-button
 * enabled flags into WorkspaceConfigRepository, then schedules itself to run again after twelve
 * hours. The volatile loading and hasError flags are shared by all entry points: after a failed
 * fetch, the instance (registered as a StateHandler observer) retries on the background executor
 * when the error state returns to NONE or the app resumes. stop bumps a shared counter so earlier
 * scheduled syncs are dropped, then unregisters the observer and clears the stored flags.
 */
package com.k2.domain.features.workspace.configuration

import com.eclipsesource.json.Json
import com.eclipsesource.json.JsonObject
import com.eclipsesource.json.JsonValue
import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.data.WorkspaceConfigurationDto
import com.k2.domain.data.WorkspaceNavigationConfigurations
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.threading.BackgroundExecutor
import com.k2.domain.features.threading.DelayedExecutor
import com.k2.domain.other.observers.ErrorStates
import com.k2.domain.other.observers.Observer
import com.k2.domain.other.observers.StateHandler
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The stored callback is reported to with true or false after each fetch, including retries
 * started by onStateChanged and onAppResume.
 */
class WorkspaceConfigurationSynchronizer @Inject constructor(
    private val backgroundExecutor: BackgroundExecutor,
    private val apiRepository: K2ApiRepository,
    private val configRepository: WorkspaceConfigRepository,
    private var stateHandler: StateHandler,
    private var delayedExecutor: DelayedExecutor,
    private val logger: Logger
): Observer
{
    // Set while a fetch is in flight so that startSync, onAppResume and onStateChanged don't begin
    // a second one.
    @Volatile private var loading: Boolean = false
    // Set by a Failure result and cleared by a Success result; the retry paths fetch only while
    // this is true.
    @Volatile private var hasError: Boolean = false

    // Kept across fetches rather than used once, so a later retry also reports to the listener
    // given to startSync.
    private var callback: ((Boolean) -> Unit)? = null

    companion object
    {
        // Incremented by stop(); a scheduled sync queued before the latest stop() does not run.
        // Shared, as sign-out stops another instance than the one that scheduled the sync.
        @Volatile private var stopCount: Int = 0
    }

    // Retries only when the last fetch failed and none is running. loading is set before the task
    // is queued, so a second notification that arrives before the task starts does not queue
    // another fetch.
    override fun onStateChanged()
    {
        if( stateHandler.getErrorStateOrdinal() == ErrorStates.NONE.ordinal )
        {
            if( hasError && loading == false ) {
                loading = true
                backgroundExecutor.execute{fetchConfigurations()}
            }
        }
    }

    private val actionBarKey = "actionbar"
    private val buttonsKey = "buttons"
    private val nameKey = "name"
    private val visibleKey = "visible"
    private val toggleButtonActionKey = "toggle-button-action"
    private val toggleButtonRedirectKey = "toggle-button-redirect"
    private val toggleButtonShareKey = "toggle-button-share"
    private val toggleButtonSleepKey = "toggle-button-sleep"
    private val toggleButtonReleaseKey = "toggle-button-release"
    private val commandButtonOpenKey = "command-button-btnopen"

    // Measured in hours, because startSync passes it with TimeUnit.HOURS.
    private val refreshPeriod = 12L

    // A missing "buttons" entry leaves every flag as it was. Names outside the six keys are
    // ignored, and a button with no name reads as the text "null" and matches nothing.
    fun applyButtonSettings( settings : JsonObject )
    {
        // look for buttons, if not return.
        val buttons = settings.get(buttonsKey)?.asArray() ?: return

        // iterate over buttons
        for( button : JsonValue in buttons )
        {
            // get button object
            val buttonObject : JsonObject = button.asObject()

            // get button name
            val buttonName : String = buttonObject.get(nameKey).toString().replace("\"", String())

            // "visible" is read as a string, and only a case-insensitive "true" enables the
            // button; a missing "visible" defaults to enabled. For example,
            // {"name":"toggle-button-share","visible":"False"} disables share, and "TRUE" enables
            // it.
            if( buttonName == toggleButtonActionKey ) {
                val enabled: Boolean = buttonObject.getString(visibleKey, "true")?.toBoolean() ?: true
                configRepository.setActionEnabled(enabled)
                logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, " Action Enabled: $enabled"))
            }
            else if( buttonName == toggleButtonRedirectKey ) {
                val enabled: Boolean = buttonObject.getString(visibleKey, "true")?.toBoolean() ?: true
                configRepository.setRedirectEnabled(enabled)
                logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, " Redirect Enabled: $enabled"))
            }
            else if( buttonName == toggleButtonShareKey ) {
                val enabled: Boolean = buttonObject.getString(visibleKey, "true")?.toBoolean() ?: true
                configRepository.setShareEnabled(enabled)
                logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, " Share Enabled: $enabled"))
            }
            else if( buttonName == toggleButtonSleepKey ) {
                val enabled: Boolean = buttonObject.getString(visibleKey, "true")?.toBoolean() ?: true
                configRepository.setSleepEnabled(enabled)
                logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, " Sleep Enabled: $enabled"))
            }
            else if( buttonName == toggleButtonReleaseKey ) {
                val enabled: Boolean = buttonObject.getString(visibleKey, "true")?.toBoolean() ?: true
                configRepository.setReleaseEnabled(enabled)
                logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, " Release Enabled: $enabled"))
            }
            else if( buttonName == commandButtonOpenKey ) {
                val enabled: Boolean = buttonObject.getString(visibleKey, "true")?.toBoolean() ?: true
                // The "command-button-btnopen" entry controls the open-in-browser flag.
                configRepository.setOpenInBrowserEnabled(enabled)
                logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, " Open in browser Enabled: $enabled"))
            }
        }
    }

    // Entries are applied in list order, so a later entry overwrites flags set by an earlier one.
    // A null argument or a null list does nothing.
    fun applyConfigurations( configurations : WorkspaceNavigationConfigurations? )
    {
        configurations?.WorkspaceNavigationConfigurations?.let {
            // iterate
            for( dto : WorkspaceConfigurationDto in it )
            {
                // get the actual configuration
                val config: String? = if( dto.Config?.isEmpty() == false ) dto.Config else dto.Value

                // make sure it's valid
                config?.takeIf { it.isEmpty() == false }?.let{

                    // Parse errors and wrong value types are logged for this entry only, and the
                    // loop goes on to the next entry. For example, if "actionbar" is missing, get
                    // returns null and the NullPointerException is caught here.
                    try {
                        // log it
                        logger.logDebug(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, "Server returned configuration: $it"))

                        // get object
                        val settings: JsonObject = Json.parse(it).asObject()

                        // apply action bar settings. if disabled, disable each command
                        if (settings.get(actionBarKey).asString().trim().toBoolean()) {
                            // The trimmed string must equal "true", ignoring case. For example, "
                            // True " applies the button settings, while "false" or "yes" turns off
                            // all six flags.
                            applyButtonSettings(settings)
                        } else {
                            disableActionBar()
                        }
                    }
                    catch( ex : Exception ) {
                        logger.logError(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, "Error: ${ex.message}"))
                    }
                } ?: run{
                    // Reached when both Config and Value are null or empty.
                    logger.logError(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, "No config/value returned from server."))
                }
            }
        }
    }

    // Runs on the caller's thread and waits for the repository call to return; forceRefresh is
    // passed straight to the repository.
    fun fetchConfigurations(forceRefresh: Boolean = false)
    {
        // we're now loading
        loading = true

        // fetch workspace json....
        val configs: Result<WorkspaceNavigationConfigurations, Exception> = apiRepository.getWorkspaceConfigurations(forceRefresh)

        // got a response?
        if( configs is Success )
        {
            // loading is cleared before the settings are applied, so another fetch can start while
            // they are still being written.
            loading = false
            hasError = false

            // log
            logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, "Success"))
            // apply the returned configurations
            applyConfigurations(configurations = configs.value)

            // The callback fires after applyConfigurations runs, so a listener that sees true
            // reads the new settings.
            callback?.invoke(true)
        }

        // got failure?
        else if( configs is Failure )
        {
            loading = false
            hasError = true

            // log
            logger.logError(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, configs.reason.toString()))
            // hasError is now true, so the next NONE error state or onAppResume triggers a retry.
            callback?.invoke(false)
        }
    }

    // Each call schedules another run, even when the fetch is skipped. The scheduled run calls
    // startSync() with default arguments, so it does not force a refresh and, if it starts a
    // fetch, replaces the stored callback with null.
    fun startSync(forceRefresh: Boolean = false, callback: ((Boolean) -> Unit)? = null )
    {
        // schedule the next sync
        val stopsAtSchedule = stopCount
        delayedExecutor.executeDelayed(TimeUnit.HOURS, refreshPeriod) {
            if( stopsAtSchedule != stopCount )
                return@executeDelayed
            startSync()
        }

        // make sure we're listening for errors
        ensureObserverRegistered()

        // make sure we're not already loading
        if( loading == false ) {
            // The callback is replaced only when a fetch actually starts; a callback passed while
            // loading is dropped.
            this.callback = callback
            fetchConfigurations(forceRefresh)
        }
    }

    // Used when "actionbar" is not "true", so hidden buttons never keep older enabled values.
    fun disableActionBar()
    {
        // disable all
        configRepository.setActionEnabled( false )
        configRepository.setRedirectEnabled( false )
        configRepository.setShareEnabled( false )
        configRepository.setSleepEnabled( false )
        configRepository.setReleaseEnabled( false )
        configRepository.setOpenInBrowserEnabled( false )
        logger.logInfo(DevLoggingStandard.networkRequests, String.format(DevLoggingStandard.workspaceConfigurationDownload, " Action Bar Enabled: false"))
    }

    // Unlike startSync, this schedules nothing and fetches only after a failure, on the background
    // executor.
    fun onAppResume()
    {
        // make sure we're listening for errors
        ensureObserverRegistered()

        if( loading == false ) {
            if (hasError) {
                loading = true
                backgroundExecutor.execute { fetchConfigurations() }
            }
        }
    }

    // The counter is raised first, so scheduled syncs are cancelled even if a later step throws.
    // The loading flag, hasError and the callback are left as they are.
    fun stop()
    {
        stopCount++
        stateHandler.removeObserver( this )
        configRepository.clear()
    }

    // Checks hasObserver first so that repeated startSync and onAppResume calls don't add this
    // instance again.
    fun ensureObserverRegistered()
    {
        if( stateHandler.hasObserver( this ) == false )
            stateHandler.addObserver( this )
    }

    // Stops reports to the current listener until a later startSync sets a new callback when it
    // starts a fetch.
    fun clearCallback(){
        callback = null
    }
}
