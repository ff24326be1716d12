/*
 * Runs the put-away screen's server calls: it checks a location, finishes a task and loads task
 * group detail, then reports each result to the attached PutAwayView. checkLocation and
 * finishPutAwayTask pass isFirst through unchanged, so the view can tell which request a callback
 * answers. Both send two specific error codes to confirm dialogs instead of a toast. One dialog's
 * confirm reloads the detail through getPutAwayDetail, using the lpnNo and taskGroupId from the
 * failed call. The other dialog's confirm opens the receipt query screen.
 */
package cn.dalvotix.inbound.putaway.presenter

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import cn.dalvotix.inbound.putaway.bean.CheckLocationReq
import cn.dalvotix.inbound.putaway.bean.CheckLocationRes
import cn.dalvotix.inbound.putaway.bean.FinishTaskReq
import cn.dalvotix.inbound.putaway.bean.PutAwayDetailReq
import cn.dalvotix.inbound.putaway.bean.PutAwayTaskGroupModel
import cn.dalvotix.inbound.putaway.view.PutAwayView
import cn.dalvotix.inbound.query.ui.ReceiptQueryActivity
import cn.dalvotix.libbase.base.BaseBtnPermissionUtil
import cn.dalvotix.libbase.base.BaseBtnPermissionView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.resource.constant.QueryExtra

class PutAwayPresenter<V : PutAwayView> : BasePresenter<V>(){

    // 校验库位
    fun checkLocation(locationCode: String,skuCode: String?,taskId: String?,isFirst:Boolean,lpnNo:String,taskGroupId:String) {
        // The view is told to show loading before the request is built, with the same isFirst
        // value that the success or error callback will later receive.
        view?.checkLocationLoading(isFirst)
        val req = CheckLocationReq().apply {
            locationcode = locationCode
            skucode = skuCode
            taskid = taskId
        }
               // Passing both CheckLocationRes and ResBaseModel lets the subscriber receive a
               // typed ResBaseModel<CheckLocationRes> rather than raw text.
               HttpManager.post("/api/wms-ibd-hub/shelved/checkLocation",
                        RequestBodyWrapper<Any>(req)).subscribe(object :Subscriber<ResBaseModel<CheckLocationRes>>(){
                    override fun onNext(response: ResBaseModel<CheckLocationRes>?) {
                        // A response that arrives but carries a non-OK code is reported as an
                        // error to the view, with no toast or dialog; only onError shows the
                        // server message.
                        if (response != null && response.code == StatusCode.ERRORCODE_OK){
                            view?.checkLocationSuccess(response.data,isFirst)
                        }else{
                            view?.checkLocationError(isFirst)

                        }
                    }

                    // The view always gets the error callback first. Then exactly one of three
                    // outcomes is chosen by errModel.code. A null errModel matches neither code
                    // and falls through to a toast with a null message.
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.checkLocationError(isFirst)
                        if (errModel?.code == 118040009){
                            showTaskOverDialog(errModel)
                        }else if (errModel?.code == 118040010){
                            showTaskCompleteDialog(errModel,lpnNo,taskGroupId)
                        }else {
                            UiUtil.showToast(errModel?.message)
                        }
                    }

                    override fun onComplete() {

                    }
                }, CheckLocationRes::class.java,ResBaseModel::class.java,false)

    }
    // 完成上架任务
    fun finishPutAwayTask(locationCode:String,qtyCompleted:Double,taskId: String,isFirst:Boolean,lpnNo:String,taskGroupId:String) {
        view?.finishTaskLoading(isFirst)
        val quest = FinishTaskReq().apply {
            locationcode = locationCode
            qtycompleted = qtyCompleted
            taskid = taskId
        }
                               HttpManager.post("/api/wms-ibd-hub/shelved/finishtask",
                        RequestBodyWrapper<Any>(quest)).subscribe(object :Subscriber<String>(){
                    override fun onNext(response: String?) {
                        val model = HttpResponseParser.toJsonDataModel(response,ResBaseModel::class.java)
                        if (model != null && model.code == StatusCode.ERRORCODE_OK){
                            view?.finishTaskSuccess(isFirst)
                        }else{
                            view?.finishTaskError(isFirst)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.finishTaskError(isFirst)
                        if (errModel?.code == 118040009){
                            showTaskOverDialog(errModel)
                        }else if (errModel?.code == 118040010){
                            showTaskCompleteDialog(errModel,lpnNo,taskGroupId)
                        }else {
                            UiUtil.showToast(errModel?.message)
                        }
                    }

                    override fun onComplete() {

                    }
                }, false)
    }

    /**
     * Shows a confirm dialog with the server message. Confirming reloads the task group detail, so
     * the screen reflects the server's current state.
     */
    private fun showTaskCompleteDialog(errModel: BaseDataModel?,lpnNo: String,taskGroupId: String){
        var args = Bundle()
        val dialog = WmsDialog()
        args.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        args.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        dialog.arguments = args

        // If the view's context is missing or is not an AppCompatActivity, the method returns
        // without showing anything; the view has already received its error callback.
        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager)
            .setTimeConfirmClick(View.OnClickListener {
                getPutAwayDetail(lpnNo,taskGroupId)
            })
    }
    private fun showTaskOverDialog(errModel: BaseDataModel?){
        var args = Bundle()
        val dialog = WmsDialog()
        args.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CONFIRM)
        args.putString(WmsDialog.ERROR_MESSAGE, errModel?.message)
        dialog.arguments = args

        dialog.display((view?.getCtx() as? AppCompatActivity ?: return).supportFragmentManager)
            .setTimeConfirmClick(View.OnClickListener {  // 任务过期，跳转至收货单查询页面
                // The receipt query screen is opened with QueryExtra.INBOUNDTYPE_PUTAWAY_RECEIPT
                // under the key "inboundtype".
                val nextIntent= Intent(view?. getCtx(), ReceiptQueryActivity::class.java)
                nextIntent.putExtra("inboundtype",QueryExtra.INBOUNDTYPE_PUTAWAY_RECEIPT)
                view?.getCtx()?.startActivity(nextIntent)
            })
    }


    fun checkPermission(){
        // The view must implement BaseBtnPermissionView, or this cast throws. A null view is
        // passed on as null.
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_PUT_AWAY_ABNORMAL.permission, "118", view as BaseBtnPermissionView?)
    }

    fun getPutAwayDetail(lpnNo:String,taskGroupId:String) {
        view?.showLoading(true)
        val req = PutAwayDetailReq().apply {
            no = lpnNo
            taskgroupid = taskGroupId
        }
        HttpManager.post("/api/wms-ibd-hub/shelved/shelveddetails",
                         RequestBodyWrapper<Any>(req)).subscribe(object :Subscriber<ResBaseModel<PutAwayTaskGroupModel>>(){
            override fun onNext(response: ResBaseModel<PutAwayTaskGroupModel>?) {
                view?.showLoading(false)
                // setData is called only when the code is OK and data is present. Any other
                // response just hides loading, with no error shown.
                if (response != null && response.code == StatusCode.ERRORCODE_OK && response.data != null){
                    view?.setData(response.data)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {

            }
        }, PutAwayTaskGroupModel::class.java,ResBaseModel::class.java)
    }

}
