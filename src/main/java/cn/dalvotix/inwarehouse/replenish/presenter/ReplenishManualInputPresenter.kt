/*
 * Sends a scanned or typed code, with the warehouse and the user, to the receive-task endpoint and
 * reports the result to the attached view. The response is taken as a raw string and parsed into
 * ReplenishReceiveTask. A failed parse and a model without a taskgroupid both count as "no task".
 * Every view call uses a safe call, so if no view is attached the update is dropped rather than
 * throwing.
 */
package cn.dalvotix.inwarehouse.replenish.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishRestfulMap
import cn.dalvotix.inwarehouse.replenish.response.ReplenishReceiveTask
import cn.dalvotix.inwarehouse.replenish.view.ReplenishManualInpputView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog

class ReplenishManualInputPresenter<T> : BasePresenter<ReplenishManualInpputView>() {
    /**
     * 处理补货手动输入扫描码的业务
     * @param : retrieveValue 扫描码  wareHouseId 仓库ID  userName 用户名
     */
    fun requestManualInputTask(retrieveValue: String, wareHouseId: String, userName: String) {
        // The view is put into its loading state before the request is built. A success calls
        // setComplete afterwards, and an error calls setError.
        getView()?.setLoading()
        val params = ArrayMap<String, Any>()
        params.put(ReplenishConstant.RETRIEVE_VALUE, retrieveValue)
        params.put(ReplenishConstant.WAREHOUSE_ID, wareHouseId)
        params.put(ReplenishConstant.USER_NAME, userName)

        val requestBodyWrapper = RequestBodyWrapper(params)

        HttpManager.post(ReplenishRestfulMap.REPLENISH_RECEIVE_TASK, requestBodyWrapper)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {
                        //取出数据
                        val dataModel = HttpResponseParser.toJsonDataModel(t, ReplenishReceiveTask::class.java)
                        // A task counts as found only when taskgroupid is present. For example, a
                        // parsed model with a null taskgroupid gets the same toast as an
                        // unparseable body.
                        if (dataModel == null || dataModel.taskgroupid == null) {
                            //空值展示
                            getView()?.showNullModelToast()
                        } else {
                            //有值处理
                            //显示数据
                            getView()?.onRequestTaskComplete(dataModel)
                            // setInput runs only in this branch, so after an empty result or an
                            // error the entered code stays in the box.
                            getView()?.setComplete()
                            //清空输入框数据
                            getView()?.setInput()
                        }
                    }
                    // Errors are only logged and turned into the view's error state. No toast is
                    // shown, unlike the empty-result branch.
                    override fun onError(throwable: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(throwable?.message)
                        getView()?.setError()
                    }
                    // Nothing is needed here, because each branch of onNext and onError finishes
                    // the view update itself.
                    override fun onComplete() {}
                })

    }
}
