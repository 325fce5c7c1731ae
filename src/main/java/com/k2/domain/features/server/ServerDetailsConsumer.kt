/*
 * Fetches the server version from the API repository and stores it in the key-value store under
 * SERVER_VERSION_KEY, where ServerInfoManager later reads it. The call runs synchronously, so the
 * caller chooses the thread. After logging, the optional callback reports true on Success and
 * false on Failure.
 */
package com.k2.domain.features.server

import com.k2.domain.Failure
import com.k2.domain.Success
import com.k2.domain.features.inbox.K2ApiRepository
import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger
import com.k2.domain.other.KeyValueStore

import javax.inject.Inject

class ServerDetailsConsumer @Inject constructor(
    private val k2ApiRepository: K2ApiRepository,
    private val keyValueStore: KeyValueStore,
    private val logger: Logger
) {
    fun fetchServerDetails(isFetchingInBackground: Boolean, callback: ((isSuccess: Boolean) -> Unit)?) {
        val result = k2ApiRepository.getServerVersion(isFetchingInBackground)

        when (result) {
            is Success -> {
                keyValueStore.putString(SERVER_VERSION_KEY, result.value)
                logger.logInfo(
                    DevLoggingStandard.networkRequests,
                    String.format(DevLoggingStandard.serverDetails, DevLoggingStandard.succeeded)
                )
                callback?.invoke(true)
            }

            is Failure -> {
                // A failure writes nothing, so any version stored by an earlier success stays in
                // place.
                logger.logError(
                    DevLoggingStandard.networkRequests,
                    String.format(DevLoggingStandard.serverDetails, DevLoggingStandard.failed),
                    result.reason.toString()
                )
                callback?.invoke(false)
            }
        }
    }

    companion object {
        /**
         * This is the shared key, and ServerInfoManager reads the same constant.
         */
        const val SERVER_VERSION_KEY = "SERVER_VERSION_KEY"
    }
}
