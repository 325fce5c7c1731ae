/*
 * Turns system broadcasts into NetworkUpdatedEvent posts on the default EventBus, carrying the
 * connectivity state checked when the broadcast arrives.
 */
package com.k2.workspace.features.utilities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.k2.domain.other.events.NetworkUpdatedEvent
import org.greenrobot.eventbus.EventBus

public class NetworkChangeReceiver : BroadcastReceiver() {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    override fun onReceive(context: Context, intent: Intent) {
        // A broadcast without extras is ignored, so no event is posted for it.
        if(intent.extras != null) {
            val isConnected = AndroidNetworkInfo.isNetworkConnected(context)
            EventBus.getDefault().post(NetworkUpdatedEvent(isConnected))
        }
    }
}
