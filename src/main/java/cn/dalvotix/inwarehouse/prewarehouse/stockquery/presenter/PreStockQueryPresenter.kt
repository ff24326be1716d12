/*
 * Presenter for a stock query screen that sends requests to HTTP endpoints and passes results to a
 * view: a paged inventory search, the company list and a stocktake-period check. Each request
 * method turns the view's loading indicator on before posting and off again in onNext or onError.
 * The view is looked up through getView() inside every callback, so a view that is no longer
 * attached gets no calls. A failed or empty search goes to showError, which turns the set of
 * filled search fields into an error code. queryPermission runs five button permission checks
 * against the view.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.QueryResultModel
import cn.dalvotix.inwarehouse.prewarehouse.stockquery.view.PreStockQueryView
import cn.dalvotix.libbase.base.BaseBtnPermissionUtil
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.BtnPermission
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.BaseResponse
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.resource.constant.BaseDataRestfulMap
import cn.dalvotix.wms_native.basebean.CompanyListModel
import com.google.gson.Gson

class PreStockQueryPresenter<V : PreStockQueryView> : BasePresenter<V>() {

    /**
     * Posts a paged inventory search. skucode, skuname, pageindex and companyid are always sent,
     * even when empty, but locationcode is added only when it is non-empty. A failure or a missing
     * result goes to showError with the same three search inputs.
     */
    fun queryDetail(pageIndex: Int, mSkuCode: String, mSkuName: String, mLocationCode: String, companyId: String) {
        //查询
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any>()
        params["skucode"] = mSkuCode
        params["skuname"] = mSkuName
        if (mLocationCode.isNotEmpty()) {
            params["locationcode"] = mLocationCode
        }
        params["pageindex"] = pageIndex
        params["companyid"] = companyId
        val body = RequestBodyWrapper(params)

        val url = "api/wms-inventory-hub/pdainventoryquery/pdasearchinventory"
        HttpManager.post(url, body)
                .subscribe(object : Subscriber<ResBaseModel<QueryResultModel>>() {
                    override fun onNext(response: ResBaseModel<QueryResultModel>?) {

                        getView()?.showLoading(false)
                        // A response that arrives but has null data is handled the same way as a
                        // network error.
                        if (response?.data != null) {
                            getView()?.setQueryDetail(response.data)
                        } else {
                            showError(mSkuCode, mSkuName, mLocationCode)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                        showError(mSkuCode, mSkuName, mLocationCode)
                    }

                    override fun onComplete() {

                    }
                }, QueryResultModel::class.java, ResBaseModel::class.java)
    }

    /**
     * Reports an error only when exactly one of the three fields is non-empty. For example, a code
     * of "A1" alone gives ERROR_CODE (1). A code plus a name, or all three fields empty, matches
     * no branch, so the view gets nothing beyond the hidden loader.
     */
    private fun showError(mSkuCode: String, mSkuName: String, mLocationCode: String) {
        if (mSkuCode.isNotEmpty() && mSkuName.isEmpty() && mLocationCode.isEmpty()) {
            getView()?.showError(ERROR_CODE)
        } else if (mSkuCode.isEmpty() && mSkuName.isNotEmpty() && mLocationCode.isEmpty()) {
            getView()?.showError(ERROR_NAME)
        } else if (mSkuCode.isEmpty() && mSkuName.isEmpty() && mLocationCode.isNotEmpty()) {
            getView()?.showError(ERROR_LOCATION)
        }
    }

    /**
     * Error kinds passed to the view's showError, one for each search field that can be used
     * alone.
     */
    companion object {
        const val ERROR_CODE = 1
        const val ERROR_NAME = 2
        const val ERROR_LOCATION = 3
    }

    /**
     * Loads companies for the warehouse id stored in WmsPreference. A null companys list is
     * ignored, and an error only hides the loader.
     */
    fun queryCompanyList() {
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any>()
        params["warehouseid"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        val url = BaseDataRestfulMap.API_BASE_DATA_PDA_COMPANY
        HttpManager.post(url, body)
                .subscribe(object : Subscriber<CompanyListModel>() {
                    override fun onNext(model: CompanyListModel?) {
                        getView()?.showLoading(false)
                        if (model?.companys != null) {
                            getView()?.setCompanyList(model.companys)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {

                    }
                }, CompanyListModel::class.java)
    }

    /**
     * Posts an empty body and takes the reply as a raw string, which is then parsed here with
     * Gson. isPeriod is never sent to the server. It is handed back unchanged to isStockPeriod
     * together with the returned data, so the caller's flag survives the round trip.
     */
    fun checkIsDuringInventory(isPeriod: Boolean) {
        //isStockPeriod
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any>()
        val body = RequestBodyWrapper(params)

        val url = "api/wms-inv-center/stocktakebatchweb/isstocktakeperiod"
        HttpManager.post(url, body)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(response: String?) {
                        getView()?.showLoading(false)
                        try {
                            // Any exception from parsing or from the view call is caught and
                            // nothing more happens. The loader was already hidden before parsing
                            // began.
                            val model = Gson().fromJson(response, BaseResponse::class.java)
                            if (model != null && model.code == StatusCode.ERRORCODE_OK) {
                                getView()?.isStockPeriod(isPeriod, model.data)
                            } else {
                                getView()?.showLoading(false)
                            }
                        } catch (e: Exception) {
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Nothing is returned here. All five checks pass the same "118" argument and differ only in
     * the button permission, and each check is given the view directly.
     */
    fun queryPermission() {
        // Each button is checked on its own against the same view.
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_INVENTORY_STOCK.permission,
                "118", getView())
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_INVENTORY_REPORT_LOSS.permission,
                "118", getView())
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_INVENTORY_CLEARANCE.permission,
                "118", getView())
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_INVENTORY_TRANSFER.permission,
                "118", getView())
        BaseBtnPermissionUtil.checkBtnPermission(BtnPermission.BTN_INVENTORY_EXIT.permission,
                "118", getView())
    }
}
