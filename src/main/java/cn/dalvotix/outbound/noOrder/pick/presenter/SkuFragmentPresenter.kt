/*
 * Drives a pick screen: it loads the distinct SKUs of an order, loads the location details of one
 * SKU, and posts edited picked quantities. Each request is built from values the attached view
 * supplies, turns loading on before posting and off again in onNext or onError. Results go back
 * through setSkuList, setLocationSkuDetails, updateSuccess or updateError. A difference-ratio
 * error on update opens a confirm dialog that either resends the same quantity with isConfirm 1 or
 * rolls the row back.
 */
package cn.dalvotix.outbound.noOrder.pick.presenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import cn.dalvotix.outbound.noOrder.pick.bean.DeliveryHubList
import cn.dalvotix.outbound.noOrder.pick.bean.DeliveryHubSkuBaseBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuBean
import cn.dalvotix.outbound.noOrder.pick.view.SkuFragmentView
import com.google.gson.JsonParser

class SkuFragmentPresenter<V: SkuFragmentView>: BasePresenter<V>() {
    /**
     * 获取商品列表
     */
    fun getSearchSkuList() {
        val body = getSearchParam()
        if (body != null) {
            view?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfilrequiredetailhub/querydistinctfulfilskuinfohublist", body).subscribe(object :
                Subscriber<String>(){
                override fun onNext(t: String?) {
                    view?.showLoading(false)

                    // The reply is read as raw JSON and must have the shape {"data": {"data":
                    // [...]}}; if either level is missing or of another type, nothing reaches the
                    // view.
                    val jsonObj = JsonParser().parse(t).asJsonObject
                    if (jsonObj.has("data") && jsonObj.get("data").isJsonObject) {
                        val data = jsonObj.get("data").asJsonObject
                        if (data.has("data") && data.get("data").isJsonArray) {
                            // The whole inner object, not just its array, is handed to the parser.
                            val list = HttpResponseParser.toJsonListModel(data.toString(), PickSkuBean::class.java)
                            // A null or empty result skips setSkuList, so the view keeps whatever
                            // list it showed before.
                            if (list != null && list.size > 0) {
                                view?.setSkuList(list)
                            }
                        }
                    }
                }

                override fun onComplete() {
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    // Failure only clears loading; no message is shown and the list is unchanged.
                    view?.showLoading(false)
                }

            })
        }
    }

    private fun getSearchParam(): RequestBodyWrapper<*> ?{
        val params = androidx.collection.ArrayMap<String, Any?>()
        // Each value is null when view is null, and the null is stored in the map as is.
        params["shardingkeyfieldvalue"] = view?.getShardingKeyFieldValue()
        params["shardingkeyfieldtype"] = view?.getShardingKeyFieldType()
        params["receiptstype"] = view?.getReceiptsType()
        params["fulfilrequireid"] = view?.getOrderId()
        return RequestBodyWrapper(params)
    }

    /**
     * 货位明细列表
     */
    fun getLocationSkuDetails() {
        val body = getSkuDetailsParam()
        if (body != null) {
            view?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfiltaskdetailhub/queryfulfiltaskdetailhublistbyskuinfo", body).subscribe(object :
                Subscriber<ResBaseModel<DeliveryHubList>>(){
                override fun onNext(t: ResBaseModel<DeliveryHubList>?) {
                    view?.showLoading(false)
                    if (t != null) {
                        // Both the wrapper data and its inner data must be non-null before the
                        // details reach the view.
                        if (t.data!= null && t.data!!.data != null) {
                            view?.setLocationSkuDetails(t.data!!.data!!)
                        }
                    }
                }

                override fun onComplete() {
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                }

            }, DeliveryHubList::class.java, ResBaseModel::class.java)
        }
    }

    private fun getSkuDetailsParam(): RequestBodyWrapper<*> ?{
        val params = androidx.collection.ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = view?.getShardingKeyFieldValue()
        params["shardingkeyfieldtype"] = view?.getShardingKeyFieldType()
        params["receiptstype"] = view?.getReceiptsType()
        params["fulfilrequireid"] = view?.getOrderId()
        // Same four keys as the SKU search, plus the SKU code and name that narrow the query to
        // one SKU.
        params["skucode"] = view?.getSkuCode()
        params["skuname"] = view?.getSkuName()
        return RequestBodyWrapper(params)
    }

    /**
     * 更新拣货数
     */
    fun updatePickCount(qty: String, bean: DeliveryHubSkuBaseBean, position: Int, isConfirm: Int) {
        // qty is sent as the string the caller passed; position is never sent and is only handed
        // back to the view to find the edited row.
        val body = getUpdateParam(qty, bean, isConfirm)
        if (body != null) {
            view?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetasksskuinfoamount", body).subscribe(object :
                Subscriber<NoOrderBaseBean>(){
                override fun onNext(t: NoOrderBaseBean?) {
                    view?.showLoading(false)
                    if (t != null) {
                        // Three outcomes: success toasts and commits the row; the ratio error code
                        // defers to the dialog without calling updateError yet; any other failure
                        // rolls the row back and toasts errormsg, or a fixed text when it is
                        // empty. A null reply only clears loading.
                        if (t.status == true) {
                            UiUtil.showToast(R.string.wms_update_qty_success)
                            view?.updateSuccess(qty, position)
                        } else if (t.errorcode == "SORTING_SKU_DIFFERENCE_RATIO_EXCEPTION") {
                            showConfirmDialog(t.errormsg, qty, bean, position)
                        } else {
                            view?.updateError(position)
                            if (TextUtils.isEmpty(t.errormsg)) {
                                UiUtil.showToast(R.string.wms_update_qty_error)
                            } else {
                                UiUtil.showToast(t.errormsg)
                            }
                        }
                    }

                }

                override fun onComplete() {
                }

                // Unlike the failure branch in onNext, updateError is not called here, so the row
                // is not rolled back.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                    UiUtil.showToast(R.string.wms_update_qty_error)
                }

            }, NoOrderBaseBean::class.java)
        }
    }

    private fun getUpdateParam(qty: String, bean: DeliveryHubSkuBaseBean, isConfirm: Int): RequestBodyWrapper<*> ?{
        val params = androidx.collection.ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = view?.getShardingKeyFieldValue()
        params["shardingkeyfieldtype"] = view?.getShardingKeyFieldType()
        params["receiptstype"] = view?.getReceiptsType()
        // Task ids come from the row bean, not the view; the bean's detail id is sent as taskid.
        params["taskgroupid"] = bean.getTaskGroupId()
        params["taskid"] = bean.getDetailId()
        params["skuqtypicked"] = qty
        params["isconfirm"] = isConfirm
        return RequestBodyWrapper(params)
    }

    private fun showConfirmDialog(errMsg: String, qty: String, bean: DeliveryHubSkuBaseBean, position: Int) {
        // With no activity the dialog is not shown and neither updateSuccess nor updateError is
        // called.
        view?.getFragmentActivity()?.let { activity ->
            WmsDialog().apply {
                val bundle = Bundle().apply {
                    // TYPE_CHECK with the server's errormsg as the text; cancel rolls the row back
                    // through updateError.
                    putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
                    putString(WmsDialog.MESSAGE, errMsg)
                }
                arguments = bundle
            }.display(activity.supportFragmentManager)
                 .setCancelClick( View.OnClickListener { view?.updateError(position) } )
                .setConfirmClick( View.OnClickListener {

                    // Resends with isConfirm 1; the reply goes through the same onNext, so another
                    // ratio error would open a fresh dialog.
                    updatePickCount(qty, bean, position, 1)
                } )
        }
    }
}
