/*
 * Declares the startup actions as Suas actions with a Unit payload, so any data travels as the
 * data class's own properties.
 */
package com.k2.domain.features.main

import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO
import zendesk.suas.Action

class StartupActions {

    /**
     * The action type is the class's toString, e.g. "class
     * com.k2.domain.features.main.StartupActions$DoneRetrievingStartupData", so each class gets
     * its own type.
     */
    object DoneRetrievingStartupData : Action<Unit>(DoneRetrievingStartupData::class.java.toString())

    object GotDeepLinkRelatedData : Action<Unit>(GotDeepLinkRelatedData::class.java.toString())

    object DoneWithStartup : Action<Unit>(DoneWithStartup::class.java.toString())

    data class SelectWorkspaceLinkFromDeepLink(
            val navLinkToSelect: WorkspaceMenuItemDTO?,
            val workspaceWithLink: WorkspaceDTO?
    ) : Action<Unit>(SelectWorkspaceLinkFromDeepLink::class.java.toString())

    data class DisplayDeepLinkErrorDialog(
            val title: String,
            val message: String
    ) : Action<Unit>(DisplayDeepLinkErrorDialog::class.java.toString())
}
