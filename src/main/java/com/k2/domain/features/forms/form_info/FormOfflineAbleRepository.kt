package com.k2.domain.features.forms.form_info

/**
 * Stores formName with whether or not it is offline able
 */
interface FormOfflineAbleRepository {

    /**
     * Keyed by form name rather than full url, so every url of one form shares a single status.
     */
    fun saveOfflineStatus(
        formName: String,
        offline: Boolean,
    )

    fun isOfflineAble(formName: String): Boolean

    fun clearAll()
}
