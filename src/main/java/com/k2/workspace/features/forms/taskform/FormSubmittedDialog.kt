/*
 * Shows a form-submitted dialog when invoked, styled with the activity's colors. Pressing the
 * positive button reports the dismissal to the activity's component, closes the activity if
 * requested at construction, then dismisses the dialog.
 */
package com.k2.workspace.features.forms.taskform

import com.afollestad.materialdialogs.MaterialDialog
import com.k2.domain.features.forms.task_form.TaskFormActions
import com.k2.workspace.R

class FormSubmittedDialog(val activity: TaskFormActivity, val shouldClose: Boolean) : () -> Unit {

    override fun invoke() {
        showDialog()
    }

    private fun showDialog() {
        val builder = MaterialDialog.Builder(activity).apply {
            backgroundColor(activity.backgroundColor)

            title(activity.resources.getString(R.string.form_submitted))
            titleColor(activity.unselectedColor)
            // Back press and outside taps are blocked, so the user can leave the dialog only
            // through the OK button, which reports the dismissal.
            cancelable(false)
            canceledOnTouchOutside(false)

            positiveText(activity.resources.getString(R.string.okay_string))
            onPositive { dialog, _ ->
                activity.component.handleAction(TaskFormActions.FormSubmittedDialogDismissed)

                if (shouldClose) {
                    activity.close()
                }
                dialog.dismiss()
            }
        }

        builder.build()?.show()
    }
}
