/*
 * Looks up process plans on the server by product code or SKU name, keeps a short history of
 * matched plans as JSON in shared preferences, and opens the next screen. getTargetProcessPlan
 * posts the query. On a non-empty OK response, goExecuteProcess adds every returned plan to
 * history, then either navigates straight away when there is exactly one plan or hands the list to
 * the view. getAllHistory and saveAllHistory share one preference key, and addHistory uses them as
 * a read-modify-write. goToExecuteProcess picks the target activity from the plan's bomtype.
 */
package cn.dalvotix.inwarehouse.process.searchprocess

import android.content.Intent
import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.process.execute.ExecuteProcessActivity
import cn.dalvotix.inwarehouse.process.model.ProcessPlanModel
import cn.dalvotix.inwarehouse.process.model.ProcessPlanResponse
import cn.dalvotix.inwarehouse.process.processform.NewProcessFormActivity
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SearchProcessProductPresenter<T> : BasePresenter<ISearchProcessProductView>() {

    /**
     * Caps the history length. New entries go to the front.
     */
    private val MAX_COUNT = 5

    /**
     * Worked example: with [A,B,C,D,E], adding F drops E and gives [F,A,B,C,D], while adding C
     * moves it forward and gives [C,A,B,D,E]. Matching relies on ProcessPlanModel's equals. A null
     * model is ignored.
     */
    private fun addHistory(searchMoel : ProcessPlanModel?) {
        if (searchMoel == null) {
            return
        }
        var allHistory =  getAllHistory()
        if (allHistory != null && allHistory.size > 0) {
            if (allHistory.contains(searchMoel)) {
                // 删除之前的 再添加
                allHistory.remove(searchMoel)
                allHistory.add(0,searchMoel)
            } else if (allHistory.size >= MAX_COUNT) {
                // 删除最后一个 再添加
                allHistory.removeAt(allHistory.size-1)
                allHistory.add(0,searchMoel)
            } else {
                allHistory.add(0,searchMoel)
            }
        } else {
            // A missing or empty history starts a new one-entry list.
            allHistory = ArrayList<ProcessPlanModel>()
            allHistory.add(searchMoel)
        }
        saveAllHistory(allHistory)
    }

    /**
     * An absent key yields "[]", so the result is an empty list. If sharedPreferences is null,
     * json is null and Gson returns null, which is why callers treat the result as nullable.
     */
    fun getAllHistory(): ArrayList<ProcessPlanModel>? {
        val sp = WmsPreference.instance().sharedPreferences
        val json = sp?.getString("SEARCH_PROCESS_PRODUCT", "[]")
        val gson = Gson()
        return gson.fromJson<ArrayList<ProcessPlanModel>>(json, object : TypeToken<ArrayList<ProcessPlanModel?>?>() {}.type)
    }

    fun saveAllHistory(historys : ArrayList<ProcessPlanModel>?) {
        val sp = WmsPreference.instance().sharedPreferences
        // A null or empty list is stored as "[]" rather than removing the key. commit writes
        // synchronously.
        if (historys != null && historys.size > 0) {
            val gson = Gson()
            val json = gson.toJson(historys)
            sp?.edit()?.putString("SEARCH_PROCESS_PRODUCT", json)?.commit()
        } else {
            sp?.edit()?.putString("SEARCH_PROCESS_PRODUCT", "[]")?.commit()
        }
    }

    /**
     * Callers fill exactly one of productCode or skuName and leave the other empty. The warehouse
     * id comes from preferences, not from the caller.
     */
    fun getTargetProcessPlan(productCode: String?, companyId: String?, skuName: String, worShopCode: String?) {
        getView().showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["warehouseid"] = WmsPreference.instance().getWareHouseId()
        params["companyid"] = companyId
        params["workshopcode"] = worShopCode
        params["productcode"] = productCode
        params["skuname"] = skuName
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-center/process/gettargetproductprocessplanpda", body).subscribe(object : Subscriber<ResBaseModel<ProcessPlanResponse>?>() {
            override fun onNext(returnData: ResBaseModel<ProcessPlanResponse>?) {
                getView()?.showLoading(false)
                // Counts as a success only when the code is OK and the list is non-empty. An OK
                // response with an empty list falls through to the failure branch.
                if (returnData != null && returnData.code == StatusCode.ERRORCODE_OK && returnData?.data?.list?.size ?: 0 > 0) {
                    goExecuteProcess(returnData?.data?.list, companyId, worShopCode)
                } else {
                    // Uses the server message, or a local "process not found" string when that
                    // message is empty.
                    val message = if (TextUtils.isEmpty(returnData?.message)) {getView()?.getCtx()?.getResources()?.getString(R.string.toast_no_find_process) } else {returnData?.message}
                    getView()?.showFail(message)
                }

            }

            // The failure area appears only when the error model carries a message. Otherwise the
            // loading dialog closes and the screen stays as it was.
            override fun onError(e: Throwable?, errorModel: BaseDataModel?) {
                getView()?.showLoading(false)
                if (errorModel != null && !TextUtils.isEmpty(errorModel?.message)) {
                    getView()?.showFail(errorModel?.message)
                    return
                }
            }

            // showLoading(false) is also called from onNext and onError, so loading ends on every
            // outcome.
            override fun onComplete() {
                getView()?.showLoading(false)
            }
        }, ProcessPlanResponse::class.java, ResBaseModel::class.java, false)
    }

    /**
     * Exactly one match is recorded and opened directly. With several matches, each is added in
     * turn, so the last plan in the list ends up first in history, and the list is then shown.
     */
    private fun goExecuteProcess(list: ArrayList<ProcessPlanModel>?,companyId: String?, worShopCode: String?) {
        if (list != null && list.size == 1) {
            val processPlanModel = list[0]
            addHistory(processPlanModel)
            goToExecuteProcess(processPlanModel,companyId,worShopCode)
        } else {
            list?.map { addHistory(it) }
            getView()?.setSearchData(list)
        }
    }

    /**
     bomtype 为 4 时进入加工流转单，其余进入工序执行
     */
    fun goToExecuteProcess(item:ProcessPlanModel?,companyId: String?, worShopCode: String?) {
        // 工序执行入口
        var nextIntent: Intent? = null
        if (item?.bomtype != null && item?.bomtype == 4) {
            nextIntent = Intent(getView()?.getCtx(), NewProcessFormActivity::class.java)
            nextIntent.putExtra("companyid",companyId)
            nextIntent.putExtra("workshopcode",worShopCode)
            nextIntent.putExtra("INTENT_DATA",item)
            // A plan with initialbomprocess true opens in EXECUTE_PROCESS mode. A false or null
            // value opens it in ADD_METAL mode.
            if (item.initialbomprocess == true) {
                nextIntent.putExtra("PARAM_PROCESS_TYPE", NewProcessFormActivity.EXECUTE_PROCESS)
            } else {
                nextIntent.putExtra("PARAM_PROCESS_TYPE", NewProcessFormActivity.ADD_METAL)
            }
        } else {
            // Any other bomtype, or a null item, goes here. The plan travels under "EXECUTE_DATA"
            // rather than "INTENT_DATA", so each receiver reads its own key.
            nextIntent = Intent(getView()?.getCtx(), ExecuteProcessActivity::class.java)
            nextIntent.putExtra("EXECUTE_DATA",item)
            nextIntent.putExtra("EXECUTE_FLAG",ExecuteProcessActivity. FLAG_EXECUTE_PROCESS)
            nextIntent.putExtra("companyid",companyId)
            nextIntent.putExtra("workshopcode",worShopCode)
        }
        // If the view or its context is unavailable, nothing starts.
        getView()?.getCtx()?.startActivity(nextIntent)
    }
}
