/*
 * Wraps the server's task endpoints behind K2ApiRepository, turning each synchronous Retrofit call
 * into a Success or a Failure. Each method builds a K2TaskApi from connectionBuilder for the
 * current state. It picks the federated variant of the endpoint when loginService.usesFedAuth is
 * true, then executes the call on the calling thread. Thrown exceptions go through
 * requestExceptionExtractor.toRequestException, except in getForms, and non-2xx responses go
 * through fromResponse. Methods that take allowOffline get their API from createDynamicTaskApi,
 * and getTasks also passes error codes to handleServerError, which may post an event for OAuth
 * logins.
 */
package com.k2.networking

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.data.AppFormDto
import com.k2.domain.data.FeatureDTO
import com.k2.domain.data.SecurityProvidersDto
import com.k2.domain.data.SettingsDto
import com.k2.domain.data.TaskDto
import com.k2.domain.data.UserDto
import com.k2.domain.data.WorkspaceNavigationConfigurations
import com.k2.domain.features.auth.CurrentLoginState
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.InMemoryCache
import com.k2.domain.other.events.EventBus
import com.k2.networking.error.InternalServerErrorEvent
import com.k2.networking.error.RequestExceptionExtractor

import javax.inject.Inject

import retrofit2.Response

class RetrofitK2ApiRepository @Inject constructor(
        val connectionBuilder: ConnectionBuilder,
        val requestExceptionExtractor: RequestExceptionExtractor,
        val eventBus: EventBus,
        val loginService: LoginService,
        val logger: Logger
) : K2ApiRepository {

    /**
     * Returns the isOffline flag of the named form. This uses the default timeout even though
     * other calls accept allowOffline.
     */
    override fun getFormOfflineStatus(formName: String): Result<Boolean, Exception> {
        // The try block is an expression. Any exception from building the API or executing the
        // call returns a Failure at once, so the code below only ever sees a completed Response.
        val response: Response<*> = try {
            val taskApi = connectionBuilder.buildApiForCurrentState(K2TaskApi::class.java)
            val call = if (loginService.usesFedAuth) {
                taskApi.getFedForm(formName)
            } else {
                taskApi.getForm(formName)
            }
            // execute() is Retrofit's blocking call, so the result is ready when this returns and
            // no callback is involved.
            call.execute()
        } catch (exception: Exception) {
            return Failure(requestExceptionExtractor.toRequestException(exception))
        }

        return if (response.isSuccessful) {
            // The cast is needed because the response is typed Response<*>. A successful response
            // with a null body yields Success(false), not a failure.
            val formDto = response.body() as AppFormDto?
            Success(formDto?.isOffline ?: false)
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }

    override fun getServerVersion(allowOffline: Boolean): Result<String, Exception> {
        val response = try {
            val taskApi = createDynamicTaskApi(allowOffline)
            // The auto-discover endpoint has no federated variant here, so the same call is made
            // for every login type.
            val call = taskApi.getAutoDiscover()
            call.execute()
        } catch (exception: Exception) {
            return Failure(requestExceptionExtractor.toRequestException(exception))
        }

        return if (response.isSuccessful) {
            val data = response.body()
            val serverVersion = data?.ProductVersions?.ServerVersion
            Success(serverVersion!!)
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }

    // Error code 2 is only reported as an event for OAuth logins
    fun handleServerError(errorCode: Int) {
        // Any code other than 2 falls through with nothing logged or posted.
        if (errorCode == 2) {
            if (loginService.currentLoginState is CurrentLoginState.LoggedIn.OAuth) {
                logger.logDebug("Internal Server Error", "oAuth Login: Sending InternalServerErrorEvent")
                // The event carries the server URL that loginService holds at the moment of the
                // error.
                eventBus.postSticky(InternalServerErrorEvent(loginService.serverUrl))
            } else {
                logger.logDebug("Internal Server Error", "Not oAuth Login: Not Sending InternalServerErrorEvent")
            }
        }
    }

    override fun getTasks(allowOffline: Boolean): Result<List<TaskDto>?, Exception> {
        val response = try {
            val taskApi = createDynamicTaskApi(allowOffline)
            val call = if (loginService.usesFedAuth) {
                taskApi.getFedTasks()
            } else {
                taskApi.getTasks()
            }
            call.execute()
        } catch (exception: Exception) {
            val requestException = requestExceptionExtractor.toRequestException(exception)
            logger.logError(DevLoggingStandard.networkRequests, "Exception during call to getTasks. Error Code: ${requestException.statusCode}. Message: ${requestException.message}")
            // Both the thrown-exception path and the error-response path hand their status code
            // here, so a code of 2 from either can raise the event.
            handleServerError(requestException.statusCode)
            return Failure(requestException)
        }

        return if (response.isSuccessful) {
            // isSyncing is cleared only after a successful response. On any failure it keeps
            // whatever value it had before.
            InMemoryCache.isSyncing = false
            // A 2xx with no body returns Success(null), which the nullable result type allows.
            Success(response.body())
        } else {
            val requestException = requestExceptionExtractor.fromResponse(response)
            logger.logError(DevLoggingStandard.networkRequests, "Failed to getTasks. Error Code: ${requestException.statusCode}. Message: ${requestException.message}")
            handleServerError(requestException.statusCode)
            Failure(requestException)
        }
    }

    override fun getWorkspaceConfigurations(allowOffline: Boolean): Result<WorkspaceNavigationConfigurations, Exception> {
        val response = try {
            val taskApi = createDynamicTaskApi(allowOffline)
            val call = if (loginService.usesFedAuth) {
                taskApi.getFedWorkspaceConfiguration()
            } else {
                taskApi.getWorkspaceConfiguration()
            }
            call.execute()
        } catch (exception: Exception) {
            return Failure(requestExceptionExtractor.toRequestException(exception))
        }

        return if (response.isSuccessful && response.body() != null) {
            // An empty 2xx body is treated as a failure, as are settings, features and security
            // providers.
            Success(response.body()!!)
        } else {
            // When the status is 2xx but the body is null, fromResponse is still handed that
            // successful response to build the error.
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }

    override fun getServerSettings(allowOffline: Boolean): Result<List<SettingsDto>, Exception> {
        val response = try {
            val taskApi = createDynamicTaskApi(allowOffline)
            val call = if (loginService.usesFedAuth) {
                taskApi.getFedSettings()
            } else {
                taskApi.getSettings()
            }
            call.execute()
        } catch (exception: Exception) {
            return Failure(requestExceptionExtractor.toRequestException(exception))
        }

        return if (response.isSuccessful && response.body() != null) {
            Success(response.body()!!)
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }

    override fun getFeatures(allowOffline: Boolean): Result<List<FeatureDTO>, Exception> {
        val response = try {
            val taskApi = createDynamicTaskApi(allowOffline)
            val call = if (loginService.usesFedAuth) {
                taskApi.getFedFeatures()
            } else {
                taskApi.getFeatures()
            }
            call.execute()
        } catch (exception: Exception) {
            return Failure(requestExceptionExtractor.toRequestException(exception))
        }

        return if (response.isSuccessful && response.body() != null) {
            Success(response.body()!!)
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }

    override fun getForms(allowOffline: Boolean): Result<List<AppFormDto>?, Exception> {
        val response: Response<List<AppFormDto>> = try {
            val taskApi = createDynamicTaskApi(allowOffline)
            val call = if (loginService.usesFedAuth) {
                taskApi.getFedApplications()
            } else {
                taskApi.getApplications()
            }
            call.execute()
        } catch (exception: Exception) {
            // Unlike the other methods, the caught exception is returned as is, without passing
            // through toRequestException.
            return Failure(exception)
        }

        return if (response.isSuccessful) {
            // As in getTasks, an empty successful body becomes Success(null) rather than a
            // Failure.
            Success(response.body())
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }

    override fun getSecurityProviders(allowOffline: Boolean): Result<List<SecurityProvidersDto>, Exception> {
        val response = try {
            val taskApi = createDynamicTaskApi(allowOffline)
            val call = if (loginService.usesFedAuth) {
                taskApi.getFedSecurityProviders()
            } else {
                taskApi.getSecurityProviders()
            }
            call.execute()
        }
        catch (exception: Exception) {
            return Failure(requestExceptionExtractor.toRequestException(exception))
        }
        // The same rule as settings and features applies: success needs both a 2xx status and a
        // non-null body.
        return if (response.isSuccessful && response.body() != null) {
            Success(response.body()!!)
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }

    override fun searchUsers(query: String): Result<List<UserDto>?, String> {
        // Single quotes are doubled so the query stays inside the OData string literal
        val escapedQuery = query.replace("'", "''")
        val response: Response<List<UserDto>> = try {
            // User search always uses the default timeout, because it takes no allowOffline flag.
            val taskApi = connectionBuilder.buildApiForCurrentState(K2TaskApi::class.java)
            val call = if (loginService.usesFedAuth) {
                taskApi.getFedUsers("substringof('" + escapedQuery + "',DisplayName)")
            } else {
                taskApi.getUsers("substringof('" + escapedQuery + "',DisplayName)")
            }
            call.execute()
        } catch (exception: Exception) {
            // The failure side of this result is only the localized message string, so callers get
            // no status code for search errors.
            return Failure(requestExceptionExtractor.toRequestException(exception).localizedMessage)
        }
        return if (response.isSuccessful) {
            Success(response.body())
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error.localizedMessage)
        }
    }

    override fun saveTask(taskDto: TaskDto): Result<Unit, Exception> {
        val response: Response<String> = try {
            val taskApi = connectionBuilder.buildApiForCurrentState(K2TaskApi::class.java)
            val call = if (loginService.usesFedAuth) {
                // The task's serialNumber identifies which task to update, and the whole dto is
                // sent with it.
                taskApi.updateFedTask(taskDto.serialNumber, taskDto)
            } else {
                taskApi.updateTask(taskDto.serialNumber, taskDto)
            }
            call.execute()
        } catch (exception: Exception) {
            return Failure(requestExceptionExtractor.toRequestException(exception))
        }

        return if (response.isSuccessful) {
            // The String body of the response is ignored. Any 2xx status counts as saved.
            Success(Unit)
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }

    // Builds the task API with a 120 second timeout when requested, otherwise with the default one
    fun createDynamicTaskApi(allowOffline: Boolean): K2TaskApi {
        // For example, getTasks(true) builds its API with 120L, while getFormOfflineStatus,
        // searchUsers and saveTask never reach this method and always use the default.
        return if (allowOffline) {
            connectionBuilder.buildApiForCurrentState(K2TaskApi::class.java, 120L)
        } else {
            connectionBuilder.buildApiForCurrentState(K2TaskApi::class.java)
        }
    }
}
