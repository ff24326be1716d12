/*
 * Drives the fresh-pick execution screen: it loads the current task of a task group, submits a
 * picked quantity for that task, and skips a task to move on to the next one. Each request is
 * built from the view's sharding key, task group and fulfil-require values, posted through
 * HttpManager, and its result is routed back to the view. A quantity update can come back with a
 * sorting-difference error code, which opens a check dialog whose confirm button resends the same
 * quantity with isconfirm set to 1. A successful skip calls getTaskByOne again, so the view then
 * receives either the next task or the completion callback.
 */
package cn.dalvotix.outbound.noOrder.freshPick.presenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.WareHouseProxy
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.noOrder.freshPick.bean.FinishBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskResponse.TaskBean
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshPickExecuteView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FreshPickExecutePresenter<V : FreshPickExecuteView?> : BasePresenter<V>() {

    /**
     * Starts a coroutine on the main dispatcher, which calls the private overload with the
     * WareHouseProxy result, so the view callbacks are driven from the main thread.
     */
    fun getTaskByOne() {
        GlobalScope.launch(Dispatchers.Main) {
            getTaskByOne(WareHouseProxy.getWareHouseListInfo())
        }
    }

    private fun getTaskByOne(can: Boolean) {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = view?.getShardingKeyFieldValue()

        params["shardingkeyfieldtype"] = view?.getShardingKeyFieldType()
        params["taskgroupid"] = view?.getTaskGroupId()
        params["fulfilrequireid"] = view?.getFulfilRequireId()
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/queryfulfiltaskgroupdetail",body)
            .subscribe(object : Subscriber<TaskResponse>() {
                override fun onNext(t: TaskResponse?) {
                    view?.showLoading(false)
                    // A response that carries a sorting task DTO means there is still a task to
                    // show. Any other response, including a null response or null data, goes to
                    // complete, which can therefore receive null.
                    if (t?.data?.fulfilsortingtaskhubdto != null) {
                        view?.setTask(t.data!!)
                    } else {
                        view?.complete(t?.data)
                    }

                }

                // On failure only the loading indicator is cleared, and the view gets neither
                // setTask nor complete.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                }

                override fun onComplete() {
                }
            }, TaskResponse::class.java)

    }

    /**
     * isConfirm is sent unchanged, and showConfirmDialog calls back here with 1 after the user
     * accepts the difference warning.
     */
    fun updateQty(qty: String, bean: TaskBean, isConfirm: Int) {
        val body = getUpdateParam(qty, bean, isConfirm) ?: return
        // Input state 2 is set while the request is pending, failures set 4, and cancelling the
        // confirm dialog sets 5, so the view has to handle each of these values.
        view?.setQtyInputState(2)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetasksskuinfoamount",body)
            .subscribe(object : Subscriber<FinishBean>() {
                override fun onNext(t: FinishBean?) {
                    if (t?.data == true) {
                        UiUtil.showToast(R.string.wms_update_qty_success)
                        view?.updateSuccess()
                    } else if (t?.errorcode == "SORTING_SKU_DIFFERENCE_RATIO_EXCEPTION") {
                        showConfirmDialog(t?.errormsg ?: "", qty, bean)
                    } else {
                        view?.setQtyInputState(4)
                        // The server's message is shown when there is one, and the generic string
                        // resource is used only when errormsg is null or empty.
                        if (TextUtils.isEmpty(t?.errormsg)) {
                            UiUtil.showToast(R.string.wms_update_qty_error)
                        } else {
                            UiUtil.showToast(t?.errormsg ?: "")
                        }
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.setQtyInputState(4)
                    UiUtil.showToast(R.string.wms_update_qty_error)
                }

                override fun onComplete() {

                }

            }, FinishBean::class.java)
    }


    /**
     * A null task DTO gives a null receiptstype and an empty taskid rather than throwing, so the
     * request is still sent.
     */
    private fun getUpdateParam(qty: String, bean: TaskBean, isConfirm: Int):
            RequestBodyWrapper<*> {
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = view?.getShardingKeyFieldValue()
        params["shardingkeyfieldtype"] = view?.getShardingKeyFieldType()
        params["receiptstype"] = bean.fulfilsortingtaskhubdto?.taskreceipttype
        params["taskgroupid"] = view?.getTaskGroupId()
        params["taskid"] = bean.fulfilsortingtaskhubdto?.id ?: ""
        params["skuqtypicked"] = qty
        params["isconfirm"] = isConfirm
        return RequestBodyWrapper(params)
    }


    /**
     * The dialog is shown only when the view returns a non-null activity. Otherwise nothing is
     * displayed and the input state stays at 2.
     */
    private fun showConfirmDialog(errMsg: String, qty: String, bean: TaskBean) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errMsg)
        dialog.arguments = bundle
        view?.getActivity()?.let {
            dialog.display(it.supportFragmentManager)
                    .setCancelClick(View.OnClickListener {
                        view?.setQtyInputState(5)
                    })
                    .setConfirmClick(View.OnClickListener {
                        // Resends the same quantity and task with isConfirm 1, which marks the
                        // request as confirmed by the user.
                        updateQty(qty, bean, 1)

                    })
        }
    }

    /**
     * Sends the same identifiers as a quantity update plus fulfilrequireid, but no quantity.
     */
    fun jumpOver(bean: TaskBean) {
        val params = ArrayMap<String, Any?>()
        params["shardingkeyfieldvalue"] = view?.getShardingKeyFieldValue()
        params["shardingkeyfieldtype"] = view?.getShardingKeyFieldType()
        params["receiptstype"] = bean.fulfilsortingtaskhubdto?.taskreceipttype
        params["taskgroupid"] = view?.getTaskGroupId()
        params["taskid"] = bean.fulfilsortingtaskhubdto?.id ?: ""
        params["fulfilrequireid"] = view?.getFulfilRequireId()
        var body = RequestBodyWrapper(params)
        view?.showLoading(true)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubwrite/updatetaskgrouptaskorder",body)
            .subscribe(object : Subscriber<FinishBean>() {
                override fun onNext(t: FinishBean?) {
                    view?.showLoading(false)
                    if (t?.data == true) {
                        // Reloads through getTaskByOne, so the view shows whichever task now comes
                        // next in the group, or the completion state.
                        getTaskByOne()
                    } else {
                        UiUtil.showToast(t?.errormsg)
                    }
                }

                // Errors only hide the loading indicator, and no toast is shown.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                }

                override fun onComplete() {

                }
            }, FinishBean::class.java)
    }
}
