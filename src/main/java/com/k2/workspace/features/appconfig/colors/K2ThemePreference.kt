package com.k2.workspace.features.appconfig.colors

import androidx.annotation.ColorRes

/**
 * Contains info on what theme should
 * be used for the activity.
 * field @overrideStatusBarColor used
 * when leaving status bar to show in
 * primary color is unwanted.
 */
data class K2ThemePreference (@ColorRes val overrideStatusBarColor:Int?, val themePackage: ThemePackage)
