/*
 * Drives a quality-check screen through four server calls: loading the order detail, loading its
 * delivery list, looking up an SKU at the current delivery location, and submitting a checked
 * quantity. Every request body is built fresh from the view's getters, so each call sends whatever
 * the view holds at that moment, and all four carry the same sharding value, sharding type and
 * receipt type. Results go back only through view callbacks, and every view access is null-safe,
 * so a detached view simply receives nothing. The submit path can pass once through a confirmation
 * dialog that rebuilds and resends the request with the confirm flag set to 1.
 */
package cn.dalvotix.outbound.noOrder.qc.presenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.base.NoOrderBaseBean
import cn.dalvotix.outbound.noOrder.pick.bean.DeliveryHubList
import cn.dalvotix.outbound.noOrder.pick.bean.OrderInfoData
import cn.dalvotix.outbound.noOrder.pick.bean.PickDeliveryHubBean
import cn.dalvotix.outbound.noOrder.pick.bean.PickSkuData
import cn.dalvotix.outbound.noOrder.qc.view.NoQcExecuteView

/**
 * 待质检单详情
 */
class NoQcExecutePresenter<V : NoQcExecuteView> : BasePresenter<V>() {

    /**
     * 获取数据
     */
    fun getDetail() {
        val requestBody = getDetailsParam()
        if (requestBody != null) {
            // The loading indicator is turned on before posting and turned off in both onNext and
            // onError.
            getView()?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfilrequirehub/queryfulfilrequirehubdto", requestBody).subscribe(object : Subscriber<ResBaseModel<OrderInfoData>>() {
                override fun onNext(t: ResBaseModel<OrderInfoData>?) {
                    getView()?.showLoading(false)
                    // The payload sits two levels deep (response data, then its data); if either
                    // level is null the indicator is still hidden but no detail reaches the view.
                    t?.data?.data?.let {
                        getView()?.setOrderDetail(it)
                    }
                }

                // Errors only hide the indicator; nothing else is reported from here.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView()?.showLoading(false)
                }

                override fun onComplete() {
                }

            }, OrderInfoData::class.java, ResBaseModel::class.java)
        }
    }

    /**
     * Builds the four keys shared by the detail and delivery-list queries; values are read from
     * the view at call time and become null if the view is detached.
     */
    private fun getDetailsParam(): RequestBodyWrapper<*> {
        val arrayMap = ArrayMap<String, Any?>()
        arrayMap["shardingkeyfieldvalue"] = getView()?.getShardingKeyFieldValue()
        arrayMap["shardingkeyfieldtype"] = getView()?.getShardingKeyFieldType()
        arrayMap["receiptstype"] = getView()?.getReceiptsType()
        arrayMap["fulfilrequireid"] = getView()?.getOrderId()
        return RequestBodyWrapper(arrayMap)
    }


    /**
     * 获取配送信息
     */
    fun getDeliveryList() {
        var requestBody = getDeliveryListParam()
        if (requestBody != null) {
            getView()?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfilrequiredetailhub/querydistinctfulfildeliveryhubinfodtolist", requestBody).subscribe(object : Subscriber<ResBaseModel<DeliveryHubList>>() {
                override fun onNext(t: ResBaseModel<DeliveryHubList>?) {
                    getView()?.showLoading(false)
                    // As with the detail call, a missing list leaves the view untouched apart from
                    // hiding the indicator.
                    var list: ArrayList<PickDeliveryHubBean>? = t?.data?.data
                    list?.let {
                        getView()?.setDeliveryList(it)
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView()?.showLoading(false)
                }

                override fun onComplete() {
                }

            }, DeliveryHubList::class.java, ResBaseModel::class.java)
        }
    }

    private fun getDeliveryListParam(): RequestBodyWrapper<*> {
        val arrayMap = ArrayMap<String, Any?>()
        arrayMap["shardingkeyfieldvalue"] = getView()?.getShardingKeyFieldValue()
        arrayMap["shardingkeyfieldtype"] = getView()?.getShardingKeyFieldType()
        arrayMap["receiptstype"] = getView()?.getReceiptsType()
        arrayMap["fulfilrequireid"] = getView()?.getOrderId()
        return RequestBodyWrapper(arrayMap)
    }


    /**
     * 获取sku信息
     */
    fun getSkuInfo() {
        // getSkuParam returns null when the SKU code is empty, after showing a toast, so no
        // request is made and the input state stays as it was.
        var requestBody = getSkuParam()
        if (requestBody != null) {
            // The SKU input state is set to 2 while the lookup runs; this path uses input states
            // instead of the loading indicator.
            getView()?.setSkuInputState(2)
            HttpManager.post("/api/wms-fulfil-hub/fulfiltaskdetailhub/querytaskdetailhublistbyskuinfo", requestBody).subscribe(object : Subscriber<ResBaseModel<PickSkuData>>() {
                override fun onNext(t: ResBaseModel<PickSkuData>?) {
                    // A result counts as found only when both the payload and its skucode are
                    // non-null; otherwise the input state becomes 4 and a no-SKU toast is shown.
                    if (t?.data?.data != null && t?.data?.data?.skucode != null) {
                        getView()?.setSkuInfo(t?.data?.data!!)
                    } else {
                        getView()?.setSkuInputState(4)
                        UiUtil.showToast(R.string.no_pick_no_sku)
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    // A failed request also moves the input state to 4, but without a toast from
                    // here.
                    getView()?.setSkuInputState(4)
                }

                override fun onComplete() {
                }

            }, PickSkuData::class.java, ResBaseModel::class.java)
        }
    }

    /**
     * Adds skucode and deliveryhubcode to the shared keys, so the lookup is scoped to the current
     * delivery location.
     */
    private fun getSkuParam(): RequestBodyWrapper<*>? {
        if (TextUtils.isEmpty(getView()?.getSkuCode())) {
            UiUtil.showToast(R.string.please_put_product_barcode)
            return null
        }
        val arrayMap = ArrayMap<String, Any?>()
        arrayMap["shardingkeyfieldvalue"] = getView()?.getShardingKeyFieldValue()
        arrayMap["shardingkeyfieldtype"] = getView()?.getShardingKeyFieldType()
        arrayMap["receiptstype"] = getView()?.getReceiptsType()
        arrayMap["fulfilrequireid"] = getView()?.getOrderId()
        arrayMap["skucode"] = getView()?.getSkuCode()
        arrayMap["deliveryhubcode"] = getView()?.getDeliveryCode()
        return RequestBodyWrapper(arrayMap)
    }


    /**
     * 质检
     */
    fun updateQcCount(isConfirm: Int) {
        // isConfirm is forwarded unchanged as the isconfirm field; the dialog path resubmits with
        // 1.
        val requestBody = getUpdateParam(isConfirm)
        if (requestBody != null) {
            // State 2 is set while submitting; every failure path below sets 12, and success calls
            // updateSuccess instead.
            getView()?.setCountInputState(2)
            HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetasksskuinfoamount", requestBody).subscribe(object : Subscriber<NoOrderBaseBean>() {
                override fun onNext(t: NoOrderBaseBean?) {
                    // A null response body changes nothing, leaving the input state at 2.
                    t?.let {
                        // Only a status of true counts as success; any other value goes to the
                        // error handling.
                        if (it.status == true) {
                            getView()?.updateSuccess()
                        } else {
                            // This error code is treated as recoverable: the user is asked to
                            // confirm and the input state stays at 2 until they answer. For
                            // example, a call with isConfirm 0 that returns this code opens the
                            // dialog; confirming calls updateQcCount(1), which rereads the count
                            // from the view and posts again.
                            if (it.errorcode == "QC_SKU_DIFFERENCE_RATIO_EXCEPTION") {
                                showConfirmDialog(it.errormsg)
                            } else {
                                UiUtil.showToast(it.errormsg)
                                getView()?.setCountInputState(12)
                            }
                        }
                    }
                }

                // Request failures reset the input state to 12 without a toast.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView()?.setCountInputState(12)
                }

                override fun onComplete() {
                }

            }, NoOrderBaseBean::class.java)
        }
    }

    /**
     * An empty count shows a toast and returns null, so updateQcCount posts nothing and leaves the
     * input state untouched.
     */
    private fun getUpdateParam(isConfirm: Int): RequestBodyWrapper<*>? {
        if (TextUtils.isEmpty(getView()?.getQcCount())) {
            UiUtil.showToast(R.string.please_input_count)
            return null
        }
        val arrayMap = ArrayMap<String, Any?>()
        arrayMap["shardingkeyfieldvalue"] = getView()?.getShardingKeyFieldValue()
        arrayMap["shardingkeyfieldtype"] = getView()?.getShardingKeyFieldType()
        arrayMap["receiptstype"] = getView()?.getReceiptsType()
        // Unlike the query calls, the update is keyed by task group id and detail id (sent as
        // taskid) rather than by the order id.
        arrayMap["taskgroupid"] = getView()?.getTaskGroupId()
        arrayMap["taskid"] = getView()?.getDetailId()
        arrayMap["skuqtychecked"] = getView()?.getQcCount()
        arrayMap["isconfirm"] = isConfirm
        return RequestBodyWrapper(arrayMap)
    }

    /**
     * The dialog is shown only if the view can still provide a fragment activity; otherwise the
     * prompt is dropped and the input state keeps its current value.
     */
    private fun showConfirmDialog(errMsg: String) {
        val wmsDialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errMsg)
        wmsDialog.arguments = bundle
        getView()?.getFragmentActivity()?.let {
            // Cancel restores state 12 like any other failure; confirm re-enters updateQcCount
            // with isConfirm 1, which rebuilds the body from the view's current values.
            wmsDialog.display(it.supportFragmentManager).setCancelClick(View.OnClickListener {
                getView()?.setCountInputState(12)
            }).setConfirmClick(View.OnClickListener {
                updateQcCount(1)
            })
        }
    }
}
