/*
 * Applies a theme to an activity in a fixed order: setTheme installs the base style, then the
 * primary and accent overlays are forced on top. An optional status bar color then replaces the
 * one the theme gives.
 */
package com.k2.workspace.features.appconfig.colors

import android.app.Activity
import androidx.core.content.ContextCompat

interface K2ThemeInterface {

    fun applyTheme(activity: Activity, baseTheme: K2ThemePreference = K2ThemePreference(null,CustomThemeManager.getThemePackage(activity))) {
        activity.setTheme(baseTheme.themePackage.baseTheme.styleRes)
        activity.theme.applyStyle(baseTheme.themePackage.primaryStyle.primaryStyleRes,true)
        activity.theme.applyStyle(baseTheme.themePackage.accentStyle.accentStyleRes, true)
        baseTheme.overrideStatusBarColor?.let {
            activity.window.statusBarColor = ContextCompat.getColor(activity,it)
        }
    }

}
