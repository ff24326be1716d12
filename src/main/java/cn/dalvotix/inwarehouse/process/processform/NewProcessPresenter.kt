/*
 * Presenter for creating a production order; startNewProcess only tells an attached view to show
 * its loading state.
 */
package cn.dalvotix.inwarehouse.process.processform

import cn.dalvotix.libbase.base.BasePresenter

/**
 * 创建生产单的presenter
 * 负责界面逻辑实现
 *
 */
class NewProcessPresenter<T> : BasePresenter<INewProcessView>() {

    fun startNewProcess() {
        this.getView()?.showLoading(true)
    }
}
