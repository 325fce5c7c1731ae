/*
 * Looks up workspace icons by id in IconRepository, returning an IconObject built with null when
 * none is found; menu rendering does nothing.
 */
package com.k2.domain.features.workspace

import com.k2.domain.features.user_session.IconObject
import com.k2.domain.features.user_session.IconRepository

import javax.inject.Inject

class WorkspaceIconLoader @Inject constructor(private val iconRepository: IconRepository): IconLoader {
    override fun loadIcon(id: String) = iconRepository.findIcon(id) ?: IconObject(null)

    //Nothing to render for the menu view
    override fun renderMenu(view: WorkspaceMenuView) = Unit
}
