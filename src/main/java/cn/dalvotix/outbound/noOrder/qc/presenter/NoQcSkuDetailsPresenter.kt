/*
 * Loads the SKU lines held in one delivery location for the quality-check flow: the location's
 * code, name and type plus the order id and sharding fields are read from the view, posted once,
 * and the resulting list is handed back to the view.
 */
package cn.dalvotix.outbound.noOrder.qc.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuList
import cn.dalvotix.outbound.noOrder.qc.view.NoQcSkuDetailsView

/**
 * 待质检配送箱详情
 */
class NoQcSkuDetailsPresenter<V : NoQcSkuDetailsView> : BasePresenter<V>() {

    /**
     * 获取数据
     */
    fun getDeliverySkuDetails() {
        val requestBody = getDetailsParam()
        if (requestBody != null) {
            getView()?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfiltaskdetailhub/queryfulfiltaskdetailhublistbydeliveryhub", requestBody).subscribe(object : Subscriber<PickSkuList>() {
                override fun onNext(t: PickSkuList?) {
                    getView()?.showLoading(false)
                    // The list is passed through even when null, so the view has to handle a
                    // missing list.
                    getView()?.setDeliverySkuDetails(t?.data)
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView()?.showLoading(false)
                }

                override fun onComplete() {
                }

            }, PickSkuList::class.java)
        }
    }

    private fun getDetailsParam(): RequestBodyWrapper<*> {
        val arrayMap = ArrayMap<String, Any?>()
        arrayMap["shardingkeyfieldvalue"] = getView()?.getShardingKeyFieldValue()
        arrayMap["shardingkeyfieldtype"] = getView()?.getShardingKeyFieldType()
        // The location code is sent under deliveryhubno here, whereas the SKU lookup in the
        // execute presenter sends it as deliveryhubcode.
        arrayMap["deliveryhubno"] = getView()?.getDeliveryCode()
        arrayMap["deliveryhubname"] = getView()?.getDeliveryName()
        arrayMap["deliveryhubtype"] = getView()?.getDeliveryType()
        arrayMap["fulfilrequireid"] = getView()?.getOrderId()
        return RequestBodyWrapper(arrayMap)
    }


}
