package com.k2.workspace.features.appconfig

import android.content.Context
import android.content.RestrictionsManager
import com.k2.domain.features.appconfig.ConfigLoader
import com.k2.workspace.features.settings.ApplicationSettings
import javax.inject.Inject

class AppConfigLoader @Inject constructor(val context: Context) : ConfigLoader {


  /**
   * Fallback source of config values when no managed restriction is set.
   */
  @Inject
  lateinit var applicationSettings: ApplicationSettings

  /**
   * Lazy, so the system service is looked up on the first getValue call rather than at
   * construction.
   */
  private val restrictionsManager by lazy { context.getSystemService(Context.RESTRICTIONS_SERVICE) as RestrictionsManager }

  // We don't know all types at compile time
  @Suppress("UNCHECKED_CAST")
  override fun <T> load(configId: String): T? {
    // A managed restriction for configId wins. applicationSettings is read only when there are no
    // restrictions or the key is absent.
    val value = restrictionsManager.applicationRestrictions?.get(configId)
            ?: applicationSettings.getProperty(configId)

    return try {
      value as? T
    } catch (e: Exception) {
      null
    }
  }

}
