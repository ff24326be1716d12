/*
 * Wraps the default EventBus singleton so callers can register subscribers, post plain or sticky
 * events, and read or clear sticky events. Every call goes to the same default bus, so
 * registrations and sticky events are shared across the process.
 */
package cn.dalvotix.libbase.bus

import org.greenrobot.eventbus.EventBus

object BusUtil {
    fun register(any: Any) = EventBus.getDefault().register(any)

    fun isregister(any: Any) = EventBus.getDefault().isRegistered(any)

    fun unregister(any: Any) = EventBus.getDefault().unregister(any)

    fun <T> getStickyEvent(clazz: Class<T>) = EventBus.getDefault().getStickyEvent(clazz)

    fun <T> removeStickyEvent(clazz: Class<T>) = EventBus.getDefault().removeStickyEvent(clazz)

    fun postSticky(any: Any?) = EventBus.getDefault().postSticky(any)

    fun post(any: Any) = EventBus.getDefault().post(any)

    fun removeAllStickyEvents() = EventBus.getDefault().removeAllStickyEvents()


    fun cancelEventDelivery(any: Any) = EventBus.getDefault().cancelEventDelivery(any)


}
