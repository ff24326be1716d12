/*
 * Fetches a replenishment task for a warehouse and user without a scan, posting to the same
 * endpoint as the manual flow. The reply is typed as ResBaseModel<ReplenishReceiveTask>, and both
 * classes are passed to subscribe so the wrapper and its data can be built. Loading is shown
 * before the post and closed in both onNext and onError.
 */
package cn.dalvotix.inwarehouse.replenish.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishRestfulMap
import cn.dalvotix.inwarehouse.replenish.response.ReplenishReceiveTask
import cn.dalvotix.inwarehouse.replenish.view.ReplenishReceiverTaskView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog

class ReplenishReceiverTaskPresenter<T> : BasePresenter<ReplenishReceiverTaskView>() {
    /**
     * 处理补货自动获取任务的业务
     */
    fun requestAutoReceiveTask(warehouseId: String, userName: String) {
        val params = ArrayMap<String, Any>()
        params.put(ReplenishConstant.WAREHOUSE_ID, warehouseId)
        params.put(ReplenishConstant.USER_NAME, userName)
        // Loading starts after the parameters are built but before the post, so every path that
        // reaches onNext or onError closes it.
        getView()?.showLoading()
        /**
         * 请求参数是字符串 warehouseid loginuser
         */
        val requestBodyWrapper = RequestBodyWrapper(params)
        HttpManager.post(ReplenishRestfulMap.REPLENISH_RECEIVE_TASK, requestBodyWrapper)
                .subscribe(object : Subscriber<ResBaseModel<ReplenishReceiveTask>>() {
                    override fun onNext(t: ResBaseModel<ReplenishReceiveTask>?) {
                        // All four checks must pass. For example, a reply with the OK code whose
                        // data has a null replotno still shows the empty toast. This presenter
                        // tests replotno, while the manual presenter tests taskgroupid.
                        if (t != null && t.code == StatusCode.ERRORCODE_OK && t.data != null && t.data.replotno != null) {
                            //显示数据
                            getView()?.onRequestTaskComplete(t.data)
                        } else {
                            //空值展示
                            getView()?.showNullModelToast()
                        }
                        // This call sits outside the if/else, so the loading indicator closes
                        // whether or not a task was found.
                        getView()?.closeLoading()
                    }

                    // A failed request only logs and closes loading. Unlike an empty result, it
                    // gives the user no toast.
                    override fun onError(throwable: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(throwable?.message)
                        getView()?.closeLoading()
                    }

                    override fun onComplete() {}
                }, ReplenishReceiveTask::class.java, ResBaseModel::class.java)
    }
}
