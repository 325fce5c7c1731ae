/*
 * Rendered by TaskFormActionDialogComponent.update for empty and non-empty action lists.
 */
package com.k2.domain.features.forms.task_form.actions

interface TaskActionDialogView {
    fun showNoTaskActions()
    fun showActions(actionItems: ArrayList<String>, taskSerialNumber: String)
}
