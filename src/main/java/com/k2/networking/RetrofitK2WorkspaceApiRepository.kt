/*
 * Fetches workspace collections and icon files from the task API. It follows the same sequence as
 * RetrofitK2ApiRepository: build a K2TaskApi, choose the federated endpoint when
 * loginService.usesFedAuth is true, and execute the call synchronously. Exceptions and non-2xx
 * responses are both turned into a RequestException Failure by requestExceptionExtractor.
 */
package com.k2.networking

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.data.WorkspaceCollectionDTO
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.inbox.K2WorkspaceApiRepository
import com.k2.domain.other.RequestException
import com.k2.networking.error.RequestExceptionExtractor

import java.io.InputStream

import javax.inject.Inject

import okhttp3.ResponseBody

import retrofit2.Response

class RetrofitK2WorkspaceApiRepository @Inject constructor(
        val connectionBuilder: ConnectionBuilder,
        val requestExceptionExtractor: RequestExceptionExtractor,
        val loginService: LoginService,
) : K2WorkspaceApiRepository {

    override fun getWorkspaces(id: Long?): Result<WorkspaceCollectionDTO, RequestException> {
        val response: Response<WorkspaceCollectionDTO> = try {
            // The nullable id is passed straight through as the second argument of
            // buildApiForCurrentState.
            val taskApi = connectionBuilder.buildApiForCurrentState(K2TaskApi::class.java, id)
            val call = if (loginService.usesFedAuth) {
                taskApi.getFedWorkspaces()
            } else {
                taskApi.getWorkspaces()
            }
            call.execute()
        } catch (exception: Exception) {
            return Failure(requestExceptionExtractor.toRequestException(exception))
        }

        return if (response.isSuccessful && response.body() != null) {
            // An empty 2xx body is treated as a failure.
            Success(response.body()!!)
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }

    override fun downloadFile(iconId: String): Result<InputStream, RequestException> {
        val response: Response<ResponseBody> = try {
            val taskApi = connectionBuilder.buildApiForCurrentState(K2TaskApi::class.java)
            val call = if (loginService.usesFedAuth){
                taskApi.getFedIcon(iconId)
            }else{
                // Icon downloads always use the default API built for the current state, with no
                // extra argument.
                taskApi.getIcon(iconId)
            }
            call.execute()
        } catch (exception: Exception) {
            return Failure(requestExceptionExtractor.toRequestException(exception))
        }

        return if (response.isSuccessful && response.body() != null) {
            // The returned stream reads from the live response body, so the caller is responsible
            // for reading and closing it.
            Success(response.body()!!.byteStream())
        } else {
            val error = requestExceptionExtractor.fromResponse(response)
            Failure(error)
        }
    }
}
