/*
 * Classifies a deep link string into a DeepLinkExtractionResult by splitting it into segments and
 * reading fixed positions. extractDeepLink rejects null or empty input and links to a server other
 * than the signed-in one. It then sends the link either to extractTaskOrForm, which switches on
 * the path segment, or to extractFormFromPath, which looks for form or workspace paths and id
 * parameters. Both fall back to resolveOtherPath for sign-in and workspace links, and anything
 * unmatched becomes ExtractionError.
 */
package com.k2.domain.other.utils

import java.util.Locale

object DeepLinkDataExtractor {
    /**
     * Positions in the split segment list: server at 2, path at 3, item type or id at 4, name at
     * 5.
     */
    private var serverIndex = 2
    private var pathIndex = 3
    private var typeIndex = 4
    private var nameIndex = 5
    private var emptyPrefix = ""
    private var formPath = "/Runtime/Runtime/Form"
    private var workspacePath = "/Workspace/"

    /**
     * Only AppFormDataExtracted and TaskFormDataExtracted carry a form name or task id; the other
     * variants just name a kind of link or a server.
     */
    sealed class DeepLinkExtractionResult {
        data class AppFormDataExtracted(val formName: String) : DeepLinkExtractionResult()

        data class TaskFormDataExtracted(val taskId: String) : DeepLinkExtractionResult()

        data class OtherServerDeepLink(val server: String) : DeepLinkExtractionResult()

        object IsAppFormLink : DeepLinkExtractionResult()

        object IsTaskListLink : DeepLinkExtractionResult()

        data class IsSignInDifferentServerLink(val serverUrl: String) : DeepLinkExtractionResult()

        object IsSignInLink : DeepLinkExtractionResult()

        data class IsWorkspaceLink(val workspaceUrl: String) : DeepLinkExtractionResult()

        object ExtractionError : DeepLinkExtractionResult()
    }

    /**
     * Extracts data from a deep link url
     *
     *  @return Extracted result from deep link url
     */
    fun extractDeepLink(
        deepLink: String?,
        currentServerUrl: String
    ): DeepLinkExtractionResult {
        if (deepLink.isNullOrEmpty()) {
            return DeepLinkExtractionResult.ExtractionError
        }

        val intent = deepLink.split(*charArrayOf())
        // getOrNull yields null for a short link, and equals on a null receiver returns false
        // here, so short links count as not sign-in.
        val isSignIn = intent.getOrNull(pathIndex).equals("signin", true)

        // Check if deep link refers to other server
        if (!isSignIn && currentServerUrl.isNotEmpty()
        ) {
            // The check runs only when a server is known and the link is not sign-in. Sign-in
            // links are left to resolveOtherPath, which reports a different server as
            // IsSignInDifferentServerLink instead.
            val currentLoginServer = currentServerUrl.split(*charArrayOf())[serverIndex]
            val otherServer = intent[serverIndex]
            // Hosts compare case-insensitively, so "HOST" matches "host"; any other host yields
            // OtherServerDeepLink with an https prefix.
            if (!otherServer.equals(currentLoginServer, ignoreCase = true)) {
                return DeepLinkExtractionResult.OtherServerDeepLink("https://$otherServer")
            }
        }

        // Links starting with emptyPrefix are read by segment position; the rest go through path
        // and query matching.
        return if (deepLink.startsWith(emptyPrefix, ignoreCase = true)) {
            extractTaskOrForm(deepLink, currentServerUrl)
        } else {
            extractFormFromPath(deepLink, currentServerUrl)
        }
    }

    /**
     * Resolves sign-in and workspace deep links
     */
    private fun resolveOtherPath(
        otherPath: String?,
        currentServerUrl: String,
        intent: List<String>,
        deepLink: String
    ): DeepLinkExtractionResult {
        // Sign-in links succeed with no current server; otherwise hosts are compared the same way
        // as in extractDeepLink.
        if (otherPath?.lowercase(Locale.getDefault()) == "signin") {
            if (currentServerUrl.isEmpty()) {
                return DeepLinkExtractionResult.IsSignInLink
            }

            val currentLoginServer =
                currentServerUrl.split(*charArrayOf())[serverIndex]
            val otherServer = intent[serverIndex]
            return if (otherServer.equals(currentLoginServer, ignoreCase = true)) {
                DeepLinkExtractionResult.IsSignInLink
            } else {
                DeepLinkExtractionResult.IsSignInDifferentServerLink("https://$otherServer")
            }
        }

        // The size check ensures typeIndex 4 exists before it is read, so at least five segments
        // are needed.
        if (otherPath?.lowercase(Locale.getDefault()) == "workspace" && intent.size > 4) {
            val otherType = intent[typeIndex]
            if (otherType.lowercase(Locale.getDefault()) == "form") {
                // A blank or missing name after a form type falls through to ExtractionError.
                val otherName = intent.getOrNull(nameIndex)
                if (!otherName.isNullOrBlank()) {
                    return DeepLinkExtractionResult.AppFormDataExtracted(normalizeFormName(otherName))
                }
            } else {
                // Nine is the length of "workspace" and the extra one skips the next character, so
                // a match at index 20 gives start 30.
                val start = deepLink.indexOf("workspace", ignoreCase = true) + 9 + 1
                val url = deepLink.substring(start)
                if (url.isNotEmpty()) {
                    return DeepLinkExtractionResult.IsWorkspaceLink(url)
                }
            }
        }
        return DeepLinkExtractionResult.ExtractionError
    }

    /**
     * Replaces '+' with spaces and collapses double underscores
     */
    private fun normalizeFormName(formName: String): String {
        // Example: "My+Form__A" becomes "My Form_A". Matching runs left to right without overlap,
        // so three underscores become two.
        return formName.replace("+", " ").replace("__", "_")
    }

    /**
     * True only for the two variants that carry a form name or task id.
     */
    fun isFormData(result: DeepLinkExtractionResult): Boolean {
        return result is DeepLinkExtractionResult.TaskFormDataExtracted || result is DeepLinkExtractionResult.AppFormDataExtracted
    }

    private fun extractTaskOrForm(
        deepLink: String,
        currentServerUrl: String
    ): DeepLinkExtractionResult {
        val intent = deepLink.split(*charArrayOf())
        val formOrTaskPath = intent.getOrNull(pathIndex)
        // Singular and plural names are treated alike; any other or missing segment goes to
        // resolveOtherPath.
        when (formOrTaskPath?.lowercase(Locale.getDefault())) {
            "task", "tasks" -> {
                val taskExtra = intent.getOrNull(typeIndex)
                // A task link with no id at typeIndex means the task list rather than one task.
                if (!taskExtra.isNullOrBlank()) {
                    return DeepLinkExtractionResult.TaskFormDataExtracted(taskExtra)
                }
                return DeepLinkExtractionResult.IsTaskListLink
            }
            "form", "forms" -> {
                val formName = intent.getOrNull(typeIndex)
                if (!formName.isNullOrBlank()) {
                    return DeepLinkExtractionResult.AppFormDataExtracted(normalizeFormName(formName))
                }
                return DeepLinkExtractionResult.IsAppFormLink
            }
            else -> return resolveOtherPath(formOrTaskPath, currentServerUrl, intent, deepLink)
        }
    }

    /**
     * Returns the value of the id query parameter, or null if there is none
     */
    private fun extractIdParam(url: String): String? {
        // Returns null when the url holds none of the id markers checked here.
        if (!url.contains("") && !url.contains("SerialNo=") && !url.contains("ItemID=", ignoreCase = true)) {
            return null
        }

        // Question marks are stripped, then the first segment holding a marker is taken; with no
        // match the result is null.
        val idParam = url.replace("?", "")
            .split(*charArrayOf())
            .firstOrNull {
                it.contains("", ignoreCase = true) || it.contains("SerialNo=") || it.contains("ItemID=")
            }
        // The id is the last piece of that segment and may be blank, which the caller turns into
        // IsTaskListLink.
        return idParam?.split(*charArrayOf())?.last()
    }

    private fun extractFormFromPath(
        deepLink: String,
        currentServerUrl: String
    ): DeepLinkExtractionResult {
        val intent = deepLink.split(*charArrayOf())

        if (deepLink.contains(formPath) || deepLink.contains(workspacePath)) {
            val idValue = extractIdParam(intent.first())
            // Any id parameter, even a blank one, decides the result before the form name is
            // considered.
            if (idValue != null) {
                if (idValue.isNotBlank()) {
                    return DeepLinkExtractionResult.TaskFormDataExtracted(idValue)
                }
                return DeepLinkExtractionResult.IsTaskListLink
            }

            // The name is the segment right after one exactly equal to "Form", compared
            // case-sensitively.
            val formIdx = intent.indexOf("Form")
            val formName = intent.getOrNull(formIdx + 1)
            if (!formName.isNullOrBlank()) {
                return DeepLinkExtractionResult.AppFormDataExtracted(normalizeFormName(formName))
            } else {
                return DeepLinkExtractionResult.IsAppFormLink
            }
        }
        // Links with neither path marker fall back to sign-in and workspace handling using the
        // path segment.
        val emptyType = intent.getOrNull(pathIndex)
        return resolveOtherPath(emptyType, currentServerUrl, intent, deepLink)
    }
}
