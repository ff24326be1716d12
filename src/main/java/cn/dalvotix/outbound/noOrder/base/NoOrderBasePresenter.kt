/*
 * Base presenter; each subclass implements search to load one numbered page.
 */
package cn.dalvotix.outbound.noOrder.base

import cn.dalvotix.libbase.base.BasePresenter

abstract class NoOrderBasePresenter<V : NoOrderBaseView> : BasePresenter<V>() {

    abstract fun search(index: Int)
}
