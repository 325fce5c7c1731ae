/*
 * Fetches a form page or ajax response with OkHttp and packages it as a ResponseDto for the
 * caching layer. extractResponse checks connectivity and builds a GET or form-encoded POST through
 * buildRequest. That request copies the caller's headers and any stored cookie, then runs on one
 * client created when the handler is constructed. Redirects, exceptions and success are then
 * mapped onto ExtractResponseResult values. The shared client adds basic credentials from
 * userSessionRepository to each call and keeps cookies through the default CookieHandler.
 */
package com.k2.networking

import com.k2.domain.features.caching.AjaxRequestContents
import com.k2.domain.features.caching.FormRequestContents
import com.k2.domain.features.caching.FormRequestContextDTO
import com.k2.domain.features.caching.FormResponseHandler
import com.k2.domain.features.caching.ResponseDto
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.other.utils.IoUtils
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.other.utils.cookies.CookieInteractor
import java.io.IOException
import java.net.CookieHandler
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class OkhttpFormResponseHandler @Inject constructor(
   val userSessionRepository: UserSessionRepository,
   val cookieInteractor: CookieInteractor,
   val logger: Logger,
   val network: NetworkInfo
) : FormResponseHandler {

   val formContentType = "application/x-www-form-urlencoded"
   val formMediaType = MediaType.parse("$formContentType; encoding=UTF-8")
   /**
    * Built during property initialization; the interceptor reads the username and password at
    * request time, so changes to the session apply to later calls.
    */
   val httpClient = createHttpClient()

   /**
    * Used to fill the Content-Length header in buildPostRequest; an IOException while measuring
    * yields 0 instead of aborting the request.
    */
   fun contentLength(body: RequestBody): Long {
      return try {
         body.contentLength()
      } catch (e: IOException) {
         0
      }
   }

   override fun extractResponse(formRequestContextDTO: FormRequestContextDTO): FormResponseHandler.ExtractResponseResult {
      // The offline check returns before any request is built or sent.
      if (!network.isOnline()) {
         logRequestError(formRequestContextDTO.requestUrl, "Connection Offline", formRequestContextDTO.formUrl)
         return FormResponseHandler.ExtractResponseResult.FailureOffline
      }
      val responseDto = ResponseDto(formRequestContextDTO.requestUrl)

      var response: Response? = null
      val request: Request = buildRequest(
         formRequestContextDTO.requestUrl,
         formRequestContextDTO.method,
         formRequestContextDTO.nextFormRequestContents,
         formRequestContextDTO.nextAjaxRequestContents,
         formRequestContextDTO.originalHeaders
      )
      try {
         response = httpClient.newCall(request).execute()

         // OkHttp follows redirects itself, so a redirect is visible only as the priorResponse of
         // the final response. For example, a 302 that lands on .../Login.aspx gives
         // ManualRedirectNeeded, while any other followed redirect is logged and treated as a null
         // result.
         if (response.priorResponse()?.isRedirect == true) {
            if (response?.priorResponse()?.code() != 401) {
               val url = response?.request()?.url().toString()
               if (url.contains("/Login.aspx")) {
                  logRequestError(formRequestContextDTO.requestUrl, "Redirected to login page", formRequestContextDTO.formUrl)
                  return FormResponseHandler.ExtractResponseResult.ManualRedirectNeeded
               }
               logRequestWarning(formRequestContextDTO.requestUrl, "Redirected", formRequestContextDTO.formUrl)
               return FormResponseHandler.ExtractResponseResult.FailureReturnNull
            }
         }

         
         // ajaxBody echoes the body that was sent, not anything from the response.
         responseDto.ajaxBody = formRequestContextDTO.nextAjaxRequestContents?.body ?: ""
         responseDto.url = formRequestContextDTO.requestUrl
         // Records the JVM default charset rather than the charset the response declares; the same
         // name is handed to the javaScriptClient.
         responseDto.encoding = Charset.defaultCharset().displayName()
         val responseBody = response!!.body()!!
         responseDto.mimeType = responseBody.contentType()?.toString() ?: ""
         // Reads the whole body into memory before closing it; the finally block closes the
         // response as well.
         var pageContentsByteArray = IoUtils.readBytes(responseBody!!.byteStream())
         responseBody.close()
         if (responseDto.mimeType?.contains("text/html") == true) {
            // Only HTML goes through the javaScriptClient; with no client the page becomes an
            // empty array, while non-HTML bytes are stored unchanged.
            pageContentsByteArray = formRequestContextDTO.javaScriptClient?.process(pageContentsByteArray, responseDto.encoding!!) ?: ByteArray(0)
         }

         responseDto.pageContents = pageContentsByteArray

         return FormResponseHandler.ExtractResponseResult.Success(responseDto)
      } catch (e: Exception) {
         // A failure on a favicon.ico URL is downgraded to a warning and a null result so loading
         // can continue. Every other exception, including a missing body hit by the !! above,
         // becomes Failure carrying the exception.
         if (formRequestContextDTO.requestUrl.contains("favicon.ico")) {
            logRequestWarning(formRequestContextDTO.requestUrl, "Favicon issue, but will continue ${e.localizedMessage}", formRequestContextDTO.formUrl)
            return FormResponseHandler.ExtractResponseResult.FailureReturnNull
         }
         e.printStackTrace()
         return FormResponseHandler.ExtractResponseResult.Failure(e)
      } finally {
         // Runs on every return path, including the early redirect returns inside the try.
         response?.close()
      }
   }

   fun createHttpClient(): OkHttpClient {
      val builder = OkHttpClient.Builder()
      builder.readTimeout(60, TimeUnit.SECONDS)
      builder.writeTimeout(60, TimeUnit.SECONDS)
      // Replaces any Authorization header passed in originalHeaders with basic credentials built
      // for this call.
      builder.addInterceptor(object : Interceptor {
         override fun intercept(chain: Interceptor.Chain): Response {
            val original = chain.request()

            // Request customization: add request headers
            val requestBuilder = original.newBuilder()
            val authString = Credentials.basic(userSessionRepository.getUsername(), userSessionRepository.getPassword())
            requestBuilder.header("Authorization", authString)
            val request = requestBuilder.build()

            return chain.proceed(request)
         }
      })
      // Cookies persist through the process-wide default CookieHandler, wrapped in
      // DefaultCookieJar.
      val cookieManager = CookieHandler.getDefault()
      builder.cookieJar(DefaultCookieJar(cookieManager))
      return builder.build()
   }

   fun buildRequest(
      url: String,
      method: String,
      formContents: FormRequestContents?,
      ajaxContents: AjaxRequestContents?,
      headers: Map<*, *>?
   ): Request {
      // the ajax request's own method, when present, takes precedence
      val requestMethod = ajaxContents?.method ?: method
      // The comparison ignores case; any method other than GET, such as PUT, is sent as a POST.
      return if (requestMethod.equals("get", true)) {
         buildGetRequest(url, headers)
      } else {
         // The body is chosen in this order: ajax body, then form JSON, then an empty string.
         // Whichever is picked is sent under the form-urlencoded media type.
         val body = RequestBody.create(formMediaType, ajaxContents?.body ?: formContents?.json ?: "")
         buildPostRequest(
            url,
            body,
            formContentType,
            headers
         )
      }
   }

   fun buildGetRequest(url: String, headers: Map<*, *>?): Request {
      val builder = Request.Builder()
      builder.url(url)

      // header() replaces earlier values, so only the last value for a repeated key survives.
      headers?.forEach {
         builder.header(it.key.toString(), it.value.toString())
      }

      // addHeader runs after the caller's headers, so a caller-supplied header of the same name is
      // sent alongside the stored cookie.
      if (cookieInteractor.getCookie(url).isNotEmpty()) {
         builder.addHeader(cookieInteractor.cookieHeader, cookieInteractor.getCookie(url))
      }

      return builder.build()
   }

   fun buildPostRequest(url: String, body: RequestBody, contentType: String, headers: Map<*, *>?): Request {
      val builder = Request.Builder()
      builder.url(url)
      builder.post(body)
      headers?.forEach {
         builder.header(it.key.toString(), it.value.toString())
      }
      if (cookieInteractor.getCookie(url).isNotEmpty()) {
         builder.addHeader(cookieInteractor.cookieHeader, cookieInteractor.getCookie(url))
      }

      // Content-Length is 0 when contentLength failed. Content-Type is appended with addHeader, so
      // it can coexist with a Content-Type from the caller's headers.
      builder.header("Content-Length", contentLength(body).toString())
      builder.addHeader("Content-Type", contentType)
      return builder.build()
   }

   /**
    * Both log helpers write at info level and differ only in the format template used for the
    * message.
    */
   fun logRequestWarning(url: String, message: String, details: String) {
      logger.logInfo(DevLoggingStandard.cachingService, javaClass.simpleName, String.format(DevLoggingStandard.urlGaveIssue, url, message), String.format(DevLoggingStandard.linkedItemMessage, details))
   }

   fun logRequestError(url: String, message: String, details: String) {
      logger.logInfo(DevLoggingStandard.cachingService, javaClass.simpleName, String.format(DevLoggingStandard.downloadingStopped, url, message), String.format(DevLoggingStandard.linkedItemMessage, details))
   }
}
