/*
 * Pulls a draft id and a serial number out of a loaded URL by plain substring search, returning
 * them as a pair in which either side is null when its parameter is absent.
 */
package com.k2.domain.features.forms

object FormIdExtractor {

    fun extractIds(loadedUrl: String) : Pair<String?, String?>{
        var draftId: String? = null
        var snId: String? = null
        if (loadedUrl.contains("_draftId=")) {
            draftId = loadedUrl.substring(loadedUrl.indexOf("_draftId=") + 9)
            if (draftId!!.contains("&")) {
                draftId = draftId.substring(0, draftId.indexOf("&"))
            }
        }
        // SerialNo wins over SN; each value runs from just after its first match up to the next
        // '&', e.g. "x?SN=42&a=1" gives "42".
        if (loadedUrl.contains("SerialNo=")) {
            snId = loadedUrl.substring(loadedUrl.indexOf("SerialNo=") + 9)
            if (snId!!.contains("&")) {
                snId = snId.substring(0, snId.indexOf("&"))
            }
        } else if (loadedUrl.contains("SN=")) { // fall back to the "SN" URL param
            snId = loadedUrl.substring(loadedUrl.indexOf("SN=") + 3)
            if (snId!!.contains("&")) {
                snId = snId.substring(0, snId.indexOf("&"))
            }
        }
        return Pair(draftId, snId)
    }
}
