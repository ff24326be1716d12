/*
 * Adds a once-only check to the lifecycle registry. Each pid and sellerId pair gets true a single
 * time, tracked in an in-memory list that lasts as long as this registry.
 */
package cn.dalvotix.libbase.base

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class WmsLifecycleRegistry(provider: LifecycleOwner) : LifecycleRegistry(provider) {

    private val seckKillDialogShownKeys = ArrayList<String>()

    fun isShowSeckKillLimitDialog(pid: String, sellerId: String): Boolean {
        // Once the owner is destroyed the answer is always false, and the pair is not recorded.
        if (currentState == Lifecycle.State.DESTROYED) {
            return false
        }
        if (seckKillDialogShownKeys.contains(pid + sellerId)) {
            return false
        } else {
            seckKillDialogShownKeys.add(pid + sellerId)
            return true
        }
    }
}
