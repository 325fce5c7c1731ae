/*
 * Defines the actions the form web view dispatches through the Suas store. Each nested type
 * extends zendesk.suas.Action and passes its own Java class string as the action type, so reducers
 * and middleware can tell the actions apart by that name. Payload-free signals are singleton
 * objects. Payload-carrying actions are classes with hand-written equals, hashCode and toString
 * over every constructor property, so two dispatches with the same values compare equal and log
 * readably.
 */
package com.k2.domain.features.forms.webview

import com.k2.domain.data.DraftDTO
import zendesk.suas.Action

/**
 * The outer class keeps no state; it only groups the action types under one name.
 */
class WebViewActions {
    /**
     * Class.toString gives "class " followed by the JVM binary name, with $ between the outer and
     * nested names, so any code matching on this type must build the string the same way. This
     * action and OnDownloadRequested are parameterised with String; all the others use Unit.
     */
    class LoadFormUri(val formUri: String, val id: String) : Action<String>(LoadFormUri::class.java.toString()) {
        override fun equals(other: Any?): Boolean {
            // The identity check is a shortcut; after it, the action is equal only when both
            // formUri and id match.
            if (this === other) return true
            if (other !is LoadFormUri) return false
            if (this.formUri != other.formUri) return false
            if (id != other.id) return false
            return true
        }

        override fun hashCode(): Int {
            // The usual 31-multiplier combination keeps hashCode consistent with equals, so equal
            // actions always hash alike.
            var result = formUri.hashCode()
            result = 31 * result + id.hashCode()
            return result
        }

        override fun toString(): String {
            return "LoadFormUri(formUri=$formUri, id=$id)"
        }

    }

    /**
     * An object is a single instance, so equality is identity and it carries no payload.
     */
    object FormLoading : Action<Unit>(FormLoading::class.java.toString())

    /**
     * taskSerial may be null; title and subTitle may not.
     */
    class IsOfflineAndNotCached(val title: String, val subTitle: String, val taskSerial: String?) : Action<Unit>(IsOfflineAndNotCached::class.java.toString()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is IsOfflineAndNotCached) return false
            if (this.title != other.title) return false
            if (this.subTitle != other.subTitle) return false
            if (this.taskSerial != other.taskSerial) return false
            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + subTitle.hashCode()
            // Kotlin's hashCode on a nullable receiver returns 0 for null, so a missing serial
            // gives 31*(31*title.hashCode()+subTitle.hashCode()).
            result = 31 * result + taskSerial.hashCode()
            return result
        }

        override fun toString(): String {
            return "IsOfflineAndNotCached(title=$title, subTitle=$subTitle, taskSerial=$taskSerial)"
        }

    }

    class FormDoneLoading(val formUri: String) : Action<Unit>(FormDoneLoading::class.java.toString()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FormDoneLoading) return false
            if (this.formUri != other.formUri) return false
            return true
        }

        override fun hashCode(): Int {
            // With one field, the hash is just the String hash of formUri.
            return formUri.hashCode()
        }

        override fun toString(): String {
            return "FormDoneLoading(formUri=$formUri)"
        }

    }

    class ReceivedHttpAuthRequest(val authHost: String, val host: String) : Action<Unit>(ReceivedHttpAuthRequest::class.java.toString()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ReceivedHttpAuthRequest) return false
            // The fields are compared by position, so swapping authHost and host gives an unequal
            // action and usually a different hash.
            if (this.authHost != other.authHost) return false
            if (this.host != other.host) return false
            return true
        }

        override fun hashCode(): Int {
            var result = authHost.hashCode()
            result = 31 * result + host.hashCode()
            return result
        }

        override fun toString(): String {
            return "ReceivedHttpAuthRequest(authHost=$authHost, host=$host)"
        }

    }

    /**
     * NoFormUrlAvailable, FormCloseEventReceived and FormHandlesSubmitEventReceived are
     * payload-free signals, like FormLoading.
     */
    object NoFormUrlAvailable: Action<Unit>(NoFormUrlAvailable::class.java.toString())

    object FormCloseEventReceived: Action<Unit>(FormCloseEventReceived::class.java.toString())

    object FormHandlesSubmitEventReceived: Action<Unit>(FormHandlesSubmitEventReceived::class.java.toString())

    /**
     * draftId is nullable, and pendingUrl must always be present.
     */
    class RequestedNavigationToUrl(val pendingUrl: String, val draftId: String?) : Action<Unit>(RequestedNavigationToUrl::class.java.toString()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RequestedNavigationToUrl) return false
            if (this.pendingUrl != other.pendingUrl) return false
            if (this.draftId != other.draftId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = pendingUrl.hashCode()
            // A null draftId adds 0, the same as for taskSerial above.
            result = 31 * result + draftId.hashCode()
            return result
        }

        override fun toString(): String {
            return "RequestedNavigationToUrl(pendingUrl=$pendingUrl, draftId=$draftId)"
        }

    }

    /**
     * Equality depends only on pendingUrl.
     */
    class UserConfirmedNavigation(val pendingUrl: String) : Action<Unit>(UserConfirmedNavigation::class.java.toString()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserConfirmedNavigation) return false
            if (this.pendingUrl != other.pendingUrl) return false
            return true
        }

        override fun hashCode(): Int {
            return pendingUrl.hashCode()
        }

        override fun toString(): String {
            return "UserConfirmedNavigation(pendingUrl=$pendingUrl)"
        }

    }

    /**
     * This has the same shape as UserConfirmedNavigation, but its class string is different, so
     * the two never compare equal or share an action type.
     */
    class UserCancelledNavigation(val pendingUrl: String) : Action<Unit>(UserCancelledNavigation::class.java.toString()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UserCancelledNavigation) return false
            if (this.pendingUrl != other.pendingUrl) return false
            return true
        }

        override fun hashCode(): Int {
            return pendingUrl.hashCode()
        }

        override fun toString(): String {
            return "UserCancelledNavigation(pendingUrl=$pendingUrl)"
        }

    }

    class RestoreTaskDraft(val draft: DraftDTO) : Action<Unit>(RestoreTaskDraft::class.java.toString()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RestoreTaskDraft) return false
            // Equality and hashing defer entirely to DraftDTO's own equals and hashCode.
            if (this.draft != other.draft) return false
            return true
        }

        override fun hashCode(): Int {
            return draft.hashCode()
        }

        override fun toString(): String {
            return "RestoreTaskDraft(draft=$draft)"
        }

    }

    /**
     * extension may be null, and a null value contributes 0 to the hash.
     */
    class OnDownloadRequested(val downloadUrl: String, val extension: String?) : Action<String>(OnDownloadRequested::class.java.toString()) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnDownloadRequested) return false
            if (this.downloadUrl != other.downloadUrl) return false
            if (this.extension != other.extension) return false
            return true
        }

        override fun hashCode(): Int {
            var result = downloadUrl.hashCode()
            result = 31 * result + extension.hashCode()
            return result
        }

        override fun toString(): String {
            return "OnDownloadRequested(downloadUrl=$downloadUrl, extension=$extension)"
        }

    }
}
