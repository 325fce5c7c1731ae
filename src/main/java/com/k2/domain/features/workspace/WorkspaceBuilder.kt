/*
 * Builds the built-in default workspace in memory instead of reading it from elsewhere. Each
 * item's display name comes from StringAtm, and every other field is a fixed literal. The create*
 * helpers each return one fresh menu item for a caller-supplied sequence number. buildWorkspace
 * chains them after Inbox and Forms, while createMenuItems puts the same four native items under a
 * header item.
 */
package com.k2.domain.features.workspace

import com.k2.domain.data.WorkspaceDTO
import com.k2.domain.data.WorkspaceMenuItemDTO
import com.k2.domain.other.utils.StringAtm
import javax.inject.Inject

class WorkspaceBuilder @Inject constructor(val stringAtm: StringAtm) {
    companion object

    /**
     * Only isDefault and isActive come from the caller; the ID, system flag, visibility and the
     * seven items are the same on every call.
     */
    fun buildWorkspace(isDefault: Boolean,
                       isActive: Boolean): WorkspaceDTO {
        val inbox = WorkspaceMenuItemDTO()
        inbox.ID = "Inbox"
        inbox.name = stringAtm.navItemInbox()
        inbox.IsVisible = true
        inbox.styleName = "Tasks"
        // Inbox has empty target path and type name, unlike the other items, which repeat their
        // type there.
        inbox.targetPath = ""
        inbox.targetTypeName = ""
        inbox.type = "Tasks"
        inbox.sequence = 1
        inbox.nativeUri = "k2://Tasks"
        inbox.iconID = "Inbox"

        val forms = WorkspaceMenuItemDTO()
        forms.ID = "My Forms"
        forms.name = stringAtm.navItemForms()
        forms.IsVisible = true
        forms.styleName = "Forms"
        forms.targetPath = "Forms"
        forms.targetTypeName = "Forms"
        forms.type = "Forms"
        forms.sequence = 2
        forms.nativeUri = "k2://Forms"
        forms.iconID = "Forms"

        // Sequences continue from Forms (2), so these five items get 3 through 7, and the whole
        // menu runs 1 to 7 in list order.
        val divider = createDividerItem(3)
        val downloads = createDownloadsItem(4)
        val drafts = createDraftsItem(5)
        val outbox = createOutboxItem(6)
        val completed = createCompletedItem(7)

        val menuItems = arrayListOf<WorkspaceMenuItemDTO>()
        menuItems.add(inbox)
        menuItems.add(forms)
        menuItems.add(divider)
        menuItems.add(downloads)
        menuItems.add(drafts)
        menuItems.add(outbox)
        menuItems.add(completed)

        val workspace = WorkspaceDTO()
        with(workspace){
            // Fixed key, so every workspace built here shares one ID whatever the flags are.
            ID = "DEFAULT_K2_WORKSPACE_KEY"
            name = stringAtm.workspaceDefaultText()
            IsVisible = true
            this.isDefault = isDefault
            // Always marked as a system workspace, regardless of isDefault.
            this.isSystem = true
            this.isActive = isActive
            this.navLinks = menuItems
        }

        return workspace
    }

    /**
     * Separator entry with an empty name and null icon. It has no ID, type, target or native URI,
     * so code reading those fields must allow them to be unset.
     */
    fun createDividerItem(sequence: Int) : WorkspaceMenuItemDTO{
        val item = WorkspaceMenuItemDTO()
        item.name = ""
        item.IsVisible = true
        item.iconID = null
        item.styleName = "Divider"
        item.sequence = sequence
        return item
    }

    fun createDownloadsItem(sequence: Int) : WorkspaceMenuItemDTO{
        val item = WorkspaceMenuItemDTO()
        item.ID = "Downloads"
        item.name = stringAtm.cachingOverview()
        item.IsVisible = true
        item.styleName = "Native"
        item.targetPath = "Downloads"
        item.targetTypeName = "Downloads"
        item.type = "Downloads"
        item.sequence = sequence
        item.nativeUri = "k2://Downloads"
        item.iconID = "Downloads"
        return item
    }

    /**
     * Drafts is created hidden (IsVisible false), as is Completed; any code showing them must flip
     * the flag.
     */
    fun createDraftsItem(sequence: Int): WorkspaceMenuItemDTO {
        val item = WorkspaceMenuItemDTO()
        item.ID = "Drafts"
        item.name = stringAtm.navItemDrafts()
        item.IsVisible = false
        item.styleName = "Native"
        item.targetPath = "Drafts"
        item.targetTypeName = "Drafts"
        item.type = "Drafts"
        item.sequence = sequence
        item.nativeUri = "k2://Drafts"
        item.iconID = "Drafts"
        return item
    }

    /**
     * Returns five items numbered from the given start. For example, sequence 10 yields header 10,
     * Downloads 11, Drafts 12, Outbox 13 and Completed 14.
     */
    fun createMenuItems(sequence: Int) : ArrayList<WorkspaceMenuItemDTO> {
        val menuItems = arrayListOf<WorkspaceMenuItemDTO>()
        // A Header item with no ID or icon leads this block, where buildWorkspace uses a Divider
        // instead.
        val header = WorkspaceMenuItemDTO()
        header.name = ""
        header.IsVisible = true
        header.iconID = null
        header.styleName = "Header"
        header.sequence = sequence
        menuItems.add(header)

        val downloads = createDownloadsItem(sequence + 1)
        menuItems.add(downloads)

        val drafts = createDraftsItem(sequence + 2)
        menuItems.add(drafts)

        val outbox = createOutboxItem(sequence + 3)
        menuItems.add(outbox)

        val completed = createCompletedItem(sequence + 4)
        menuItems.add(completed)

        return menuItems
    }

    /**
     * Outbox is visible by default, unlike the Drafts and Completed items.
     */
    fun createOutboxItem(sequence: Int) : WorkspaceMenuItemDTO{
        val item = WorkspaceMenuItemDTO()
        item.ID = "Outbox"
        item.name = stringAtm.navItemOutbox()
        item.IsVisible = true
        item.styleName = "Native"
        item.targetPath = "Outbox"
        item.targetTypeName = "Outbox"
        item.type = "Outbox"
        item.sequence = sequence
        item.nativeUri = "k2://Outbox"
        item.iconID = "Outbox"
        return item
    }

    /**
     * Completed is created hidden (IsVisible false), like Drafts.
     */
    fun createCompletedItem(sequence: Int) : WorkspaceMenuItemDTO{
        val item = WorkspaceMenuItemDTO()
        item.ID = "Completed"
        item.name = stringAtm.navItemCompleted()
        item.IsVisible = false
        item.styleName = "Native"
        item.targetPath = "Completed"
        item.targetTypeName = "Completed"
        item.type = "Completed"
        item.sequence = sequence
        item.nativeUri = "k2://Completed"
        item.iconID = "Completed"
        return item
    }
}
