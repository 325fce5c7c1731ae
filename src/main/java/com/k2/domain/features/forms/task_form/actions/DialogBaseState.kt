/*
 * Wraps DialogState so the store keys it by this class, starting at None.
 */
package com.k2.domain.features.forms.task_form.actions

data class DialogBaseState(
    val dialogState: DialogState = DialogState.None
)
