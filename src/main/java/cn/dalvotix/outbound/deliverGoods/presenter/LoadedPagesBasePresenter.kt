/*
 * Open base presenter for loaded-page lists; every hook does nothing by default, and subclasses
 * override the ones they need.
 */
package cn.dalvotix.outbound.deliverGoods.presenter

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.outbound.deliverGoods.bean.LoadedPagesListBean
import cn.dalvotix.outbound.deliverGoods.view.LoadedPagesView

open class LoadedPagesBasePresenter<T> : BasePresenter<LoadedPagesView>() {

    open fun loadData(page: Int) {
    }

    /**
     * 安装周转箱
     */
    open fun installCartonDialog(item: LoadedPagesListBean) {

    }

    /**
     * 取消安装周转箱
     */
    open fun unInstallCartonDialog(item: LoadedPagesListBean?) {

    }


    /**
     * 获取表格总页数 1
     */
    open fun getTotalPage(): Int? {
        // A subclass that does not override this reports a single page.
        return 1
    }
}
