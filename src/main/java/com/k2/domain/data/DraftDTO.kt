/*
 * Draft list entry that is never a header, is dated by modifiedDate, and takes its title from
 * customDisplayName or from draftableObject.
 */
package com.k2.domain.data

import com.k2.domain.features.sync.SyncActionableObject

class DraftDTO: ListViewItem {
    override val isHeader: Boolean
        get() = false

    var modifiedDate: Long = 0
    override val title: String
        get() {
            // A null or blank custom name falls back to the draft object's title, then to an empty
            // string; for example "  " yields draftableObject.title.
            return if(customDisplayName != null && !customDisplayName.isNullOrBlank())
                customDisplayName!!
            else if(draftableObject != null && draftableObject!!.title != null)
                draftableObject!!.title!!
            else ""
        }
    override val actionedDate: Long
        get() = modifiedDate
    var selected: Boolean = false
    var customDisplayName: String? = null
    var id : String = ""
    var draftableObject : SyncActionableObject? = null
    var relatedFormCacheAble = false
    var relatedFormCached = false
    var url: String = ""
    var isHiddenDraft: Boolean = false
}
