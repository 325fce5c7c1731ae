/*
 * saveStatus records a status per form id; getStatusTimestamp returns a nullable Long.
 */
package com.k2.domain.features.forms.app_form

interface AppFormStatusRepository {

    fun saveStatus(formId: String)

    fun getStatusTimestamp(formId: String): Long?

    fun clearStatuses()
}
