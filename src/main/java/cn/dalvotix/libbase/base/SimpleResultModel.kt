/*
 * Wraps an Int result that isOK treats as success only when it equals RESULT_TRUE.
 */
package cn.dalvotix.libbase.base

class SimpleResultModel : KeepAttr {

    companion object {
        var RESULT_FALSE = 0
        var RESULT_TRUE = 1
    }

    var result: Int? = null

    /**
     * For example, a result of 1 gives true, while 0 or null gives false.
     */
    fun isOK(): Boolean {
        return result != null && result == RESULT_TRUE
    }
}
