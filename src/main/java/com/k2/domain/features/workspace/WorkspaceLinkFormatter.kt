package com.k2.domain.features.workspace

class WorkspaceLinkFormatter {

    companion object {

        const val FORMS_URI = "/forms"
        const val TASKS_URI = "/tasks"
        const val OUTBOX_URI = "/outbox"
        const val DRAFTS_URI = "/drafts"
        const val COMPLETED_URI = "k2://completed"
        const val DOWNLOADS_URI = "k2://downloads"

        //Turn a k2:// link into an https:// link pointing at the runtime form path
        fun normalizeUri(uri: String): String {
            return (if (uri.startsWith("k2://")) {
                uri.replace("k2://", "https://")
            } else uri).replace("/forms/", "/Runtime/Runtime/Form/")
        }

        /**
         * The input is lowercased before the suffix check, so these checks ignore case.
         */
        fun isFormsUri(uri: String) = uri.lowercase().endsWith(FORMS_URI)

        /**
         * This ignores case and matches the constant anywhere in the id, not only at its end.
         */
        fun isDraftCompletedUri(id: String) = id.contains(COMPLETED_URI, true)

        fun isCachingOverviewUri(id: String) = id.contains(DOWNLOADS_URI, true)

        fun isDraftsUri(uri: String) = uri.lowercase().endsWith(DRAFTS_URI)

        fun isInboxUri(uri: String) = uri.lowercase().endsWith(TASKS_URI)

        fun isOutboxUri(uri: String) = uri.lowercase().endsWith(OUTBOX_URI)

        /**
         * Both type names are compared without regard to case.
         */
        fun isLinkType(type: String) =
            type.lowercase() == "smartform" || type.lowercase() == "url"
    }
}
