/*
 * Two callbacks a confirm dialog receives: success, and a loading toggle.
 */
package cn.dalvotix.common.store.view

interface DialogConfirmView {
    fun confirmSuccess()

    fun confirmLoading(loading: Boolean)

}
