/*
 * Loads pages of dynamic stocktake task details and saves corrected actual quantities, reporting
 * results to the view through its callbacks. Both requests first call getTaskListLoading, and
 * getTaskListError is the shared way back out of that loading state on failure or cancel. A
 * quantity save that the server rejects with the specification error code opens a confirm dialog.
 * Confirming there calls correctQty again with isVerifySpec set to false. A separate helper shows
 * a bottom check dialog listing item names for filtering.
 */
package cn.dalvotix.inwarehouse.stocktaking.dynamic.presenter

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.dynamic.view.DynamicTaskListView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.resource.constant.DynamicConstant
import cn.dalvotix.wms_native.basebean.BaseItemModel
import cn.dalvotix.wms_native.basebean.DynamicTask
import cn.dalvotix.wms_native.basebean.DynamicTaskGroup

class DynamicTaskListPresenter<V : DynamicTaskListView> : BasePresenter<V>() {
    /**
     * Status is sent only when it is non-null and not TASK_STATUS_ALL, and pagesize only when
     * positive, so the default 0 leaves paging size to the server. For example, getTaskList("g1",
     * 2, null) sends only taskgroupid, loginuser and pageindex 2.
     */
    fun getTaskList(taskGroupId: String, pageIndex: Int, status: Int?, pageSize: Int = 0) {
        view?.getTaskListLoading()
        val params = ArrayMap<String, Any>()
        params["taskgroupid"] = taskGroupId
        params["loginuser"] = WmsPreference.instance().userId
        if (status != null && status != DynamicConstant.TASK_STATUS_ALL) params["status"] = status
        params["pageindex"] = pageIndex
        if (pageSize > 0) params["pagesize"] = pageSize
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-center/stocktake/gettaskdetails", body)
            .subscribe(object : Subscriber<ResBaseModel<DynamicTaskGroup>>() {
                override fun onNext(response: ResBaseModel<DynamicTaskGroup>?) {
                    val data = response?.data
                    if (data != null) {
                        view?.getTaskListSuccess(data)
                    } else {
                        // A reply without data is routed through onError so the view still leaves
                        // the loading state; the throwable's message is not used there.
                        onError(Throwable(view?.getIdString(R.string.default_error_msg)), null)
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.getTaskListError()
                }

                override fun onComplete() {
                }

            }, DynamicTaskGroup::class.java, ResBaseModel::class.java)
    }

    /**
     * A null isVerifySpec leaves the key out of the request, and false is sent only from the
     * confirm dialog's retry.
     */
    fun correctQty(model: DynamicTask, qty: String, isVerifySpec: Boolean?) {
        view?.getTaskListLoading()
        val params = ArrayMap<String, Any?>()
        params["id"] = model.sourcedetailid
        params["qtyactual"] = qty
        // A null secondnode counts as a first pass, so isfirst is false only when secondnode
        // equals TASK_SECOND_NODE.
        params["isfirst"] = model.secondnode == null || model.secondnode != DynamicConstant.TASK_SECOND_NODE
        if (isVerifySpec != null) params["isverifyspec"] = isVerifySpec
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-center/stocktakedetail/padsetqtyactual", body)
            .subscribe(object : Subscriber<String>() {
                override fun onNext(t: String?) {
                    val baseModel = HttpResponseParser.toJsonDataModel(t, ResBaseModel::class.java)
                    // Success is reported only when the raw string parses and its code is
                    // ERRORCODE_OK; any other parsed result calls no view method here.
                    if (baseModel != null && baseModel.code == StatusCode.ERRORCODE_OK) {
                        view?.correctQtySuccess()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    // this error code asks the user to confirm before saving again without the spec check
                    if (errModel != null && errModel.code == StatusCode.ERRORCODE_SPECIFICATION) {
                        showConfirmDialog(errModel, model, qty)
                    } else {
                        // Any other failure shows the server's message, which may be null when no
                        // error model came back, and ends loading.
                        UiUtil.showToast(errModel?.message)
                        view?.getTaskListError()
                    }
                }

                override fun onComplete() {
                }
            }, false)
    }

    private fun showConfirmDialog(errModel: BaseDataModel?, model: DynamicTask, qty: String) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(
            WmsDialog.TYPE, WmsDialog
                .TYPE_CHECK
        )
        bundle.putString(WmsDialog.MESSAGE, errModel?.message)
        dialog.arguments = bundle
        // The view's context must be an AppCompatActivity or no dialog is shown. Cancel ends the
        // loading state through the error callback. Confirm repeats the same save with
        // isVerifySpec false.
        dialog.display(((view?.getCtx()) as? AppCompatActivity ?: return).supportFragmentManager).setCancelClick { view?.getTaskListError() }
            .setConfirmClick { correctQty(model, qty, false) }
    }

    /**
     * Null names become empty strings, so the dialog gets exactly one entry per item, in the same
     * order as datas.
     */
    fun showFilterDialog(ctx: Context, datas: MutableList<BaseItemModel>, listener: BaseBottomSheetView) {
        val filterData = ArrayList<String>()
        datas.forEach {
            filterData.add(it.name ?: "")
        }
        val dialog = BaseCheckDialog(ctx, listener, filterData);
        // The list is passed to the constructor and then also pushed through notifyDataSetChanged
        // before the title is set and the dialog is shown.
        dialog.notifyDataSetChanged(filterData)
        dialog.setTitle(ctx.getString(R.string.rolling_detail_list_filter_title))
        dialog.show()
    }

}
