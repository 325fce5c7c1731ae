/*
 * Holds app-wide mutable settings in one singleton: service endpoints, a client id, and the keys
 * used for image filenames and the offline mode flag.
 */
package com.k2.workspace.features.common

object Constants {
    val instance: Constants get() = this
    var authUrl = "https://login.windows.net/common/wsfed"
    var graphUrl = "https://graph.windows.net/"
    var clientId = "YOUR_AZURE_AD_CLIENT_ID"
    var msoMobileUrl = "https://www.vendor.example/msomobile"

    var imageFilenameKey = "IMAGE_FILENAME_KEY"
    var imageAnnotatedFilenameKey = "IMAGE_ANNOTATED_FILENAME_KEY"

    var offlineModeKey = "OfflineMode"
}
