/*
 * Supplies logging, analytics and crash-reporting objects for the singleton graph, mostly by
 * exposing Firebase-backed and VoNa-backed classes under domain interfaces. The module takes the
 * log directory in its constructor, so the component must be given a LoggingModule instance when
 * it is built. The K2Logger type is handed out both as Middleware and as Logger, so middleware
 * events and ordinary log calls go to the same kind of object.
 */
package com.k2.workspace.injection

import android.content.Context

import com.google.firebase.analytics.FirebaseAnalytics
import com.k2.domain.features.logging_analytics.Analytics
import com.k2.domain.features.logging_analytics.CrashLogger
import com.k2.domain.features.logging_analytics.K2Logger
import com.k2.domain.features.logging_analytics.LogDataStore
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.features.logging_analytics.VoNaLogDataStore
import com.k2.domain.other.utils.EmailClient
import com.k2.workspace.features.logging_analytics.K2FirebaseAnalytics
import com.k2.workspace.features.logging_analytics.K2FirebaseCrashLogger
import com.k2.workspace.features.utilities.AndroidEmailClient
import com.volokh.danylo.vonalogger.VoNaLogger

import dagger.Module
import dagger.Provides

import java.io.File

import javax.inject.Named
import javax.inject.Singleton

import zendesk.suas.Middleware

@Module
class LoggingModule(private val logDirectory: File) {
    @Provides
    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics =
        FirebaseAnalytics.getInstance(context)

    @Provides
    @Singleton
    fun provideAnalytics(k2FirebaseAnalytics: K2FirebaseAnalytics): Analytics = k2FirebaseAnalytics

    @Provides
    @Singleton
    fun provideCrashLogger(k2FirebaseCrashLogger: K2FirebaseCrashLogger): CrashLogger =
        k2FirebaseCrashLogger

    @Provides
    @Singleton
    fun provideVoNaLogger(): VoNaLogger {
        // Logs go into a Logs subfolder of the given directory, which is created here before the
        // logger is built if it is missing.
        val logDir = File(logDirectory.absolutePath + File.separator + "Logs")
        if (!logDir.exists()) {
            logDir.mkdir()
        }
        return VoNaLogger.Builder().apply {
            a(logDir)
            a("log_k2logs")
            a(1024 * 1024)
            a(false)
        }.build()
    }

    @Provides
    @Singleton
    fun provideLogDataStore(logDataStore: VoNaLogDataStore): LogDataStore = logDataStore

    @Provides
    fun provideEmailClient(androidEmailClient: AndroidEmailClient): EmailClient = androidEmailClient

    @Provides
    @Named
    @Singleton
    fun provideMiddleware(k2Logger: K2Logger): Middleware = k2Logger

    @Provides
    @Singleton
    fun provideLogger(k2Logger: K2Logger): Logger = k2Logger
}
