/*
 * Posts a new-tasks notification that opens the launch activity when tapped. showNotification
 * builds the pending intent and the message text. Below Android O it uses the legacy builder, and
 * from O on it uses the channel-based one. Both paths post with id 0, so each new notification
 * replaces the one before it.
 */
package com.k2.workspace.features.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import android.provider.Settings
import com.k2.workspace.R
import com.k2.workspace.features.launch.LaunchActivity

object K2NotificationHandler {

    fun showNotification(
        context: Context,
        itemCount: Int,
    ) {
        val resultIntent = LaunchActivity.createIntent(context)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and updates it.
        // FLAG_IMMUTABLE is added only from M, the first version that has it.
        val resultPendingIntent = PendingIntent.getActivity(
            context, 0,
            resultIntent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        val titleString = context.getString(R.string.app_name)
        // Counts of 0 or 1 get the singular text. A count of 3 gets the plural resource formatted
        // with 3.
        val msg = if (itemCount < 2) {
            context.getString(R.string.notification_single_new_task)
        } else {
            String.format(context.getString(R.string.notification_multiple_new_task, itemCount))
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            notifyLegacy(context, titleString, resultPendingIntent, notificationManager, msg)
        } else {
            notifyWithChannel(context, titleString, resultPendingIntent, notificationManager, msg)
        }

    }

    /**
     * Used below Android O, where notifications have no channel, so sound and auto-cancel are set
     * on the notification itself.
     */
    fun notifyLegacy(
        context: Context,
        titleString: String,
        resultPendingIntent: PendingIntent,
        notificationManager: NotificationManager,
        msg: String,
    ) {
        val builder = Notification.Builder(context)
            .setContentTitle(titleString)
            .setContentText(msg)
            .setContentIntent(resultPendingIntent)
            .setSmallIcon(R.drawable.ic_nav_k2logo)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setAutoCancel(true)
        notificationManager.notify(0, builder.build())
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun notifyWithChannel(
        context: Context,
        titleString: String,
        resultPendingIntent: PendingIntent,
        notificationManager: NotificationManager,
        msg: String,
    ) {
        // The id is fixed, so every call shares one channel, and recreating the channel on each
        // call does not add another.
        val CHANNEL_ID = "my_channel_01"

        val name: CharSequence = titleString
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(CHANNEL_ID, name, importance)

        // Create a notification
        val notification: Notification.Builder = Notification.Builder(context, null as String?)
            .setContentTitle(titleString)
            .setContentText(msg)
            .setContentIntent(resultPendingIntent)
            .setSmallIcon(R.drawable.ic_nav_k2logo)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setChannelId(CHANNEL_ID)
            .setAutoCancel(true)
        // The channel is created before notify because, from O on, a notification whose channel
        // does not exist is not shown.
        notificationManager.createNotificationChannel(mChannel)
        // Issue the notification.
        notificationManager.notify(0, notification.build())
    }
}
