/*
 * Builds the app's ThemePackage once from the color and branding config held by the K2Application,
 * then returns that cached value on every later call. Config changes made after the first call are
 * therefore not seen.
 */
package com.k2.workspace.features.appconfig.colors

import android.content.Context
import com.k2.workspace.K2Application

object CustomThemeManager {

    private lateinit var theme:ThemePackage
    private var themeLoaded = false

    fun getThemePackage(context: Context):ThemePackage {
        val colorConfig = (context.applicationContext as K2Application).configBuffer.colorConfig
        // The defaults are DEFAULT primary and accent styles on the LIGHT base, and they are used
        // as they are when no color config exists.
        if (!themeLoaded) {
            theme = ThemePackage(ThemeStyle.DEFAULT,ThemeStyle.DEFAULT, true, BaseTheme.LIGHT)
            if (colorConfig == null) { //Not loaded when configured
                themeLoaded = true
                return theme
            }
            val branding = (context.applicationContext as K2Application).configBuffer.brandingConfig
            theme = theme.copy(logoUrl = branding.inAppLogoUrl)
            //Retrieve styles
            val primaryStyle = colorConfig.primaryColor.let { ThemeColorInterface.findStyleByName(it) }
            val accentStyle = colorConfig.accentColor.let { ThemeColorInterface.findStyleByName(it) }
            // A name that findStyleByName cannot match leaves the DEFAULT style in place, so
            // "Blue" replaces it but "navy" keeps DEFAULT.
            if (primaryStyle!=null) {
                theme = theme.copy(primaryStyle = primaryStyle)
            }
            if (accentStyle!=null) {
                theme = theme.copy(accentStyle = accentStyle)
            }

            theme = theme.copy(isLightTheme = colorConfig.lightTheme)
            val baseTheme = if (colorConfig.lightTheme) {
                BaseTheme.LIGHT
            } else {
                BaseTheme.DARK
            }
            theme = theme.copy(baseTheme = baseTheme)
            themeLoaded = true
        }
        return theme
    }

}
