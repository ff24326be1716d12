/*
 * Declares view callbacks: toggle loading and button clickability, report successful revert.
 */
package cn.dalvotix.inwarehouse.returnshelf.view

interface ReturnShelfDetailView {
    fun showLoading(show: Boolean)
    fun setBtnClickAble(able: Boolean)
    fun revertSuccess()
}
