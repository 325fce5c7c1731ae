/*
 * Downloads an attachment over HTTP and returns the open response body as a buffered source, or a
 * Failure explaining why it could not. Each call to downloadAttachment builds a new OkHttp client.
 * That client sends Basic credentials from the user session, keeps cookies through the default
 * CookieHandler and answers 401s through FormAuthenticator, and the request also carries any
 * stored cookie. A 403 or a successful response reached through a redirect means external
 * authentication is needed. Other errors go through RequestExceptionExtractor. An empty body
 * triggers one retry, guarded by the isRetry field shared by every call on the instance.
 */
package com.k2.networking

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.features.attachments.AttachmentDownload
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.other.utils.cookies.CookieInteractor
import com.k2.networking.error.RequestExceptionExtractor
import java.net.CookieHandler
import javax.inject.Inject
import kotlin.random.Random
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

class AttachmentDownloadService @Inject constructor(
    private val cookieInteractor: CookieInteractor,
    private val requestExceptionExtractor: RequestExceptionExtractor,
    private val userSessionRepository: UserSessionRepository,
    private val logger: Logger
) : AttachmentDownload<okio.BufferedSource> {

    /**
     * Set while the one zero-length retry is running, so the recursive call cannot retry again. It
     * is cleared once a body is accepted.
     */
    private var isRetry: Boolean = false

    fun downloadAttachment(
        url: String,
        downloadDirectory: String
    ): Result<okio.BufferedSource, Throwable> {
        // Random tag from 0 to 999 that groups the log lines of one attempt; the retry draws a new
        // tag.
        val logId = Random.nextInt(1000)

        logDebug("Call Id: $logId: Trying to download $url to directory $downloadDirectory. Is Retry: $isRetry")
        val httpClient = createHttpClient()

        try {
            val request = buildRequest(url)
            val response = httpClient.newCall(request).execute()

            logDebug("Call Id: $logId: Got response. Code: ${response.code()}")

            if (!response.isSuccessful) {
                // 403 Forbidden. External Auth Required.
                if (response.code() == 403) {
                    response.close()
                    return Failure(AuthRequiredThrowable())
                }

                val error = requestExceptionExtractor.fromRawResponse(response)
                logError(error.localizedMessage)

                return Failure(error)
            }

            // OkHttp follows redirects by default, so a prior redirect response means the server
            // sent the request somewhere other than the file.
            val isRedirect = response.priorResponse()?.isRedirect ?: false

            if (isRedirect) {
                logDebug("Call Id: $logId: Response successful, but request was redirected. Opening External Auth View to allow Authentication.")
                response.close()
                return Failure(AuthRequiredThrowable())
            }

            // A null (unknown) length is not 0L, so only an explicit zero retries. On the second
            // attempt isRetry is already true, so an empty body is then returned as a success.
            val length = response.body()?.contentLength()
            if (length == 0L && !isRetry) {
                logHeaders(response, logId)
                logDebug("Call Id: $logId: Response successful, but Content Size is 0. Retrying download...")
                isRetry = true
                response.close()
                return downloadAttachment(url, downloadDirectory)
            }

            logHeaders(response, logId)
            logDebug("Call Id: $logId: Response length ${length ?: "No Content Length"}")

            // Reset so the next download on this instance may retry once again.
            isRetry = false

            // The response stays open here, so reading and closing the returned source is left to
            // the caller.
            return Success(response.body()!!.source())
        } catch (ex: Exception) {
            // Network failures and failures from the calls above all end here; a null message is
            // logged as an empty string.
            logError(ex.localizedMessage.orEmpty())
            return Failure(requestExceptionExtractor.toRequestException(ex))
        }
    }

    /**
     * A new client per download, so no connection pool carries over between calls; only the
     * JVM-wide default CookieHandler is shared.
     */
    private fun createHttpClient(): OkHttpClient {
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.authenticator(FormAuthenticator())
        clientBuilder.cookieJar(DefaultCookieJar(CookieHandler.getDefault()))
        clientBuilder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                logDebug("Intercepting URL: ${chain.request().url()}")

                // Credentials are read on every request, and header() replaces any Authorization
                // value already present.
                val authRequest = with(chain.request().newBuilder()) {
                    val cred = Credentials.basic(
                        userSessionRepository.getUsername(),
                        userSessionRepository.getPassword()
                    )
                    header("Authorization", cred)
                    build()
                }
                return chain.proceed(authRequest)
            }
        })

        // Added after the auth interceptor, so BASIC logging shows the final request line without
        // headers.
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC)
        clientBuilder.addInterceptor(logging)

        return clientBuilder.build()
    }

    private fun buildRequest(attachmentUrl: String): Request {
        val request = Request.Builder()
        request.url(attachmentUrl)
        // A blank cookie adds no header; the cookie jar still supplies its own cookies.
        if (cookieInteractor.getCookie(attachmentUrl).isNotEmpty()) {
            request.addHeader(
                cookieInteractor.cookieHeader,
                cookieInteractor.getCookie(attachmentUrl)
            )
        }
        return request.build()
    }

    private fun logHeaders(response: Response, logId: Int) {
        val headers = response.headers()
        for (name in headers.names()) {
            // Cookie values hold session secrets and are kept out of the log
            val value = if (name.equals("Set-Cookie", ignoreCase = true)) "<hidden>" else headers.get(name)
            logDebug("Call Id: $logId - Is Retry: $isRetry. Header $name, value: $value.")
        }
    }

    private fun logDebug(message: String) {
        logger.logDebug(DevLoggingStandard.formAttachmentDownload, "Download Service", message)
    }

    private fun logError(message: String) {
        logger.logDebug(DevLoggingStandard.formAttachmentDownload, "Download Service", message)
    }
}
