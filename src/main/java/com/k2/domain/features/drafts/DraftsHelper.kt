package com.k2.domain.features.drafts

import com.k2.domain.data.DraftDTO

/**
 * Builds and strips the "_draftId=" query parameter that marks a url as belonging to a draft.
 */
object DraftsHelper {
    val instance: DraftsHelper get() = this

    val querySeparator = "?"
    val paramSeparator = "&"
    val draftIdParamPrefix = "_draftId="

    /**
     * Get the display name for the draft.
     */
    fun getDisplayName(draft: DraftDTO): String {
        // Falls back to the draftable object's title when there is no custom name; throws if that
        // title is also null.
        return if (draft.customDisplayName.isNullOrEmpty()) {
            draft.draftableObject?.title!!
        } else {
            draft.customDisplayName!!
        }
    }

    /**
     * Strips the draft id parameter and everything after it from the url.
     * @param urlToClean The url that we want to clean.
     * @return The url without the draft id parameter.
     */
    fun stripDraftId(urlToClean: String): String {
        return when {
            urlToClean.startsWith(querySeparator + draftIdParamPrefix) -> urlToClean.substring(0, urlToClean.indexOf(querySeparator))
            // The minus one also drops the "?" or "&" just before the prefix, along with
            // everything after it.
            urlToClean.contains(draftIdParamPrefix) -> urlToClean.substring(0, urlToClean.indexOf(draftIdParamPrefix) - 1)
            else -> urlToClean
        }
    }

    /**
     * Appends a draft id param value to an url.
     * @param draftId The id of the draft.
     * @param url The original url without the draftId.
     * @return The full url with the draftId param.
     */
    fun appendDraftId(draftId: String, url: String): String {
        // For example "a/b" with id "x" gives "a/b?_draftId=x", and "a?c=1" gives
        // "a?c=1&_draftId=x".
        val draftIdParam = String.format("%s%s", draftIdParamPrefix, draftId)

        return if (url.contains(querySeparator)) {
            String.format("%s%s%s", url, paramSeparator, draftIdParam)
        } else {
            String.format("%s%s%s", url, querySeparator, draftIdParam)
        }
    }

    /**
     * Builds a draft url for the draft.
     * @param draft The draft.
     * @return Resolved url.
     */
    fun buildDraftUrl(draft: DraftDTO): String {
        // Same rule as appendDraftId, using the draft's own url and id.
        val draftIdParam = String.format("%s%s", draftIdParamPrefix, draft.id)

        return if (draft.url.contains(querySeparator)) {
            String.format("%s%s%s", draft.url, paramSeparator, draftIdParam)
        } else {
            String.format("%s%s%s", draft.url, querySeparator, draftIdParam)
        }
    }
}
