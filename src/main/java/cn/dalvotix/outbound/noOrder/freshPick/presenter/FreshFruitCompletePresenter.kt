/*
 * Fetches the detail of a finished task group and hands it to the view. getData copies four fields
 * of the CompleteBean into a request body and posts it. The subscriber turns the reply or a
 * failure back into view calls, and both paths clear the loading state set at the start.
 */
package cn.dalvotix.outbound.noOrder.freshPick.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.outbound.noOrder.freshPick.bean.CompleteBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshFruitCompleteView

class FreshFruitCompletePresenter<V : FreshFruitCompleteView?> : BasePresenter<V>() {

    fun getData(data: CompleteBean) {
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = data.shardingkeyfieldvalue
        params["shardingkeyfieldtype"] = data.shardingkeyfieldtype
        params["fulfilrequireid"] = data.fulfilrequireid
        params["taskgroupid"] = data.taskgroupid
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/queryfinishedtaskgroupdetail", body)
                .subscribe(object : Subscriber<TaskResponse>() {
                    override fun onNext(t: TaskResponse?) {
                        getView()?.showLoading(false)
                        // If the reply or its data is null, the loading state is cleared and
                        // setData is not called, so the view keeps what it had.
                        t?.data?.apply {
                            getView()?.setData(this)
                        }
                    }

                    override fun onComplete() {
                    }

                    // A failure only ends the loading state; no message is shown and the view gets
                    // no data.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }
                }, TaskResponse::class.java)
    }
}
