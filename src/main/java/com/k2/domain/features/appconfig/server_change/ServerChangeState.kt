/*
 * Holds one flag saying whether local data has been cleared for a server change;
 * withDoneClearingData builds a new instance.
 */
package com.k2.domain.features.appconfig.server_change

data class ServerChangeState(
    val isDoneClearingData: Boolean = false
) {
    fun withDoneClearingData(isDoneClearingData: Boolean): ServerChangeState {
        return ServerChangeState(
            isDoneClearingData = isDoneClearingData
        )
    }
}
