/*
 * The component calls this when the store reports that clearing is done.
 */
package com.k2.domain.features.appconfig.server_change

interface ServerChangeView {
    fun onDataCleared()
}
