/*
 * Screen contract giving a context plus loading, content and network-error display states.
 */
package cn.dalvotix.store.fastmove.ui

import android.content.Context

interface StoreFastMoveAddProductView {

    fun getContext(): Context

    fun loading()

    fun hideLoading()

    fun showContent()

    fun showNetWorkError()

}
