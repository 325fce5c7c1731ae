/*
 * Reads configuration.properties from the app's assets once, at construction, into an in-memory
 * Properties object that getProperty then queries by key.
 */
package com.k2.workspace.features.settings

import android.content.Context
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Properties
import javax.inject.Inject

class ApplicationSettings @Inject constructor(private val ctx: Context) {
    private val properties = Properties()

    init {
        try {
            val inputStream = InputStreamReader(ctx.assets.open("configuration.properties"))

            val reader = BufferedReader(inputStream)
            properties.load(reader)
            inputStream.close()
            reader.close()
        } catch (e: IOException) {
            // A missing or unreadable asset only prints the stack trace and leaves properties
            // empty, so every lookup returns null.
            e.printStackTrace()
        }

    }

    fun getProperty(key: String): String? {
        return properties.getProperty(key)
    }
}
