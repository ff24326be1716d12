/*
 * Presenter that loads pages of fulfilment task groups and lets the current user claim one. Each
 * request body is built from filter and sharding values the view supplies, and the result is
 * pushed back into the view. getOrderList requests a fixed page size of 20, hands the response
 * data to the view, and resets the load-more state and the sku input after both success and error.
 * receiveTask posts the task group id with the stored user id, and it reports the task back only
 * when the response status is true. Both methods show a loading indicator before posting and hide
 * it in each onNext and onError.
 */
package cn.dalvotix.outbound.noOrder.freshPick.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.base.NoOrderBaseBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskListResponse
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshPickOrderView

class FreshPickOrderPresenter<V : FreshPickOrderView> : BasePresenter<V>() {

    /**
     * A pageIndex above 1 marks a load-more request, and the callbacks use this to reset the
     * load-more footer.
     */
    fun getOrderList(pageIndex: Int) {
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["pageindex"] = pageIndex
        params["pagesize"] = 20
        params["shardingkeyfieldvalue"] = getView()?.getShardingKeyFieldValue()
        params["shardingkeyfieldtype"] = getView()?.getShardingKeyFieldType()
        params["skupickedshiptype"] = getView()?.getPickedShipType()
        params["taskgrouptype"] = getView()?.getTaskGroupType()
        // skucode is added only when the view returns non-empty sku text; otherwise the key is
        // left out of the body entirely.
        if (!TextUtils.isEmpty(getView()?.getSkuCode())) {
            params["skucode"] = getView()?.getSkuCode()
        }
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/querypagefulfiltasklist", body)
                .subscribe(object : Subscriber<TaskListResponse>() {
                    override fun onNext(t: TaskListResponse?) {
                        getView()?.showLoading(false)
                        // For later pages the footer is reset even when rows came back.
                        if (pageIndex > 1) {
                            getView()?.setLoadingNormal()
                        }
                        // No tasks for a searched sku: show a hint instead of replacing the list
                        if (t?.data?.fulfiltaskgrouphubbeans == null && !TextUtils.isEmpty(getView()?.getSkuCode())) {
                            UiUtil.showToast(R.string.fresh_pick_order)
                        } else {
                            t?.data?.let {
                                getView()?.setOrderList(it)
                            }
                        }
                        // A missing or empty list also resets loading. For example, page 1 with
                        // zero groups still stops the footer.
                        if ((t?.data?.fulfiltaskgrouphubbeans?.size ?: 0) == 0) {
                            getView()?.setLoadingNormal()
                        }
                        // The sku is cleared after every reply, so the next request is unfiltered
                        // unless a new sku is entered.
                        getView()?.clearSku()
                    }

                    // On failure the current list stays as it is, and only the loading state and
                    // the sku are reset.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                        if (pageIndex > 1) {
                            getView()?.setLoadingNormal()
                        }
                        getView()?.clearSku()
                    }

                    override fun onComplete() {
                    }
                }, TaskListResponse::class.java)
    }

    /**
     * Claims the task group by setting its executing user to the userId held in WmsPreference.
     */
    fun receiveTask(task: TaskResponse.TaskBean) {
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = getView()?.getShardingKeyFieldValue()
        params["shardingkeyfieldtype"] = getView()?.getShardingKeyFieldType()
        params["taskgroupid"] = task.id
        params["excuteuser"] = WmsPreference.instance().userId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetaskexecuteuser", body)
                .subscribe(object : Subscriber<NoOrderBaseBean>() {
                    override fun onNext(t: NoOrderBaseBean?) {
                        getView()?.showLoading(false)
                        // A null response or a false status only hides the loading indicator:
                        // receiveSuccess is not called and no message is shown.
                        if (t?.status == true) {
                            getView()?.receiveSuccess(task)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {
                    }

                }, NoOrderBaseBean::class.java)
    }
}
