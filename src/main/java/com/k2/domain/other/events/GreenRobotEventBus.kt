package com.k2.domain.other.events

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GreenRobotEventBus @Inject constructor(): EventBus {
    override fun post(event: Any) {
        org.greenrobot.eventbus.EventBus.d().b(event)
    }

    override fun register(subscriber: Any) {
        if (!isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.d().d(subscriber)
        }
    }

    override fun postSticky(event: Any) {
        org.greenrobot.eventbus.EventBus.d().c(event)
    }

    override fun isRegistered(subscriber: Any): Boolean {
        return org.greenrobot.eventbus.EventBus.d().a(subscriber)
    }

    override fun unregister(subscriber: Any) {
        org.greenrobot.eventbus.EventBus.d().f(subscriber)
    }
}
