/*
 * Empty marker interface that BaseTheme implements; it declares no members.
 */
package com.k2.workspace.features.appconfig.colors

interface BaseThemeInterface {

}
