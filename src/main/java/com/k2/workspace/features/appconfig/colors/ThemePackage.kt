/*
 * Immutable theme selection that CustomThemeManager builds through successive copy calls.
 * primaryColor and accentColor read their color resource from the chosen ThemeStyle, so they
 * always follow primaryStyle and accentStyle.
 */
package com.k2.workspace.features.appconfig.colors

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes

data class ThemePackage(@StyleRes val primaryStyle:ThemeStyle,
                        @StyleRes val accentStyle:ThemeStyle,
                        val isLightTheme:Boolean = true,
                        val baseTheme: BaseTheme,
                        val logoUrl:String? = null) {
    @get:ColorRes val primaryColor get() = primaryStyle.primaryColor
    @get:ColorRes val accentColor get() = accentStyle.accentColor
}
