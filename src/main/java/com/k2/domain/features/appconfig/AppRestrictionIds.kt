package com.k2.domain.features.appconfig

/**
 * Keys of the configuration values read through [ConfigLoader].
 **/
public class AppRestrictionIds {
    /**
     * These strings are the lookup keys passed to the loader. Renaming one changes which stored
     * value gets read.
     */
    public companion object {

        const val SERVER_URL="server_url"

        const val PRIMARY_COLOR="app_color_primary"
        const val ACCENT_COLOR="app_color_accent"
        const val LIGHT_THEME="app_light_theme"
        const val COMPANY_LOGO="company_logo"

    }
}
