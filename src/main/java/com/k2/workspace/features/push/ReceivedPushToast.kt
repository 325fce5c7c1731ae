/*
 * Shows a short "Received Push" toast using the messaging service's stored context.
 */
package com.k2.workspace.features.push

import android.widget.Toast

class ReceivedPushToast(private val service: FireBaseInstanceIDService) : Runnable {

    override fun run() {
        Toast.makeText(service.context, "Received Push ", Toast.LENGTH_SHORT).show()
    }

}
