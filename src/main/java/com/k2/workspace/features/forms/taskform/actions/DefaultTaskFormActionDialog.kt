/*
 * Shows a task's available actions, or a notice that there are none, in Material dialogs, and
 * reports the user's choice to a TaskFormActionDialogComponent. initialize must run first: it
 * stores the activity and string source that both show methods dereference with !!, picks the
 * light or dark theme, and attaches this view to the component. displayActionsDialog only
 * dispatches a request to the component, and showActions and showNoTaskActions are the view
 * callbacks the attached component can invoke. Either dialog dispatches DialogDismissed when it
 * closes and then drops its stored reference.
 */
package com.k2.workspace.features.forms.taskform.actions

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.k2.domain.features.forms.task_form.actions.DialogActions
import com.k2.domain.features.forms.task_form.actions.TaskActionDialogView
import com.k2.domain.features.forms.task_form.actions.TaskFormActionDialogComponent
import com.k2.domain.other.utils.StringAtm
import com.k2.workspace.features.appconfig.colors.CustomThemeManager
import javax.inject.Inject

class DefaultTaskFormActionDialog @Inject constructor() : TaskActionDialogView {
    private var activity: Activity? = null
    private var actionsDialog: MaterialDialog? = null
    private var simpleDialog: MaterialDialog? = null
    private var theme = Theme.LIGHT
    private var component: TaskFormActionDialogComponent? = null
    private var stringAtm: StringAtm? = null

    override fun showNoTaskActions() {
        val builder = MaterialDialog.Builder(activity!!)
        builder.title(this.stringAtm!!.noTaskActionsText())
        builder.theme(theme)
        simpleDialog = builder.build()
        // Fires on outside touch as well as on programmatic dismiss, so every way of closing this
        // notice reports DialogDismissed.
        simpleDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override
            fun onDismiss(dialogInterface: DialogInterface) {
                component?.dispatch(DialogActions.DialogDismissed)
                dismissSimpleDialog()
            }
        })
        simpleDialog?.setCanceledOnTouchOutside(true)
        simpleDialog?.show()
    }

    fun initialize(
        parentActivity: Activity,
        component: TaskFormActionDialogComponent,
        injectedStringAtm: StringAtm
    ) {
        this.activity = parentActivity
        val themePackage = CustomThemeManager.getThemePackage(parentActivity.applicationContext)

        // Mirrors the app's custom theme so the dialogs match it; any package that is not light
        // gets Theme.DARK.
        this.theme = if (themePackage.isLightTheme) Theme.LIGHT else Theme.DARK

        this.component = component
        this.stringAtm = injectedStringAtm

        // Resets the component's state before attaching, so a reused component starts clean for
        // this activity.
        this.component?.resetAndAttach(this)
    }

    fun displayActionsDialog(taskSerialNumber: String) {
        component?.dispatch(DialogActions.DisplayActionsDialog(taskSerialNumber))
    }

    override fun showActions(actionItems: ArrayList<String>, taskSerialNumber: String) {
        val builder = MaterialDialog.Builder(activity!!)
        builder.title(this.stringAtm!!.taskActionsText())
        builder.items(actionItems)
        builder.itemsCallback(object : MaterialDialog.ListCallback {
            override fun onSelection(dialog: MaterialDialog?, view: View?, which: Int, text: CharSequence?) {
                // which indexes actionItems, so the tapped label is sent with the serial;
                // dismissing next also fires the dismiss listener, so DialogDismissed follows
                // TaskActionTapped.
                component?.dispatch(DialogActions.TaskActionTapped(taskSerialNumber, actionItems[which]))
                dismissActionsDialog()
            }
        })
        builder.theme(theme)
        actionsDialog = builder.build()
        actionsDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(dialog: DialogInterface) {
                component?.dispatch(DialogActions.DialogDismissed)
                dismissActionsDialog()
            }
        })
        actionsDialog?.setCanceledOnTouchOutside(true)
        actionsDialog?.show()
    }

    fun setDismissedListener(listener: () -> Unit) {
        component?.setOnDismissListener(listener)
    }

    fun setActionListener(listener: (actionTaskSerial: String) -> Unit) {
        component?.setOnSuccessListener(listener)
    }

    /**
     * Clearing the field lets the next showActions build a fresh dialog instead of reusing a
     * closed one.
     */
    private fun dismissActionsDialog() {
        actionsDialog?.dismiss()
        actionsDialog = null
    }

    private fun dismissSimpleDialog() {
        simpleDialog?.dismiss()
        simpleDialog = null
    }

    /**
     * Only detaches this view; attachView reattaches it without the reset that initialize
     * performs.
     */
    fun onCancelRequested() {
        component?.detach()
    }

    fun attachView() {
        component?.attach(this)
    }
}
