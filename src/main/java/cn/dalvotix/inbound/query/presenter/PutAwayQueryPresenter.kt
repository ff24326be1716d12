/*
 * Requests the put-away tasks linked to the receipt number in the view, scoped to the current user
 * and warehouse, and returns the task group to the view. The view goes through showLoading, then
 * either showSuccessForPutAway followed by hideLoading, or showError. User and warehouse come from
 * WmsPreference rather than from the view.
 */
package cn.dalvotix.inbound.query.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.inbound.query.view.IReceiptQueryView
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

class PutAwayQueryPresenter {

    private var mQueryView: IReceiptQueryView

    constructor(mQueryView: IReceiptQueryView) {
        this.mQueryView = mQueryView
    }

    /**
     * 上架任务查询
     */
    fun receiptQuery() {

        mQueryView.showLoading()
        val receiptNum = mQueryView.getReceivingNote()
        val arrayMap = ArrayMap<String, Any?>()
        arrayMap["no"] = receiptNum
        // The user and warehouse IDs are read from WmsPreference on every call, so a change in
        // preferences applies to the next request without rebuilding the presenter.
        arrayMap["username"] = WmsPreference.instance().userId
        arrayMap["warehouseid"] = WmsPreference.instance().wareHouseId//仓库

        val body = RequestBodyWrapper(arrayMap)

        val observable = HttpManager.post("/api/wms-ibd-hub/shelved/receivetask", body)
        observable.subscribe(object : Subscriber<ResBaseModel<PutAwayTaskGroupModel>>(){

            override fun onNext(t: ResBaseModel<PutAwayTaskGroupModel>?) {

                // A null response, a non-OK code or null data all fall to showError.
                if (t?.code == StatusCode.ERRORCODE_OK && t.data != null){
                    // data was checked in the condition just above; the !! only re-asserts that.
                    mQueryView.showSuccessForPutAway(t.data!!)
                    mQueryView.hideLoading()
                }else{
                    mQueryView.showError()
                }
            }

            // Network and parse failures reach the view as the same showError as a rejected
            // response, so the view cannot tell them apart.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                mQueryView.showError()
            }

            override fun onComplete() {

            }

        },PutAwayTaskGroupModel::class.java,ResBaseModel::class.java)

    }


}
