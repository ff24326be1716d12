/*
 * Checks connectivity with the application instance and tells the view either to show loading or
 * to show a network error; no request is sent from here.
 */
package cn.dalvotix.store.fastmove.presenter

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.store.fastmove.ui.StoreFastMoveAddProductView

class StoreFastMoveAddProductPresenter<V : StoreFastMoveAddProductView> : BasePresenter<V>() {
    fun scanProduct() {
        val isNetWorkActive = NetWorkUtil.isNetWorkActive(
            YHWMSApplication.getInstance()
        )

        if (isNetWorkActive) {
            getView()?.loading()
        } else {
            getView()?.showNetWorkError()
        }

    }

}
