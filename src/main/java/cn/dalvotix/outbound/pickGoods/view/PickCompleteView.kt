/*
 * Callbacks telling a screen whether finishing picking succeeded or failed.
 */
package cn.dalvotix.outbound.pickGoods.view

interface PickCompleteView {
    fun finishSuccess()
    fun finishError()

}
