/*
 * Builds the authenticated network stack for a signed-in user: an OkHttp client carrying session
 * credentials and a logging interceptor, a Retrofit pointed at the session's server, and the
 * K2TaskApi created from it. Apart from the logging interceptor, none of these providers is
 * scoped, so each injection of K2TaskApi builds a fresh Retrofit and client from the session
 * values current at that moment.
 */
package com.k2.workspace.injection

import com.k2.domain.features.forms.webform.attachments.AttachmentDownloadManager
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.K2Logger
import com.k2.domain.features.push.PushRegistrationService
import com.k2.domain.features.user_session.UserSessionRepository
import com.k2.domain.scopes.UserScope
import com.k2.networking.K2TaskApi
import com.k2.workspace.features.forms.webview.AndroidAttachmentDownloadManager
import com.k2.workspace.features.push.DefaultPushRegistrationService

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class LoggedInNetworkModule {
    @Provides
    fun provideAttachmentDownloadManager(androidAttachmentDownloadService: AndroidAttachmentDownloadManager): AttachmentDownloadManager =
        androidAttachmentDownloadService

    @Provides
    fun providePushRegistrationService(defaultPushRegistrationService: DefaultPushRegistrationService): PushRegistrationService =
        defaultPushRegistrationService

    @Provides
    fun provideK2TaskApi(retrofit: Retrofit): K2TaskApi = retrofit.create(K2TaskApi::class.java)

    @Provides
    fun provideOkHttpClient(
        userSession: UserSessionRepository,
        interceptor: HttpLoggingInterceptor
    ): OkHttpClient = OkHttpClient.Builder().apply {
        readTimeout(30L, TimeUnit.SECONDS)
        connectTimeout(30L, TimeUnit.SECONDS)
        // Failed connections are not retried by OkHttp; the error goes straight to the caller.
        retryOnConnectionFailure(false)
        // Application interceptors run in the order they are added, so the logger sees each
        // request before the Authorization header below is attached.
        addInterceptor(interceptor)
        // Adds basic-auth credentials of the current session to every request
        addInterceptor(Interceptor { chain ->
            val request = chain.request()
            // Username and password are read on every request, so a change in the session applies
            // to later calls made on an existing client.
            val newRequest = request.newBuilder()
                .header("Authorization", Credentials.basic(userSession.getUsername(), userSession.getPassword()))
                .build()
            chain.proceed(newRequest)
        })
    }.build()

    @UserScope
    @Provides
    fun provideHttpLoggingInterceptor(k2Logger: K2Logger): HttpLoggingInterceptor {
        val logger: HttpLoggingInterceptor.Logger = object : HttpLoggingInterceptor.Logger {
            override fun log(message: String) {
                k2Logger.logDebug(DevLoggingStandard.networkRequests, DevLoggingStandard.attachmentDownloadService, message)
                println(message)
            }
        }
        // BASIC logs only request and response lines, not headers or bodies.
        return HttpLoggingInterceptor(logger).apply { setLevel(HttpLoggingInterceptor.Level.BASIC) }
    }

    @Provides
    fun provideRetrofit(client: OkHttpClient, userSession: UserSessionRepository): Retrofit = Retrofit.Builder().apply {
        addConverterFactory(GsonConverterFactory.create())
        client(client)
        // The base URL is read once when this Retrofit is built; Retrofit rejects a URL whose path
        // does not end in a slash.
        baseUrl(userSession.getServerUrl())
    }.build()
}
