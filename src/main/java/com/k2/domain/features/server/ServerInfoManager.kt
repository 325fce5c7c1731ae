package com.k2.domain.features.server

import com.k2.domain.other.KeyValueStore

import javax.inject.Inject

class ServerInfoManager @Inject constructor(
    private val keyValueStore: KeyValueStore
) {
    // Supported when the first digit of the minor version is at least 7
    fun isServerVersionSupported(): Boolean {
        val serverVersion = keyValueStore.getString(ServerDetailsConsumer.SERVER_VERSION_KEY)
            ?.split(".")?.get(1)

        // For example, "5.10.2" reads "1" and is unsupported. A missing value returns false.
        return serverVersion?.slice(0..0)?.toInt().let {
            it != null && it >= 7
        }
    }
}
