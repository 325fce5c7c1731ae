/*
 * Pairs each light or dark base with the color and style resources an activity needs.
 * CustomThemeManager picks LIGHT or DARK from the configured lightTheme flag, and applyTheme sets
 * styleRes before the primary and accent overlays.
 */
package com.k2.workspace.features.appconfig.colors

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import com.k2.workspace.R

/**
 * Theme supported values
 */
enum class BaseTheme (@ColorRes val backgroundColor:Int ,
                 @ColorRes val contentBackgroundColor:Int,
                 @StyleRes val styleRes:Int,
                 @ColorRes val primaryTextColor:Int,
                 @ColorRes val secondaryTextColor:Int,
                 @ColorRes disabledTextColor:Int,
                 @ColorRes val oppositeBackgroundColor:Int,
                 @ColorRes val dividerColor:Int
):TextColorInterface, BaseThemeInterface {
    /**
     * The dark background takes the light text colors and the light background as its opposite,
     * and LIGHT mirrors this.
     */
    DARK (R.color.darkBackground ,R.color.darkContentBackground,R.style.AppCompat_Dark,R.color.colorPrimaryLightText,R.color.colorSecondaryLightText,R.color.colorDisabledLightText,R.color.lightBackground,R.color.colorDividersLight),
    LIGHT (R.color.lightBackground , R.color.lightContentBackground, R.style.AppCompat_Light,R.color.colorPrimaryDarkText,R.color.colorSecondaryDarkText,R.color.colorDisabledDarkText,R.color.darkBackground,R.color.colorDividersDarkText)
}
