/*
 * Reads the login, color and branding settings through the injected ConfigLoader, each lazily on
 * first access, and keeps them in the single shared instance. A failed read of any key is logged
 * as an info message under the config-load category and replaced with a default, so loader
 * exceptions do not escape these properties. Calling load() touches all three properties to
 * evaluate them up front.
 */
package com.k2.domain.features.appconfig

import com.k2.domain.features.logging_analytics.DevLoggingStandard
import com.k2.domain.features.logging_analytics.Logger

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppConfigBuffer @Inject constructor(
    private val configLoader: ConfigLoader,
    private val logging: Logger
) : ConfigBuffer {

    /**
     * Null when the server URL is missing or its read failed. Kotlin's default lazy is
     * synchronized, so concurrent first reads load it only once.
     */
    override val loginConfig: ConfigBuffer.LoginConfig?
            by lazy {
                val serverUrl = try {
                    configLoader.load<String?>(AppRestrictionIds.SERVER_URL)
                } catch (e: Exception) {
                    logConfigIssue("${AppRestrictionIds.SERVER_URL} ${e.localizedMessage}")
                    null
                }
                serverUrl.let {
                    if (it != null) {
                        ConfigBuffer.LoginConfig(it)
                    } else {
                        null
                    }
                }
            }

    override val colorConfig: ConfigBuffer.ColorConfig? by lazy {
        val primaryColor = try {
            configLoader.load<String?>(AppRestrictionIds.PRIMARY_COLOR)
        } catch (e: Exception) {
            logConfigIssue("${AppRestrictionIds.PRIMARY_COLOR} ${e.localizedMessage}")
            null
        }
        val accentColor = try {
            configLoader.load<String?>(AppRestrictionIds.ACCENT_COLOR)
        } catch (e: Exception) {
            logConfigIssue("${AppRestrictionIds.ACCENT_COLOR} ${e.localizedMessage}")
            null
        }
        val lightTheme = try {
            // A missing value counts as light. Any value starting with dark, in any case, gives
            // false: Dark_Blue gives false and blue gives true.
            configLoader.load<String?>(AppRestrictionIds.LIGHT_THEME)?.isLightTheme() ?: true
        } catch (e: Exception) {
            logConfigIssue("${AppRestrictionIds.LIGHT_THEME} ${e.localizedMessage}")
            true
        }
        // Always built, even when both colors are null.
        ConfigBuffer.ColorConfig(primaryColor, accentColor, lightTheme)
    }

    override val brandingConfig: ConfigBuffer.BrandingConfig by lazy {
        val inAppLogoUrl = try {
            configLoader.load<String?>(AppRestrictionIds.COMPANY_LOGO)
        } catch (e: Exception) {
            logConfigIssue("${AppRestrictionIds.COMPANY_LOGO} ${e.localizedMessage}")
            null
        }
        ConfigBuffer.BrandingConfig(inAppLogoUrl)
    }

    private fun logConfigIssue(message: String) {

        logging.logInfo(DevLoggingStandard.mdmConfigLoad, message)
    }

    override fun load() {
        loginConfig; colorConfig; brandingConfig
    }

    private fun String.isLightTheme(): Boolean = !startsWith("dark", ignoreCase = true)

    /**
     * Reading this evaluates loginConfig through hasLoginConfig. The result is true whether or not
     * a server URL was found.
     */
    override val isReady: Boolean
        get() {
            return checkLoginConfig()
        }

    private val hasLoginConfig: Boolean
        get() = loginConfig != null


    private fun checkLoginConfig(): Boolean {
        if (hasLoginConfig) {
            loginConfig
        }
        return true
    }
}
