/*
 * Contract for loading one icon by its ID and rendering a workspace menu view.
 */
package com.k2.domain.features.workspace

import com.k2.domain.features.user_session.IconObject

interface IconLoader {
    fun loadIcon(iconId : String) : IconObject
    fun renderMenu(view: WorkspaceMenuView)
}
