/*
 * Mutable pair of a draft id and its data, both empty strings by default.
 */
package com.k2.domain.data

class DraftDataDTO {
    var draftId: String = ""
    var draftData: String = ""
}
