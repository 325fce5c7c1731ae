/*
 * Wires a sign-in form into a MaterialDialog whose custom view is already inflated with the
 * credential layout. Construction finds the host label and the username and password fields, then
 * binds the dialog's positive and negative action buttons. The positive button passes both texts
 * to signInListener only when neither is empty; otherwise it sets or clears an error on each
 * field's layout. The negative button only calls cancelClickedListener.
 */
package com.k2.workspace.features.forms.webview

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.k2.workspace.R
import com.k2.workspace.features.appconfig.colors.CustomThemeManager

class AuthenticateCustomView(private val dialog: MaterialDialog, private val authHost: String,
                             private val savedUsername: String, private var signInListener: (username: String, password: String) -> Unit,
                             private var cancelClickedListener: () -> Unit, context: Context?) : View(context) {
    private var hostText: TextView? = null
    private var usernameLayout: TextInputLayout? = null
    private var usernameEditText: TextInputEditText? = null
    private var passwordLayout: TextInputLayout? = null
    private var passwordEditText: TextInputEditText? = null
    private var contentView: View? = null
    private var positiveButton: View? = null
    private var negativeButton: View? = null

    init {
        // contentView must be set before initViews runs, because every lookup there dereferences
        // it with !!.
        contentView = dialog.customView
        initViews()
    }


    fun initViews() {
        this.hostText = contentView!!.findViewById(R.id.custom_credential_host)
        this.hostText?.text = authHost
        hostText?.setTextColor(ContextCompat.getColor(context, CustomThemeManager.getThemePackage(context).baseTheme.primaryTextColor))
        this.usernameEditText = contentView!!.findViewById(R.id.custom_credential_username_et)
        this.usernameLayout = contentView!!.findViewById(R.id.custom_credential_username_et_layout)

        // If previous credential was stored, then use that username.
        if (savedUsername.isNotEmpty()) {
            this.usernameEditText?.setText(savedUsername)
            // Disabling the prefilled field keeps the stored username fixed, so the user can only
            // enter a password.
            this.usernameEditText?.isEnabled = false
        }

        this.passwordEditText = contentView!!.findViewById(R.id.custom_credential_password_et)
        this.passwordLayout = contentView!!.findViewById(R.id.custom_credential_password_et_layout)

        this.positiveButton = dialog.getActionButton(DialogAction.POSITIVE)
        this.positiveButton?.setOnClickListener {
            // For example, username "a" with an empty password skips signInListener and only marks
            // the password layout with an error.
            if (usernameEditText!!.text!!.isNotEmpty() && passwordEditText!!.text!!.isNotEmpty()) {
                signInListener(usernameEditText!!.text.toString(), passwordEditText!!.text.toString())
            } else {
                // Each field is checked on its own, so a later tap clears an old error once that
                // field is filled while the other is still empty.
                if (usernameEditText!!.text!!.isEmpty()) {
                        // Show error.
                        usernameLayout!!.error = context.resources.getString(R.string.error_validation_empty_username)
                } else {
                    // Clear username error.
                    usernameLayout!!.error = null
                }
                if (passwordEditText!!.text!!.isEmpty()) {
                    // Show error.
                    passwordLayout!!.error = context.resources.getString(R.string.error_validation_empty_password)
                } else {
                    // Clear password error.
                    passwordLayout!!.error = null
                }
            }
        }

        this.negativeButton = dialog.getActionButton(DialogAction.NEGATIVE)
        // Cancel does nothing else here but call the listener.
        this.negativeButton?.setOnClickListener {
            cancelClickedListener()
        }
    }
}
