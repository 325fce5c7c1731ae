/*
 * Adapts the EventBus interface to the GreenRobot library by forwarding every call to the
 * library's process-wide default instance. All injected copies therefore share one bus, whatever
 * their own instance.
 */
package com.k2.domain.other.events

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GreenRobotEventBus @Inject constructor(): EventBus {
    override fun post(event: Any) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event)
    }

    override fun register(subscriber: Any) {
        // GreenRobot throws when a subscriber registers twice, so repeated calls here do nothing.
        if (!isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber)
        }
    }

    override fun postSticky(event: Any) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(event)
    }

    override fun isRegistered(subscriber: Any): Boolean {
        return org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)
    }

    override fun unregister(subscriber: Any) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber)
    }
}
