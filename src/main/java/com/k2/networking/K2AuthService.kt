/*
 * Checks a server and signs a user in against it, turning each HTTP outcome and caught exception
 * into a Success or Failure. verifyServerLogin validates the URL shape and then rejects servers
 * whose autodiscover version starts with 4. It then probes the federated user endpoint before the
 * plain one, storing the result in loginService.setUseFedAuth. signInWithCredentials reads that
 * flag to choose its endpoint, so its choice follows whichever server check ran last.
 * authenticateUser reuses a bearer token, and signInWithAccessToken makes a raw OkHttp GET. All
 * calls are synchronous execute() calls that block the calling thread.
 */
package com.k2.networking

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.data.UserDto
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.auth.login.AuthService
import com.k2.domain.features.auth.login.credential.AuthError
import com.k2.domain.features.auth.login.credential.AuthSuccess
import com.k2.domain.features.auth.login.server.LoginError
import com.k2.domain.features.auth.login.server.LoginSuccess
import com.k2.domain.other.RequestException
import com.k2.networking.error.RequestExceptionExtractor

import java.net.CookieHandler
import java.net.UnknownHostException
import java.util.UUID

import javax.inject.Inject

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Response

class K2AuthService @Inject constructor (
  private val requestExceptionExtractor: RequestExceptionExtractor,
  private val connectionBuilder: ConnectionBuilder,
  private val loginService: LoginService
): AuthService {
  /**
   * Passed as is to the token and credential connections. The long-timeout version check passes 15
   * × 16 = 240 instead, and the other server probes leave buildServerApi to its own default.
   */
  private val timeout: Long = 15

  // Try to authenticate with existing Bearer token
  override fun authenticateUser(serverURL: String, accessToken: String): Result<UserDto?, Throwable> {
    // getUser() defaults to "current", so this requests k2api/api/user/current with the token. A
    // 2xx yields the body, which may be null; any other status, or any thrown exception, becomes a
    // RequestException through the extractor.
    return try {
      val api = connectionBuilder.createTokenApi(K2AuthApi::class.java, serverURL, accessToken,timeout)
      val verificationCall = api.getUser()
      val verificationResponse = verificationCall.execute()

      if (verificationResponse.isSuccessful) {
        Success(verificationResponse.body())
      } else {
        Failure(requestExceptionExtractor.fromResponse(verificationResponse))
      }
    } catch (t: Exception) {
      Failure(requestExceptionExtractor.toRequestException(t))
    }
  }

  override fun signInWithCredentials(serverURL: String, username: String?, password: String?, callId: UUID): Result<AuthSuccess, AuthError> {
    return try {
      // callId is copied into both the success and the error, so a result can be matched to the
      // attempt that produced it.
      val api = connectionBuilder.createCredentialsApi(K2AuthApi::class.java, serverURL, username, password,timeout)
      // A session marked as using federated auth is checked against the federated endpoint instead
      // of the plain one.
      val loginCall = if (loginService.usesFedAuth) {
        api.fedGetUser()
      } else {
        api.getUser()
      }
      val loginResponse = loginCall.execute()

      if (loginResponse.isSuccessful) {
        Success(AuthSuccess(loginResponse.body(), callId))
      } else {
        Failure(AuthError(requestExceptionExtractor.fromResponse(loginResponse), callId))
      }
    } catch (t: Exception) {
      Failure(AuthError(requestExceptionExtractor.toRequestException(t), callId))
    }
  }

  override fun signInWithAccessToken(serverURL: String, callId: UUID): Result<AuthSuccess, AuthError> {
    return try {
      // A bare OkHttp client rather than Retrofit, wired with FormAuthenticator and a cookie jar
      // built on the process-wide CookieHandler.getDefault().
      val httpClient: OkHttpClient = createHttpClient()
      val request: Request = buildRequest(serverURL)
      val response: okhttp3.Response = httpClient.newCall(request).execute()

      // use closes the response whether a Success or a Failure is built. Only exactly 200 passes,
      // so a 204 fails even though isSuccessful is true, and the success carries no user.
      response.use {
        if (response.isSuccessful && response.code() == 200) {
          Success(AuthSuccess(null, callId))
        } else {
          Failure(AuthError(requestExceptionExtractor.fromRawResponse(response), callId))
        }
      }
    } catch (t: Exception) {
      Failure(AuthError(requestExceptionExtractor.toRequestException(t), callId))
    }
  }

  /**
   * Substring looked for in WWW-Authenticate values. Only a value containing it is returned as a
   * LoginError's auth header.
   */
  private val bearerChallenge : String = "Bearer authorization_uri"

  // Check whether it's possible to login to server
  override fun verifyServerLogin(serverURL: String, callId: UUID, useLongTimeout: Boolean): Result<LoginSuccess, LoginError> {
    // Verify server URL
    try {
      // Rejected URLs are reported as an unknown host without any network call.
      if(!isValidServerUrl(serverURL))
      {
        return Failure(LoginError(requestExceptionExtractor.toRequestException(UnknownHostException()), null, callId))
      }
    } catch (t: Exception) {
      return Failure(LoginError(requestExceptionExtractor.toRequestException(t), null, callId))
    }

    // If any exception occurs, skip the version check
    try {
      // Verify server version
      val api = if(useLongTimeout){
        connectionBuilder.buildServerApi(K2TaskApi::class.java, serverURL, timeout * 16)

      } else connectionBuilder.buildServerApi(K2TaskApi::class.java, serverURL)
      // Any exception in this block is caught below and printed, and the login goes on to the
      // probes as if the version were fine.
      val versionResponse = api.getAutoDiscover().execute()
      val version = versionResponse.takeIf {it.isSuccessful}?.let {
        it.body()
      }?.ProductVersions?.ServerVersion?:"" // Ignore check if it's null or unsuccessful
        // Worked cases: ServerVersion "4.5" returns code 12 and stops here. "5.1", a missing field
        // or an unsuccessful response (which gives "") all continue.
        if (version.startsWith("4")) {
        return Failure(LoginError(
          RequestException(12, "", Throwable("UnsupportedServer")), null, callId))
      }
    } catch (t: Exception) {
      println(t)
    }

    try {
      // Probe the federated user endpoint
      val anonApi = connectionBuilder.buildServerApi(K2AuthApi::class.java, serverURL)
      // Federated probe outcomes: 200, or a 302 whose message is neither null nor "moved
      // temporarily", sets the flag and returns code 11. A 302 with "Moved Temporarily" in any
      // case is checked for a bearer challenge. A 302 with a null message, and every other status,
      // goes on to the plain check.
      val anonResponse = anonApi.fedGetUser().execute()

      val fedOk = anonResponse.isSuccessful && anonResponse.code() == 200

      if (fedOk || (!anonResponse.isSuccessful && anonResponse.code() == 302)) {
        val message = anonResponse.message()
        if (!fedOk && (message == null || message.equals("moved temporarily", ignoreCase = true))) {
          // A redirect without a message falls through to the plain user check below
          if (!anonResponse.message().isNullOrBlank()) {
            val authHeader = getAuthenticateHeader(anonResponse)
            // Without a bearer challenge, the server message becomes code 11. With one, the
            // challenge is returned alongside the extracted error.
            return if (authHeader.isNullOrEmpty()) {
              Failure(LoginError(
                RequestException(11, "", Throwable(anonResponse.message())), null, callId))
            } else {
              Failure(LoginError(requestExceptionExtractor.fromResponse(anonResponse), authHeader, callId))
            }
          }
        } else {
          // A working federated endpoint, or a 302 with any other message, marks the session as using
          // federated auth and reports federation as required (code 11).
          loginService.setUseFedAuth(true)
          return Failure((LoginError(
            RequestException(11, "", Throwable("K2FedAuth_Required")), null, callId)))
        }
      }
      // Cleared before the plain check, so a federated-auth flag set by an earlier run does not
      // carry over.
      loginService.setUseFedAuth(false)
      val simpleApi = connectionBuilder.buildServerApi(K2AuthApi::class.java, serverURL)
      val simpleResponse = simpleApi.getUser().execute()

      // Any 2xx on the anonymous plain request means login is possible. A 302 gives code 11 with
      // "Redirect". Other statuses carry the bearer challenge if one was sent, else null.
      if (simpleResponse.isSuccessful) {
        return Success(LoginSuccess(callId))
      } else if(simpleResponse.code() == 302) {
        return Failure(LoginError(
          RequestException(11, "", Throwable("Redirect")), null, callId))
      }
      val authHeader = getAuthenticateHeader(simpleResponse)
      return Failure(LoginError(requestExceptionExtractor.fromResponse(simpleResponse), authHeader, callId))
    } catch (t: Exception) {
      return Failure(LoginError(requestExceptionExtractor.toRequestException(t), null, callId))
    }
  }

  /**
   * Returns the first WWW-Authenticate value containing bearerChallenge, or null. For example,
   * "Bearer authorization_uri=..." matches, while "Basic realm" or "Negotiate" does not.
   */
  private fun getAuthenticateHeader(response: Response<UserDto>): String?
  {
    return if(response.headers() != null) {
      response.headers()!!.values("WWW-Authenticate")
        .firstOrNull {header -> header.contains(bearerChallenge) }
    } else {
      null
    }
  }

  private fun createHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
      .authenticator(FormAuthenticator())
      .cookieJar(DefaultCookieJar(CookieHandler.getDefault()))
      .addInterceptor(HttpLoggingInterceptor().apply {setLevel(HttpLoggingInterceptor.Level.BASIC) })
      .build()
  }

  private fun buildRequest(url: String): Request {
    // A plain GET to serverURL with no headers added here. Request.Builder.url throws on a
    // malformed URL, and the caller's catch turns that into a Failure.
    return Request.Builder()
      .url(url)
      .build()
  }

  /**
   * True only when the URL is non-empty, parses, and the last of its pathSegments() is an
   * empty string.
   */
  private fun isValidServerUrl(serverUrl: String?): Boolean
  {
    if (serverUrl?.isNotEmpty() == true) {
      HttpUrl.parse(serverUrl)?.let {
        val domainPathList = it.pathSegments()
        return "" == domainPathList[domainPathList.size - 1]
      }
    }
    return false
  }
}
