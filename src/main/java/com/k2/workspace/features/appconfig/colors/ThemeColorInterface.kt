/*
 * Maps a color name to a ThemeStyle: " Deep Purple " is trimmed and matches DEEP_PURPLE ignoring
 * case. Null, empty or unknown names return null.
 */
package com.k2.workspace.features.appconfig.colors

interface ThemeColorInterface {

    companion object {
        fun findStyleByName(name:String?):ThemeStyle? {
            if (name == null || name.isEmpty()) {
                return null
            }
            return ThemeStyle.values().firstOrNull { it.name.replace("_"," ").equals(name.trim(),ignoreCase = true)}
        }
    }
}
