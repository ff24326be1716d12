/*
 * Drives the pick-task receive screen. getTaskOverview and getRouteList each post the warehouse
 * id, the user id and a 1/0 second-picking flag read from WmsPreference. Each shows the view's
 * loading state first and hides it again on every result or error. getRouteList either passes the
 * routes to the view or, when the server reports no system point flag but at least one group, goes
 * straight on to getTaskOverview with an empty search value. checkPermission runs the button
 * permission checks against the same view.
 */
package cn.dalvotix.outbound.pickGoods.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BaseBtnPermissionUtil
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.outbound.pickGoods.bean.ReceiveTaskResModel
import cn.dalvotix.outbound.pickGoods.bean.RouteListBean
import cn.dalvotix.outbound.pickGoods.view.TaskView

// 领取拣货任务的界面逻辑
// 1.获取领取拣货任务，
// 2.获取拣货任务所有线路列表

class TaskPresenter<V : TaskView> : BasePresenter<V>() {

    /**
     * Requests a task; the view gets getTaskSuccess only for an OK code with a non-empty task
     * list, and loadError otherwise.
     */
    fun getTaskOverview(value: String?) {
        view?.loading(true)
        val paramMap = ArrayMap<String, Any?>()
        paramMap["warehouseid"] = WmsPreference.instance().wareHouseId  //	仓库ID
        paramMap["username"] = WmsPreference.instance().userId  //	用户名
        // The search key is left out entirely for null or empty input, as when getRouteList passes
        // an empty string.
        if (!TextUtils.isEmpty(value)) {
            paramMap["retrievevalue"] = value  //String	检索值
        }
        paramMap["secondpickingflag"] = if (WmsPreference.instance().getIsPickSecond()) 1 else 0
        // The route filter comes from the view and is sent only when the view returns non-empty
        // text.
        if (!TextUtils.isEmpty(view?.getRouteParam())) {
            paramMap["routesn"] = view?.getRouteParam()
        }
        val body = RequestBodyWrapper(paramMap)
        HttpManager.post("/api/wms-obd-hub/picking/receivetask", body)
                .subscribe(object : Subscriber<ResBaseModel<ReceiveTaskResModel>>() {
                    override fun onNext(t: ResBaseModel<ReceiveTaskResModel>?) {
                        view?.loading(false)

                        // An OK response whose task list is empty or missing is treated the same
                        // as a failure.
                        if (t?.code == StatusCode.ERRORCODE_OK && t.data?.taskvolist != null && !t.data?.taskvolist.isNullOrEmpty()) {
                            view?.getTaskSuccess(t.data!!)
                            return
                        } else {
                            view?.loadError()
                        }
                    }


                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.loading(false)
                        view?.loadError()
                    }

                    override fun onComplete() {

                    }

                }, ReceiveTaskResModel::class.java, ResBaseModel::class.java)
    }

    /**
     * isClick is not used here beyond being handed back to setRouteList.
     */
    fun getRouteList(isClick: Boolean) {
        view?.loading(true)
        val paramMap = ArrayMap<String, Any?>()
        paramMap["warehouseid"] = WmsPreference.instance().wareHouseId  //	仓库ID
        paramMap["username"] = WmsPreference.instance().userId  //	用户名
        paramMap["secondpickingflag"] = if (WmsPreference.instance().getIsPickSecond()) 1 else 0
        val body = RequestBodyWrapper(paramMap)
        HttpManager.post("/api/wms-obd-hub/picking/searchreceivetaskgrouproutesn", body)
                .subscribe(object : Subscriber<RouteListBean>() {
                    override fun onNext(t: RouteListBean?) {
                        view?.loading(false)
                        if (t != null) {
                            // With the system point flag set, routes are shown for choosing;
                            // without it, tasks are fetched directly if any group exists.
                            if (t.systempointflag) {
                                if (t.routelist.isNullOrEmpty()) {
                                    view?.loadError()
                                } else {
                                    view?.setRouteList(t, isClick)
                                }
                            } else {
                                // A missing group count counts as zero, so it leads to loadError.
                                if ((t.groupcount ?: 0) > 0) {
                                    getTaskOverview("")
                                } else {
                                    view?.loadError()
                                }

                            }
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.loading(false)
                        view?.loadError()
                    }


                    override fun onComplete() {
                    }

                }, RouteListBean::class.java)
    }


    fun checkPermission() {
        // Each of the three button checks passes the same code string and this presenter's view.
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_PICK_TASK_RECEIVE.permission, "118", view)
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_PICK_TASK_ROUTE.permission, "118", view)
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_PICK_TASK_INPUT.permission, "118", view)
    }


}
