/*
 * Contract for the app's configuration: the login and color settings may be absent, and branding
 * is always present, though its logo URL may be null. load() prepares all of them.
 */
package com.k2.domain.features.appconfig

/**
 * Provides the login, color and branding configuration of the app.
 **/
public interface ConfigBuffer {
    public data class LoginConfig(val serverUrl: String)
    public data class BrandingConfig(val inAppLogoUrl: String?)
    public data class ColorConfig(
        val primaryColor: String?,
        val accentColor: String?,
        val lightTheme: Boolean
    )


    public val loginConfig: LoginConfig?
    public val colorConfig: ColorConfig?
    public val brandingConfig: BrandingConfig

    public val isReady: Boolean

    public fun load()

}
