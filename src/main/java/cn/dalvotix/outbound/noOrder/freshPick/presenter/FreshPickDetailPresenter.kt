/*
 * Drives a paged list of pick task details and the editing of a picked quantity. getDetails loads
 * ten rows per page for the view's fulfilment requirement and task group. updateQty posts a new
 * quantity for one task. When the server answers with the ratio-difference error code, a check
 * dialog opens: confirm repeats the same update with the continue flag set to 1, and cancel
 * reports the row as failed. Request fields come partly from WmsPreference and partly from the
 * view, so a detached view leaves those fields null.
 */
package cn.dalvotix.outbound.noOrder.freshPick.presenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.bean.FinishBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskDetailBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskDetailResponse
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshPickDetailView

class FreshPickDetailPresenter<V : FreshPickDetailView?> : BasePresenter<V>() {

    // 获取商品列表
    fun getDetails(pageIndex: Int) {
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        // The sharding value comes from the stored warehouse id and the type is fixed at 1.
        // getUpdateParam instead reads both values from the view.
        params["shardingkeyfieldvalue"] = WmsPreference.instance().wareHouseId
        params["shardingkeyfieldtype"] = 1
        params["fulfilrequireid"] = getView()?.getFulfilRequireId()
        params["taskgroupid"] = getView()?.getGroupId()
        params["pagesize"] = 10
        params["pageindex"] = pageIndex
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskdetailhub/querypagetaskdetailhublist", body)
                .subscribe(object : Subscriber<TaskDetailResponse>() {
                    override fun onNext(t: TaskDetailResponse?) {
                        getView()?.showLoading(false)
                        // A pageIndex above 1 is treated as loading more rows, so the view's
                        // load-more state is also reset. Page 1 only hides the loading indicator.
                        if (pageIndex > 1) {
                            getView()?.setLoadingNormal()
                        }
                        t?.data?.apply {
                            getView()?.setDetails(this)
                        }
                    }

                    override fun onComplete() {
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                        if (pageIndex > 1) {
                            getView()?.setLoadingNormal()
                        }
                    }
                }, TaskDetailResponse::class.java)
    }

    // 修改数量
    fun updateQty(qty: String, position: Int, bean: TaskDetailBean,isConfirm:Int) {
        val body = getUpdateParam(qty, bean, isConfirm)
        body?.apply {
            getView()?.showLoading(true)
            HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetasksskuinfoamount", this)
                    .subscribe(object : Subscriber<FinishBean>() {
                        override fun onNext(t: FinishBean?) {
                            getView()?.showLoading(false)
                            // Only data == true counts as success. False or null falls through to
                            // the error handling below.
                            if (t?.data == true) {
                                UiUtil.showToast(R.string.wms_update_qty_success)
                                getView()?.updateSuccess(qty, position)
                            } else {
                                // 弹框确认继续传递标识
                                if (t?.errorcode.equals("SORTING_SKU_DIFFERENCE_RATIO_EXCEPTION")) {
                                    // A null message becomes an empty string so the dialog always
                                    // gets a text.
                                    val msg = if (t?.errormsg == null) "" else t?.errormsg
                                    showConfirmDialog(msg.toString(), qty, bean, position)
                                } else {
                                    if (TextUtils.isEmpty(t?.errormsg)) {
                                        UiUtil.showToast(R.string.wms_update_qty_error)
                                    } else {
                                        UiUtil.showToast(t?.errormsg)
                                    }
                                    // Server-rejected updates hand the row position back to the
                                    // view through updateError.
                                    getView()?.updateError(position)
                                }
                            }
                        }

                        override fun onComplete() {

                        }

                        // Network or parsing failures show the generic error toast but do not call
                        // updateError, unlike the rejected-reply branch above.
                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                            getView()?.showLoading(false)
                                UiUtil.showToast(R.string.wms_update_qty_error)
                        }
                    }, FinishBean::class.java)
        }
    }

    /**
     * The caller chooses isconfirm for a first attempt; a retry from the confirm dialog always
     * sends 1.
     */
    private fun getUpdateParam(qty: String, bean: TaskDetailBean, isConfirm:Int):RequestBodyWrapper<*>{
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = getView()?.getShardingKeyFieldValue()
        params["shardingkeyfieldtype"] = getView()?.getShardingKeyFieldType()
        params["receiptstype"] = bean.receiptstype
        params["taskgroupid"] = getView()?.getGroupId()
        params["taskid"] = bean.id
        params["skuqtypicked"] = qty
        params["isconfirm"] = isConfirm //是否继续标记 0 否 1 是
        return RequestBodyWrapper(params)
    }

    /**
     * The dialog is shown only while the view returns an activity. Otherwise neither updateError
     * nor a retry happens, and the row is left as the failed request left it.
     */
    private fun showConfirmDialog(errMsg: String, qty: String, bean: TaskDetailBean, position: Int){
        val wmsDialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errMsg)
        wmsDialog.arguments = bundle

        getView()?.getActivity()?.apply {
            wmsDialog.display(supportFragmentManager)
                    .setCancelClick(View.OnClickListener {
                        getView()?.updateError(position)
                    })
                    .setConfirmClick(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // This re-enters updateQty with the same qty, bean and position, so a
                            // second ratio-difference reply would open another dialog.
                            updateQty(qty, position, bean,1) // 继续修改数量
                        }
                    })
        }
    }

}
