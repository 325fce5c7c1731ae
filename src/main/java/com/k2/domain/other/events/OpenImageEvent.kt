package com.k2.domain.other.events

/**
 * Asks the form screen to open a downloaded image, by its file path, in the annotation screen.
 */
class OpenImageEvent(private val imagePath: String) {
    fun eventBuildWebUrl(): String = imagePath
}
