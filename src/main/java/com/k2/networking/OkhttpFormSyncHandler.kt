/*
 * Sends form actions and file attachments to the server and turns each outcome into a Result.
 * submitFormAction posts a form-encoded string, and uploadAttachment posts a file as an octet
 * stream. Both build their request through buildRequest, run it on one shared client and close the
 * response in finally. The client uses 120-second timeouts, FormAuthenticator, the default
 * CookieHandler and an interceptor that sets basic credentials from userSessionRepository on each
 * call.
 */
package com.k2.networking

import com.k2.domain.Failure
import com.k2.domain.Result
import com.k2.domain.Success
import com.k2.domain.features.forms.webform.AttachmentUploadDto
import com.k2.domain.features.sync.FormSyncHandler
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.other.utils.cookies.CookieInteractor
import com.k2.networking.error.RequestExceptionExtractor
import java.io.File
import java.io.IOException
import java.net.CookieHandler
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

class OkhttpFormSyncHandler @Inject constructor(
   val userSessionRepository: UserSessionRepository,
   val requestExceptionExtractor: RequestExceptionExtractor,
   val cookieInteractor: CookieInteractor
) : FormSyncHandler {

   val formContentType = "application/x-www-form-urlencoded"
   val formMediaType = MediaType.parse("$formContentType; encoding=UTF-8")
   val octetContentType = "application/octet-stream"
   val octetMediaType = MediaType.parse(octetContentType)
   val uploadFailureMessage = "The file could not be uploaded."
   val serverErrorMessage = "Server Error"
   val httpClient = createHttpClient()

   /**
    * For a file body this is the file's length; an IOException while measuring yields 0.
    */
   fun contentLength(body: RequestBody): Long {
      return try {
         body.contentLength()
      } catch (e: IOException) {
         0
      }
   }

   override fun submitFormAction(ajaxUrl: String, body: String): Result<Unit, Throwable> {
      var response: Response? = null
      val requestBody = RequestBody.create(formMediaType, body)
      val request: Request = buildRequest(ajaxUrl, requestBody, formContentType)
      val call = httpClient.newCall(request)
      try {
         response = call.execute()

         // The extractor's result is used as a message carrier even on success. Only a message
         // containing "Success" counts as success; otherwise the same exception is returned as the
         // failure.
         val requestException = requestExceptionExtractor.fromRawResponse(response)
         return if (requestException.message?.contains("Success") == true) {
            Success(Unit)
         } else {
            Failure(requestException)
         }
      } catch (e: Exception) {
         e.printStackTrace()
         // Transport and parsing exceptions are normalised through toRequestException, so callers
         // always receive the extractor's exception type.
         return Failure(requestExceptionExtractor.toRequestException(e))
      } finally {
         response?.close()
      }
   }

   override fun uploadAttachment(ajaxUrl: String, body: String, attachmentUploadDto: AttachmentUploadDto): Result<String, Throwable> {
      var response: Response? = null
      val file = File(attachmentUploadDto.filePath)
      // The upload goes to attachmentUploadDto.url, and the file at filePath is read only when the
      // call executes. A file that cannot be opened therefore surfaces as an exception caught
      // below.
      val requestBody = RequestBody.create(octetMediaType, file)
      val request: Request = buildRequest(attachmentUploadDto.url, requestBody, octetContentType)
      val call = httpClient.newCall(request)
      try {
         response = call.execute()
         val responeMessage = response.body()?.string() ?: ""
         // The status code is not checked; failure is judged from the body text. A non-empty body
         // that starts with uploadFailureMessage or contains serverErrorMessage fails, and
         // anything else, including an empty body, succeeds with that text.
         return if (responeMessage.isNotEmpty() && (responeMessage.startsWith(uploadFailureMessage) || responeMessage.contains(serverErrorMessage))) {
            Failure(requestExceptionExtractor.toRequestException(IOException(responeMessage)))
         } else {
            Success(responeMessage)
         }
      } catch (e: Exception) {
         return Failure(requestExceptionExtractor.toRequestException(e))
      } finally {
         response?.close()
      }
   }

   fun createHttpClient(): OkHttpClient {
      val builder = OkHttpClient.Builder()
      builder.readTimeout(120, TimeUnit.SECONDS)
      builder.writeTimeout(120, TimeUnit.SECONDS)
      // OkHttp consults FormAuthenticator when a response comes back as a 401 challenge.
      builder.authenticator(FormAuthenticator())
      val cookieManager = CookieHandler.getDefault()
      builder.cookieJar(DefaultCookieJar(cookieManager))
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

      return builder.build()
   }

   /**
    * Every request built here is a POST with an explicit Content-Length, an appended Content-Type
    * and the stored cookie for the URL when one exists.
    */
   fun buildRequest(url: String, body: RequestBody, contentType: String): Request {
      val builder = Request.Builder()
      builder.url(url)
      builder.post(body)

      builder.header("Content-Length", contentLength(body).toString())
      builder.addHeader("Content-Type", contentType)


      if (cookieInteractor.getCookie(url).isNotEmpty()) {
         builder.addHeader(cookieInteractor.cookieHeader, cookieInteractor.getCookie(url))
      }
      return builder.build()
   }
}
