/*
 * Builds Retrofit API instances whose OkHttp clients are set up for the user's current login
 * state. buildApiForCurrentState refuses to build in offline mode, then dispatches on the
 * LoginService state. OAuth gets a Bearer-token client after TokenFetcher has had a chance to
 * replace the token. Basic gets a client that adds Basic credentials. External auth gets a
 * cookie-based client that posts ExternalAuthRequiredEvent on the EventBus whenever the server
 * answers 302. buildServerApi is an unauthenticated variant, and createTokenApi and
 * createCredentialsApi expose the private builders for a caller-supplied server URL.
 */
package com.k2.networking

import com.google.gson.GsonBuilder
import com.k2.domain.features.auth.CurrentLoginState
import com.k2.domain.features.auth.LoginService
import com.k2.domain.features.auth.login.external.ExternalAuthRequiredEvent
import com.k2.domain.other.KeyValueStore
import com.k2.domain.other.TokenFetcher
import com.k2.domain.other.events.EventBus
import java.net.CookieHandler
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ConnectionBuilder @Inject constructor(
    defaultLoginService: LoginService,
    private val tokenFetcher: TokenFetcher,
    private val eventBus: EventBus,
    private val keyValueStore: KeyValueStore
) {
    /**
     * Source of the login state, the bearer URL and the values carried by the 302 event.
     */
    private var loginService: LoginService = defaultLoginService

    /**
     * @param apiClass: the API class that will be built.
     * This is the class with the definitions of our server endpoints.
     *
     * Returns: generic API instance for the user's currently logged in state, built according
     * to the type of the user's current login state.
     */
    fun <S> buildApiForCurrentState(apiClass: Class<S>, timeoutSeconds: Long? = null): S {
        // Stored as a string; only "true", ignoring case, counts as offline, and a missing key
        // gives null, which counts as online.
        val isOfflineMode = keyValueStore.getString("OfflineMode")?.toBoolean()

        if (isOfflineMode == true) {
            // Thrown before any client is built, so no request is attempted in offline mode.
            throw Exception("Offline")
        }

        // Any state other than the three logged-in kinds ends in the RuntimeException below.
        when (val currentLoginState = loginService.currentLoginState) {
            is CurrentLoginState.LoggedIn.OAuth -> {
                // The stored access token is only a fallback; getAccessToken may fetch a newer one
                // and hand it to the login service first.
                return buildTokenApi(
                    apiClass,
                    currentLoginState.serverUrl,
                    getAccessToken(currentLoginState.accessToken),
                    timeoutSeconds
                )
            }
            is CurrentLoginState.LoggedIn.Basic -> {
                return buildCredentialsApi(
                    apiClass,
                    currentLoginState.serverUrl,
                    currentLoginState.username,
                    currentLoginState.password,
                    timeoutSeconds
                )
            }
            is CurrentLoginState.LoggedIn.ExternalAuth -> {
                // Null credentials select the cookie and 302-watching branch of
                // buildCredentialsApi.
                return buildCredentialsApi(
                    apiClass,
                    currentLoginState.serverUrl,
                    null,
                    null,
                    timeoutSeconds
                )
            }
            else -> {
                throw RuntimeException("Invalid Connection State")
            }
        }
    }

    /**
     * @param serverUrl: base URL of the server.
     *
     * @return: an instance of [apiClass] to process requests to the server.
     */
    fun <S> buildServerApi(apiClass: Class<S>, serverUrl: String, timeoutSeconds: Long? = null): S {
        val httpClient = OkHttpClient.Builder()
        if (timeoutSeconds != null) {
            httpClient.readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            httpClient.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
        }
        // Redirects are switched off so the caller receives any 3xx response itself.
        httpClient.followRedirects(false)
        httpClient.followSslRedirects(false)

        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
        httpClient.addInterceptor(logging)

        // Dates are written with this pattern, which has no time zone part.
        val gson = with(GsonBuilder()) {
            setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            create()
        }

        val retrofit: Retrofit.Builder = Retrofit.Builder()
            .baseUrl(serverUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(httpClient.build())
        // Unlike the private builders, this one adds no trailing slash, and Retrofit rejects a
        // base URL whose path does not end in one.
        return retrofit.build().create(apiClass)
    }

    /**
     * @param serverUrl: base URL of the server; a trailing slash is appended if missing.
     *
     * @param accessToken: access token sent as a Bearer token.
     *
     * @return: an instance of [apiClass] to process requests to the server.
     */
    private fun <S> buildTokenApi(
        apiClass: Class<S>,
        serverUrl: String?,
        accessToken: String,
        timeoutSeconds: Long?
    ): S {
        val httpClient = OkHttpClient.Builder()
        if (timeoutSeconds != null) {
            httpClient.readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            httpClient.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
        }
        var serverUrlTrailingSlash = serverUrl
        // For example, a URL ending in /api becomes one ending in /api/, while one already ending
        // in /api/ is kept as it is.
        if (serverUrl == null || !serverUrl.endsWith("/")) {
            serverUrlTrailingSlash = serverUrl + "/"
        }
        val retrofit = Retrofit.Builder()

        httpClient.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val original = chain.request()
                // Request customization: add request headers
                val requestBuilder = with(original.newBuilder()) {
                    // addHeader appends rather than replaces, so a request that already has these
                    // headers would carry them twice.
                    addHeader("Accept", "application/json")
                    addHeader("Authorization", "Bearer $accessToken")
                }

                val request = requestBuilder.build()
                return chain.proceed(request)
            }
        })

        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
        httpClient.addInterceptor(logging)

        // Uses a default GsonConverterFactory, so the date pattern used by the other builders does
        // not apply here.
        retrofit.baseUrl(serverUrlTrailingSlash!!)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())

        return retrofit.build().create(apiClass)
    }

    private fun <S> buildCredentialsApi(
        apiClass: Class<S>,
        serverUrl: String?,
        username: String?,
        password: String?,
        timeoutSeconds: Long?
    ): S {
        val httpClient = OkHttpClient.Builder()
        if (timeoutSeconds != null) {
            httpClient.readTimeout(timeoutSeconds, TimeUnit.SECONDS)
            httpClient.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
        }
        // Same slash rule as buildTokenApi: a URL ending in /api becomes /api/.
        val serverUrlTrailingSlash = if (serverUrl != null && serverUrl.endsWith("/")) {
            serverUrl
        } else {
            "$serverUrl/"
        }
        val retrofit = Retrofit.Builder()

        // Basic auth needs both values. If either is null, the client takes the cookie branch and
        // sends no Authorization header.
        if (username != null && password != null) {
            // Encoded once and reused for every request made by this client.
            val credentials = Credentials.basic(username, password)
            httpClient.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val original = chain.request()
                    // Request customization: add request headers
                    val requestBuilder = with(original.newBuilder()) {
                        header("Authorization", credentials)
                    }

                    val request = requestBuilder.build()
                    return chain.proceed(request)
                }
            })
        } else {
            // Redirects stay unfollowed so the 302 reaches the interceptor below instead of being
            // followed.
            httpClient.followRedirects(false)
            httpClient.followSslRedirects(false)
            // Cookies come from the process-wide CookieHandler, which it shares with the
            // attachment download client.
            val cookieJar = DefaultCookieJar(CookieHandler.getDefault())
            httpClient.cookieJar(cookieJar)

            httpClient.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val response = chain.proceed(chain.request())

                    // Only a 302 posts the event; the response is still returned unchanged, so the
                    // caller also receives the 302.
                    if (response.code() == 302) {
                        // Notify that external authentication is required.
                        eventBus.post(
                            ExternalAuthRequiredEvent(
                                serverUrl!!,
                                loginService.usesFedAuth,
                                loginService.username,
                                loginService.password
                            )
                        )
                    }

                    return response
                }
            })
        }

        // Added last, so it logs requests after any Authorization header has been set.
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
        httpClient.addInterceptor(logging)

        // Dates are written with the same zone-less pattern used by buildServerApi.
        val gson = with(GsonBuilder()) {
            setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            create()
        }

        retrofit.baseUrl(serverUrlTrailingSlash)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(httpClient.build())

        return retrofit.build().create(apiClass)
    }

    /**
     * Points the fetcher at the login service's bearer URL, then asks it for a token. A null or
     * empty result keeps the given token. Otherwise loginWithAccessToken is called with the
     * fetched token, and that token is returned.
     */
    private fun getAccessToken(accessToken: String): String {
        tokenFetcher.setToken(loginService.bearerAuthUrl)
        val token = tokenFetcher.getToken()
        return if (token == null || token.isEmpty()) {
            accessToken
        } else {
            loginService.loginWithAccessToken(token)
            token
        }
    }

    /**
     * Same as the OAuth path of buildApiForCurrentState but for a given server URL, with no
     * offline check or state dispatch. The token may still be replaced by getAccessToken.
     */
    fun <S> createTokenApi(
        apiClass: Class<S>,
        serverUrl: String,
        accessToken: String,
        timeoutSeconds: Long?
    ): S {
        return buildTokenApi(
            apiClass,
            serverUrl,
            getAccessToken(accessToken),
            timeoutSeconds
        )
    }

    /**
     * Passes straight through; a null username or password selects the cookie and 302-event
     * client.
     */
    fun <S> createCredentialsApi(
        apiClass: Class<S>,
        serverUrl: String,
        username: String?,
        password: String?,
        timeoutSeconds: Long?
    ): S {
        return buildCredentialsApi(
            apiClass,
            serverUrl,
            username,
            password,
            timeoutSeconds
        )
    }
}
