/*
 * Lists the selectable material color styles, each tying a primary and an accent overlay style to
 * the color resources behind them. findStyleByName matches a configured name against the entry
 * name, reading underscores as spaces, so the entry names also serve as the words the config uses.
 * CustomThemeManager stores the chosen entries in a ThemePackage, and applyTheme layers
 * primaryStyleRes and accentStyleRes over the base theme.
 */
package com.k2.workspace.features.appconfig.colors

import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import com.k2.workspace.R

/**
 * This class contains material
 * values of primary and accent theme
 * that can be used at activity
 * onCreate(@StyleRes) method
 */
enum class ThemeStyle (
        @StyleRes
        val primaryStyleRes:Int,
        @StyleRes
        val accentStyleRes:Int,
        @ColorRes
        val primaryColor:Int,
        @ColorRes
        primaryDarkColor:Int,
        @ColorRes
        val accentColor:Int
): ThemeColorInterface {
    /**
     * Each palette entry N uses the primaryN and accentN styles, the 500 shade as both primary and
     * accent color, and the 700 shade as the dark color. RED is 0 and BLUE_GREY is 18.
     */
    RED ( R.style.primary0,R.style.accent0,R.color.md_red_500,R.color.md_red_700,R.color.md_red_500),
    PINK (R.style.primary1,R.style.accent1,R.color.md_pink_500,R.color.md_pink_700,R.color.md_pink_500),
    PURPLE (R.style.primary2,R.style.accent2,R.color.md_purple_500,R.color.md_purple_700,R.color.md_purple_500),
    DEEP_PURPLE (R.style.primary3,R.style.accent3,R.color.md_deep_purple_500,R.color.md_deep_purple_700,R.color.md_deep_purple_500),
    INDIGO (R.style.primary4,R.style.accent4,R.color.md_indigo_500,R.color.md_indigo_700,R.color.md_indigo_500),
    BLUE (R.style.primary5, R.style.accent5, R.color.md_blue_500, R.color.md_blue_700, R.color.md_blue_500),
    LIGHT_BLUE (R.style.primary6,R.style.accent6,R.color.md_light_blue_500,R.color.md_light_blue_700,R.color.md_light_blue_500),
    CYAN (R.style.primary7,R.style.accent7,R.color.md_cyan_500,R.color.md_cyan_700,R.color.md_cyan_500),
    TEAL (R.style.primary8,R.style.accent8,R.color.md_teal_500,R.color.md_teal_700,R.color.md_teal_500),
    GREEN (R.style.primary9,R.style.accent9,R.color.md_green_500,R.color.md_green_700,R.color.md_green_500),
    LIGHT_GREEN (R.style.primary10,R.style.accent10,R.color.md_light_green_500,R.color.md_light_green_700,R.color.md_light_green_500),
    LIME (R.style.primary11,R.style.accent11,R.color.md_lime_500,R.color.md_lime_700,R.color.md_lime_500),
    YELLOW (R.style.primary12,R.style.accent12,R.color.md_yellow_500,R.color.md_yellow_700,R.color.md_yellow_500),
    AMBER (R.style.primary13,R.style.accent13,R.color.md_amber_500,R.color.md_amber_700,R.color.md_amber_500),
    ORANGE (R.style.primary14,R.style.accent14,R.color.md_orange_500,R.color.md_orange_700,R.color.md_orange_500),
    DEEP_ORANGE (R.style.primary15,R.style.accent15,R.color.md_deep_orange_500,R.color.md_deep_orange_700,R.color.md_deep_orange_500),
    BROWN (R.style.primary16,R.style.accent16,R.color.md_brown_500,R.color.md_brown_700,R.color.md_brown_500),
    GREY (R.style.primary17,R.style.accent17,R.color.md_grey_500,R.color.md_grey_700,R.color.md_grey_500),
    BLUE_GREY (R.style.primary18,R.style.accent18,R.color.md_blue_grey_500,R.color.md_blue_grey_700,R.color.md_blue_grey_500),
    /**
     * WHITE and BLACK pass the same 1000 resource for all three colors, so their primary, dark and
     * accent colors look identical.
     */
    WHITE(R.style.primary19,R.style.accent19,R.color.md_white_1000,R.color.md_white_1000,R.color.md_white_1000),
    BLACK (R.style.primary20,R.style.accent20,R.color.md_black_1000,R.color.md_black_1000,R.color.md_black_1000),
    /**
     * DEFAULT uses one shared defaultStyle for both overlays, together with the app's own
     * colorPrimary, colorPrimaryDark and colorAccent. It is the style CustomThemeManager falls
     * back to.
     */
    DEFAULT (R.style.defaultStyle,R.style.defaultStyle,R.color.colorPrimary,R.color.colorPrimaryDark,R.color.colorAccent),
}
