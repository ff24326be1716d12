/*
 * Declares callbacks to toggle loading, receive a string list, and finish.
 */
package cn.dalvotix.inbound.noOrderReceipt.view

interface SelectPoView {
    fun showLoading(show: Boolean)

    fun setPoList(pos: MutableList<String>)

    fun finishActivity()
}
