/*
 * Drives the screen that creates a receive order. Two lookups fill the receive-type and
 * activity-type choices, and createReceiveOrder posts the chosen values and passes the created
 * order to the view. Activity types are requested per parent id, so the view is expected to call
 * getActivityTypeList after a receive type is picked. Only order creation shows and hides a
 * loader. The lookups update the view only when they return a non-empty list and stay silent
 * otherwise.
 */
package cn.dalvotix.store.reportreceive.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.common.store.bean.ActivityTypeList
import cn.dalvotix.common.store.bean.ReceiveTypeList
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.reportreceive.bean.ReceiveOrderDetail
import cn.dalvotix.store.reportreceive.view.StoreCreateReceiveView

class StoreCreateReceivePresenter<V : StoreCreateReceiveView> : BasePresenter<V>() {
    /**
     * The department code is read from the view at call time. activitytype is sent only when it is
     * zero or more, so passing -1 leaves it out. workshopcode is left out when the text is null or
     * empty.
     */
    fun createReceiveOrder(workShopCode: String, receiveType: Int, activitytype: Int) {
        view?.showLoading(true)
        val map = ArrayMap<String, Any?>()
        map["departmentcode"] = view?.getDepartmentCode()
        map["receivetype"] = receiveType
        if (activitytype > -1) {
            map["activitytype"] = activitytype
        }
        if (!TextUtils.isEmpty(workShopCode)) {
            map["workshopcode"] = workShopCode
        }
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-inv-center/adjustmentpda/createreceive", requestBodyWrapper)
                .subscribe(object : Subscriber<ResBaseModel<ReceiveOrderDetail>>() {
                    override fun onNext(t: ResBaseModel<ReceiveOrderDetail>?) {
                        view?.showLoading(false)
                        // When the reply has no data, the loader is hidden but the view gets no
                        // order and no message; an error likewise only hides the loader.
                        if (t != null && t.data != null) {
                            view?.loadToReceiveOrderDetail(t.data)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }
                }, ReceiveOrderDetail::class.java, ResBaseModel::class.java)
    }

    fun getReceiveTypeList() {
        HttpManager.post("/api/wms-inv-center/adjustmentdetailpda/getdetailreceivetypes")
                .subscribe(object : Subscriber<ResBaseModel<ReceiveTypeList>>() {
                    override fun onNext(t: ResBaseModel<ReceiveTypeList>?) {
                        if (t != null && t.data?.list?.isNotEmpty() == true) {
                            view?.setReceiveTypeList(t.data?.list)
                        }
                    }

                    // Lookup failures are ignored, so the view keeps whatever choices it already
                    // had.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                    override fun onComplete() {
                    }
                }, ReceiveTypeList::class.java, ResBaseModel::class.java)
    }

    fun getActivityTypeList(parentid: Long) {
        val map = ArrayMap<String, Any?>()
        map["parentid"] = parentid
        val requestBodyWrapper = RequestBodyWrapper(map)
        HttpManager.post("/api/wms-inv-center/adjustmentdetailpda/getdetailactivitytypes", requestBodyWrapper)
                .subscribe(object : Subscriber<ResBaseModel<ActivityTypeList>>() {
                    override fun onNext(t: ResBaseModel<ActivityTypeList>?) {
                        if (t != null && t.data?.list?.isNotEmpty() == true) {
                            // The non-null assertion relies on the check above, which passes only
                            // when data and its list are both present.
                            view?.setActivityTypeList(t.data!!.list)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                    override fun onComplete() {
                    }
                }, ActivityTypeList::class.java, ResBaseModel::class.java)
    }


}
