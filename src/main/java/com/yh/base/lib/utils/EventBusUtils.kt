/*
 * Wraps the default EventBus, checking registration first so repeated register or unregister calls
 * on one subscriber do nothing instead of reaching the bus.
 */
package com.yh.base.lib.utils

import org.greenrobot.eventbus.EventBus

object EventBusUtils {
    fun register(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) return
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any) {
        if (EventBus.getDefault().isRegistered(subscriber)) EventBus.getDefault().unregister(subscriber)
    }

    fun post(event: Any) {
        EventBus.getDefault().post(event)
    }
}
