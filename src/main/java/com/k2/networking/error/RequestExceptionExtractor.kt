/*
 * Turns networking failures (thrown exceptions, Retrofit error responses and raw OkHttp responses)
 * into RequestException values that carry an integer error type and a message. toRequestException
 * and fromResponse check NetworkInfo.isOnline first, and offline always gives type 9.
 * messageForType then turns a type into user-facing text from StringAtm, and withCode appends the
 * HTTP status. Server text is preferred over the stock text when present: extractErrorMessage
 * pulls it from JSON error bodies and ServerResponseParser from XML bodies. Messages and errors
 * are logged through the injected Logger along the way.
 */
package com.k2.networking.error

import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.RequestException
import com.k2.domain.other.utils.NetworkInfo
import com.k2.domain.other.utils.StringAtm
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertPathBuilderException
import java.security.cert.CertPathValidatorException
import javax.inject.Inject
import javax.net.ssl.SSLHandshakeException
import retrofit2.Response

class RequestExceptionExtractor @Inject constructor(
        private val logger: Logger,
        private val stringProvider: StringAtm,
        private val networkInfo: NetworkInfo,
        private val responseParser: ServerResponseParser) {

    fun toRequestException(e: Throwable?): RequestException {
        logError(e)
        // Starts at 0, which messageForType maps to the generic message; it stays 0 for an
        // exception that matches none of the checks below.
        var errorType = 0

        if (!networkInfo.isOnline()) {
            errorType = 9
        } else e?.apply {
            errorType = 0
            if (this is UnknownHostException) errorType = 1
            if (this is SocketTimeoutException) errorType = 6
            if (this is CertPathBuilderException || this is CertPathValidatorException || this is SSLHandshakeException)
                errorType = 1
        }
        return RequestException(errorType, messageForType(errorType), e!!)
    }

    fun fromResponse(error: Response<*>?): RequestException {
        // A response while online is mapped by its status, a null response while online gives 5
        // (generic text), and offline gives 9 whatever the response; for example, 404 online gives
        // 3 and the not-found message.
        var errorType = if (error != null && networkInfo.isOnline()) {
            // A 401 is split further by its WWW-Authenticate header: a Bearer challenge gives 8,
            // anything else gives 7.
            if (error.code() == 401) {
                authErrorType(error)
            } else {
                val errorType = errorTypeForStatus(error.code())
                val errorMessage = error.message()

                // A 400 whose status text mentions NTLM has that text logged on its own, in
                // addition to the combined message logged below.
                if (error.code() == 400 && errorMessage != null && errorMessage.contains("NTLM")) logResponseMessage(errorMessage)

                errorType
            }
        } else if (!networkInfo.isOnline()) {
            9
        } else {
            5
        }
        // The error body is read only when the status text is blank, and an OkHttp body can be
        // consumed once, so this is its single read here.
        val serverErrorMessage = extractErrorMessage(error)
        // Server text is ignored for 401 so that authentication failures show the type's message;
        // a 500 with body {"Message":"Db down"} becomes "Db down (500)", while a null response
        // online gets the generic text with no suffix.
        val logMessage = if (serverErrorMessage != "" && (error == null || error.code() != 401)) {
            serverErrorMessage
        } else {
            messageForType(errorType)
        }.withCode(error?.code())
        logResponseMessage(logMessage)
        return RequestException(errorType, logMessage, Throwable(logMessage))
    }

    fun fromRawResponse(response: okhttp3.Response): Throwable {
        var errorType = 0
        var message = messageForType(0)
        // The body is read once into a string because both the parser and the success check need
        // it; a missing body or a read failure counts as empty.
        val responseBodyString = try {
            response.body()?.string() ?: ""
        }  catch (e: IOException) { "" }

        val serverErrorMessage = responseParser.extractMessage(responseBodyString)
        // XML server text wins even on a 2xx, and then the raw HTTP status becomes the error type
        // with no code suffix on the message.
        if (serverErrorMessage.isNotEmpty()) {
            errorType = response.code()
            val newMessage = serverErrorMessage
            logResponseMessage(newMessage)
            return RequestException(errorType, newMessage, Throwable(newMessage))
        }
        // A 2xx keeps type 0 and is labelled Success only if the body is non-empty and doesn't
        // mention Exception; otherwise it keeps the generic message.
        if (response.isSuccessful) {
            if (responseBodyString.isNotEmpty() && !responseBodyString.contains("Exception")) {
                message = "Success"
            }
        } else {
            // Here the type is the raw status, e.g. 404, which messageForType has no case for, so
            // the message is the generic text plus " (404)".
            errorType = response.code()
            message = messageForType(errorType)
        }

        val newMessage = message.withCode(response.code())
        logResponseMessage(newMessage)
        return RequestException(errorType, newMessage, Throwable(newMessage))
    }

    fun logResponseMessage(message: String) {
        logger.logError(DevLoggingStandard.networkRequests, DevLoggingStandard.rawErrorResponse, "Response Message: $message")
    }

    fun extractErrorMessage(error: Response<*>?): String {
        // A non-blank HTTP status message wins; the body is only a fallback.
        var errorMessage = if (error?.message().isNullOrBlank()) "" else error?.message().orEmpty()
        if (errorMessage.isBlank() && error != null && error.errorBody() != null) {
            try {
                val body = error.errorBody()!!.string()
                // Only a body starting with {"Message":" is used, with that prefix and every "}
                // removed, so {"Message":"Bad input"} yields Bad input; any other body, or a read
                // error, yields empty.
                errorMessage = if (body.startsWith("{\"Message\":\"")) body.replace("{\"Message\":\"", "").replace("\"}", "") else ""
            } catch (e: Exception) {
                errorMessage = ""
            }

        }
        return errorMessage
    }

    fun errorTypeForStatus(statusCode: Int): Int {
        // Statuses without a case, such as 403 or 500, map to 2, which gets the generic message.
        return when (statusCode) {
            400 -> 10
            401 -> 7
            404 -> 3
            else -> 2
        }
    }

    fun authErrorType(error: Response<*>): Int {
        return if (hasBearerChallenge(error)) 8 else 7
    }

    // Maps an error type code to its user-facing message
    fun messageForType(errorType: Int): String {
        // Types without a case here fall through to the generic message, including 0, 2, 5 and 10
        // and any raw HTTP status.
        return when (errorType) {
            1 -> stringProvider.connectionErrorMessage()
            3 -> stringProvider.notFoundErrorMessage()
            4 -> "Task Not Found Error"
            6 -> stringProvider.timeoutErrorMessage()
            7 -> stringProvider.authenticationErrorMessage()
            8 -> stringProvider.wwwAuthenticateErrorMessage()
            9 -> stringProvider.offlineMessage()
            else -> stringProvider.genericErrorMessage()
        }
    }

    fun hasBearerChallenge(error: Response<*>): Boolean {
        // True when any WWW-Authenticate value starts with Bearer, e.g. "Bearer realm=api";
        // headers carrying only other schemes give false.
        if (error.headers() != null) {
            val header = error.headers()!!.values("WWW-Authenticate")
            if (header != null && header.isNotEmpty()) {
                val match = ArrayList<String>()
                for (h in header) {
                    if (h.startsWith("Bearer")) {
                        match.add(h)
                    }
                }
                if (match.isNotEmpty()) {
                    return true
                }
            }
        }
        return false
    }

    fun logError(error: Throwable?) {
        // Null errors log nothing, so toRequestException can call this before it knows whether an
        // exception was passed.
        if (error != null) {
            logger.logError(DevLoggingStandard.networkRequests, DevLoggingStandard.rawErrorResponse, "Error: ${error.localizedMessage}")
        }
    }
}
