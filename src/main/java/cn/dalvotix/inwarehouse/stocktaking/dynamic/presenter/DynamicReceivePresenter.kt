/*
 * Requests stocktaking tasks for the stored warehouse and user on behalf of a receive-task view,
 * optionally filtered by a search value. It passes the returned task group to the view. The
 * loading indicator is shown before the post and hidden in both onNext and onError.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicReceiveTaskView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.wms_native.basebean.DynamicTaskGroup

class DynamicReceivePresenter<V : DynamicReceiveTaskView> : BasePresenter<V>() {
    fun getDynamicTask(value: String?) {
        val map = ArrayMap<String, Any>()
        map.put("warehouseid", WmsPreference.instance().wareHouseId)
        map.put("loginuser", WmsPreference.instance().userId)
        // A null or empty value sends only the warehouse and user keys.
        if (!TextUtils.isEmpty(value)) {
            map.put("retrievevalue", value!!)
        }

        val body = RequestBodyWrapper(map)
        view?.showLoading(true)
        HttpManager.post("/api/wms-inv-center/stocktake/receivetasks", body).subscribe(object : Subscriber<ResBaseModel<DynamicTaskGroup>>() {
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onNext(data: ResBaseModel<DynamicTaskGroup>?) {
                view?.showLoading(false)
                // A non-OK code or a missing payload only hides loading; the view gets no other
                // callback.
                if (data != null && data.code == StatusCode.ERRORCODE_OK && data.data != null) {
                    view?.getDynamicTaskSuccess(data.data!!)
                }
            }

            override fun onComplete() {
            }

        }, DynamicTaskGroup::class.java, ResBaseModel::class.java)
    }

}
