/*
 * Loads the process plans for a company and workshop from the warehouse server and opens the
 * screen that executes a chosen plan. getProcessPlan posts the saved warehouse id with both
 * arguments, shows a loading indicator, and passes the response list to the view's setProjectData,
 * hiding the indicator on success, error or completion. goToExecuteProcess picks a target activity
 * by the plan's bomtype and starts it with the plan and both codes as extras. Both methods reach
 * the view through getView(), so each view step is skipped silently once no view is attached.
 */
package cn.dalvotix.inwarehouse.process.processproject

import android.content.Intent
import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.process.execute.ExecuteProcessActivity
import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel
import cn.dalvotix.inwarehouse.process.model.ProcessPlanResponse
import cn.dalvotix.inwarehouse.process.processform.NewProcessFormActivity
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

class ProcessProjectPresenter<V : IProcessProjectView> : BasePresenter<V>() {

    /**
     * A null or empty companyId returns before any request, so the loading indicator never shows
     * and the view's list stays as it was.
     */
    fun getProcessPlan(companyId: String?, workShopCode: String?) {
        if (TextUtils.isEmpty(companyId)) {
            return
        }
        val params = ArrayMap<String, Any?>()
        // The warehouse id is read from saved preferences on each call, not passed in.
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        params["companyid"] = companyId
        params["workshopcode"] = workShopCode

        val body = RequestBodyWrapper(params)

        getView()?.showLoading(true)

        HttpManager.post(
            "/api/wms-inv-center/process/getprocessplanpda",
            body
        )
            .subscribe(object : Subscriber<ResBaseModel<ProcessPlanResponse>?>() {
                // A null model still hides the indicator but leaves the list untouched.
                override fun onNext(model: ResBaseModel<ProcessPlanResponse>?) {
                    if (model != null) {
                        // An empty or missing list is handed on too, so the view hides the last
                        // selection's plans.
                        getView()?.setProjectData(model.data?.list)
                    }
                    getView()?.showLoading(false)
                }

                // Errors are not reported to the view; it only loses the loading indicator.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView()?.showLoading(false)
                }

                override fun onComplete() {
                    getView()?.showLoading(false)
                }
            }, ProcessPlanResponse::class.java, ResBaseModel::class.java)
    }

    //跳转到执行流程页面
    fun goToExecuteProcess(item: ProcessPlanModel,companyId:String,workShopCode:String?){
        val intent : Intent?
        val type = item.bomtype
        // Only bomtype 4 opens the new process form, e.g. bomtype 4 with initialbomprocess true
        // opens it in EXECUTE_PROCESS mode; a null or any other type goes to
        // ExecuteProcessActivity with FLAG_EXECUTE_PROCESS.
        if (type != null && type == 4){
            intent = Intent(getView()?.context,NewProcessFormActivity::class.java)
            intent.putExtra("companyid",companyId)
            intent.putExtra("workshopcode",workShopCode)
            // The plan goes under INTENT_DATA here but under EXECUTE_DATA in the other branch.
            intent.putExtra("INTENT_DATA", item)
            // A null initialbomprocess counts as not true and selects ADD_METAL.
            if (item.initialbomprocess == true){
                intent.putExtra("PARAM_PROCESS_TYPE", NewProcessFormActivity.EXECUTE_PROCESS)
            } else {
                intent.putExtra("PARAM_PROCESS_TYPE", NewProcessFormActivity.ADD_METAL)
            }
        }else {
            intent = Intent(getView()?.context, ExecuteProcessActivity::class.java)
            intent.putExtra("EXECUTE_DATA", item)
            intent.putExtra("EXECUTE_FLAG", ExecuteProcessActivity.FLAG_EXECUTE_PROCESS)
            intent.putExtra("companyid", companyId)
            intent.putExtra("workshopcode", workShopCode)
        }
        // Nothing starts when the view or its context is gone.
        getView()?.context?.let { intent?.let { it1 -> it.startActivity(it1) } }
    }

}
