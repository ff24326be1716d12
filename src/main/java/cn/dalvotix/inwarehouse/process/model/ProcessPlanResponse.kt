/*
 * Wraps a nullable list of process plan entries; two responses are equal when their lists are
 * equal, and a null list hashes to 0.
 */
package cn.dalvotix.inwarehouse.process.model

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class ProcessPlanResponse(var list: ArrayList<ProcessPlanModel>?) : KeepAttr {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessPlanResponse) return false

        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        return list?.hashCode() ?: 0
    }
}
