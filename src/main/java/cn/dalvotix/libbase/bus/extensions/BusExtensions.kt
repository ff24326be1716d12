/*
 * Top-level functions that forward to the default EventBus instance, the same one BusUtil uses, so
 * either entry point shares subscribers and sticky events.
 */
package cn.dalvotix.libbase.bus.extensions

import org.greenrobot.eventbus.EventBus

fun postEvent(any: Any) {
    EventBus.getDefault().post(any)
}

fun registerEvent(any: Any) {
    EventBus.getDefault().register(any)
}

fun unRegisterEvent(any: Any) {
    EventBus.getDefault().unregister(any)
}

fun isRegister(any: Any): Boolean {
    return EventBus.getDefault().isRegistered(any)
}

fun postSticky(any: Any?) {
    EventBus.getDefault().postSticky(any)
}

/**
 * Returns null when no sticky event of that class is stored.
 */
fun <T> getSticky(clazz: Class<T>): T? = EventBus.getDefault().getStickyEvent(clazz)

fun <T> removeSticky(clazz: Class<T>) = EventBus.getDefault().removeStickyEvent(clazz)
