/*
 * View contract for order screens: one callback that shows or hides loading.
 */
package cn.dalvotix.libbase.base.baseorder

interface BaseOrderView {
    fun showLoading(show: Boolean)
}
