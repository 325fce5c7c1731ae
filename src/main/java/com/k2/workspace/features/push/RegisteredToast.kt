/*
 * Shows a short "Registered for push" toast using the registration service's injected context.
 */
package com.k2.workspace.features.push

import android.widget.Toast

class RegisteredToast(val service: DefaultPushRegistrationService) : Runnable {

    override fun run() {
        Toast.makeText(service.context, "Registered for push", Toast.LENGTH_SHORT).show()
    }

}
