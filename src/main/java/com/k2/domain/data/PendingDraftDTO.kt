/*
 * Mutable holder for a pending draft, with fields starting as empty strings, -1 and true.
 */
package com.k2.domain.data

class PendingDraftDTO{
    var id: String = ""
    var draftData: String = ""
    var url: String = ""
    var modifiedDate: Long = -1
    var customDisplayName: String? = null
    var allControlsSupportDraft = true;

}
