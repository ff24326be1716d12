/*
 * Presenter for a pick-by-location screen. It loads the locations (delivery hubs) of one
 * fulfilment requirement, loads the SKU lines under a chosen hub, and posts picked-quantity
 * updates. Each call builds its parameters from the attached view, shows the loading indicator,
 * posts through HttpManager and passes results back to view callbacks. The loading indicator is
 * hidden again in both onNext and onError. A quantity update rejected with a ratio error opens a
 * confirm dialog, and confirming resends the same update with isConfirm set to 1.
 */
package cn.dalvotix.outbound.noOrder.pick.presenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.base.NoOrderBaseBean
import cn.dalvotix.outbound.noOrder.pick.bean.DeliveryHubSkuBaseBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuList
import cn.dalvotix.outbound.noOrder.pick.view.LocationFragmentView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class LocationFragmentPresenter<V : LocationFragmentView> : BasePresenter<V>() {
    /**
     * 获取拣货位置列表
     */
    fun getSearchLocationList() {
        // getSearchParam returns null when the view has no order id, so no request is sent and no
        // loading indicator appears.
        getSearchParam()?.let {
            getView()?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfilrequiredetailhub/querydistinctfulfildeliveryhubinfodtolist", it)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {
                        getView()?.showLoading(false)
                        // The body is read by hand. The list is taken only when the top-level
                        // "data" is an object whose own "data" member is a JSON array.
                        val reponse: JsonElement = JsonParser().parse(t)
                        val jsonObj: JsonObject = reponse.asJsonObject
                        if (jsonObj.has("data")) {
                            val element: JsonElement = jsonObj.get("data")
                            if (element.isJsonObject) {
                                val dataObj: JsonObject = jsonObj.get("data").asJsonObject
                                if (dataObj.has("data")) {
                                    val arrayElement: JsonElement = dataObj.get("data")
                                    if (arrayElement.isJsonArray) {
                                        // The parser receives the whole outer data object as a
                                        // string, not just the inner array. A null or empty result
                                        // skips setLocationList, so the view keeps whatever list
                                        // it already shows.
                                        val list: List<PickDeliveryHubBean>? = HttpResponseParser.toJsonListModel(dataObj.toString(), PickDeliveryHubBean::class.java)
                                        if (list!=null&&list.isNotEmpty()) {
                                            getView()?.setLocationList(list)
                                        }
                                    }
                                }

                            }
                        }
                    }

                    // A failed request only hides the loading indicator. No message is shown and
                    // the location list is left as it was.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {}
                })
        }
    }

    private fun getSearchParam(): RequestBodyWrapper<*>? {
        // The order id is the only field checked. The sharding and receipts values are sent even
        // when they are null.
        if (TextUtils.isEmpty(getView()?.orderId)) return null
        val arrayMap: ArrayMap<String, Any?> = ArrayMap()
        arrayMap["shardingkeyfieldvalue"] = getView()?.shardingKeyFieldValue
        arrayMap["shardingkeyfieldtype"] = getView()?.shardingKeyFieldType
        arrayMap["receiptstype"] = getView()?.receiptsType
        arrayMap["fulfilrequireid"] = getView()?.orderId
        return RequestBodyWrapper(arrayMap)
    }

    /**
     * 获取拣货位置下的SKU详情
     */
    fun getLocationSkuDetails() {
        // Nothing is requested until the view has a delivery name (see getSkuDetailsParam).
        getSkuDetailsParam()?.let {
            getView()?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfiltaskdetailhub/queryfulfiltaskdetailhublistbydeliveryhub", it)
                .subscribe(object : Subscriber<ResBaseModel<PickSkuList>>() {
                    // Unlike the location list, setLocationSkuDetails is always called here. It
                    // receives null when the response or its data is missing, so the view must
                    // accept a null list.
                    override fun onNext(t: ResBaseModel<PickSkuList>?) {
                        getView()?.showLoading(false)
                        var list: ArrayList<PickSkuBean>? = null
                        t?.run {
                            data?.let {
                                list = it.data
                            }
                        }
                        getView()?.setLocationSkuDetails(list)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {}
                }, PickSkuList::class.java, ResBaseModel::class.java)
        }
    }

    private fun getSkuDetailsParam(): RequestBodyWrapper<*>? {
        // Only the delivery name guards the request. The delivery code and type are sent even if
        // they are empty.
        if (TextUtils.isEmpty(getView()?.deliveryName)) return null
        val arrayMap: ArrayMap<String, Any?> = ArrayMap()
        arrayMap["shardingkeyfieldvalue"] = getView()?.shardingKeyFieldValue
        arrayMap["shardingkeyfieldtype"] = getView()?.shardingKeyFieldType
        arrayMap["deliveryhubno"] = getView()?.deliveryCode
        arrayMap["deliveryhubname"] = getView()?.deliveryName
        arrayMap["deliveryhubtype"] = getView()?.deliveryType
        arrayMap["fulfilrequireid"] = getView()?.orderId
        return RequestBodyWrapper(arrayMap)
    }

    /**
     * 更新拣货数量
     */
    fun updateQty(qty: String, position: Int, bean: DeliveryHubSkuBaseBean, isConfirm: Int) {
        // getUpdateParam never returns null, so every call posts an update.
        getUpdateParam(qty, bean, isConfirm)?.let {
            getView()?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetasksskuinfoamount", it)
                .subscribe(object : Subscriber<NoOrderBaseBean>() {
                    override fun onNext(t: NoOrderBaseBean?) {
                        getView()?.showLoading(false)
                        // A null response only hides the loading indicator. The row gets neither a
                        // success nor an error callback.
                        t?.run {
                            // A status of false or null both take the failure branch.
                            if (status == true){
                                UiUtil.showToast(R.string.wms_update_qty_success)
                                // The submitted qty string and the row position are handed back so
                                // the view can apply the new value to that row.
                                getView()?.updateSuccess(qty,position)
                            }else{
                                // For this error code the row is not reverted yet. The result
                                // waits on the user's choice in the confirm dialog.
                                if (errorcode=="SORTING_SKU_DIFFERENCE_RATIO_EXCEPTION"){
                                    showConfirmDialog(errormsg,qty,bean,position)
                                }else{
                                    // Other failures revert the row, then show the server message
                                    // or, when that is empty, the generic error text.
                                    getView()?.updateError(position)
                                    if (TextUtils.isEmpty(errormsg)){
                                        UiUtil.showToast(R.string.wms_update_qty_error)
                                    }else{
                                        UiUtil.showToast(errormsg)
                                    }
                                }
                            }
                        }
                    }

                    // Transport errors show the generic error toast but do not call updateError,
                    // so the row is not reverted.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                        UiUtil.showToast(R.string.wms_update_qty_error)
                    }

                    override fun onComplete() {}
                },NoOrderBaseBean::class.java)
        }
    }

    /**
     * qty is sent as the raw string. The task group id and task id come from the bean of the
     * edited row.
     */
    private fun getUpdateParam(qty: String, bean: DeliveryHubSkuBaseBean, isConfirm: Int): RequestBodyWrapper<*>? {
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = getView()?.shardingKeyFieldValue
        params["shardingkeyfieldtype"] = getView()?.shardingKeyFieldType
        params["receiptstype"] = getView()?.receiptsType
        params["taskgroupid"] = bean.getTaskGroupId()
        params["taskid"] = bean.getDetailId()
        params["skuqtypicked"] = qty
        params["isconfirm"] = isConfirm
        return RequestBodyWrapper(params)
    }
    /**
     * The server's error message is shown in a TYPE_CHECK dialog.
     */
    private fun showConfirmDialog(errMsg: String,qty: String, bean: DeliveryHubSkuBaseBean, position: Int){
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errMsg)
        dialog.arguments = bundle
        // When the view or its activity is gone, no dialog appears, and the row gets neither
        // updateError nor a retry.
        getView()?.fragmentActivity?.apply {
            dialog.display(supportFragmentManager).setCancelClick(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // Cancelling treats the rejected update as failed for that row.
                    getView()?.updateError(position)
                }
            }).setConfirmClick(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // This resends the same qty, bean and position with isConfirm 1. Its response
                    // goes through the same handler, so another ratio error would open the dialog
                    // again.
                    updateQty(qty,position,bean,1)
                }
            })
        }
    }
}
