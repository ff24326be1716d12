/*
 * Holds one integer result; equality compares that value and the hash is the value itself, so
 * result 3 hashes to 3.
 */
package cn.dalvotix.inwarehouse.process.model

import cn.dalvotix.libbase.base.KeepAttr

data class ProcessResult(var result: Int) : KeepAttr {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProcessResult) return false
        if (result != other.result) return false

        return true
    }

    override fun hashCode(): Int {
        return result
    }
}
