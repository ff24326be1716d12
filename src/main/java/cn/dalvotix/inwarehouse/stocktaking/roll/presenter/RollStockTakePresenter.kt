/*
 * Drives a rolling stock-take screen by posting requests to the inventory service and reporting
 * each result back to the view. Each request method reads its inputs from the view and builds an
 * ArrayMap body. Where a required field is empty, the method shows a toast and returns before any
 * network call. The location, SKU and count steps report progress through numeric statuses (2
 * before posting, 4 on failure, 3 after SKU success), while the list and task loads toggle the
 * loading indicator instead. A specification error on the count opens a confirm dialog; confirming
 * resubmits the count with verification turned off.
 */
package cn.dalvotix.inwarehouse.stocktaking.roll.presenter

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap
import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockExcuteModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockLocationBean
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockSkuModel
import cn.dalvotix.inwarehouse.stocktaking.roll.bean.RollStockTaskModel
import cn.dalvotix.inwarehouse.stocktaking.roll.view.RollStockTakeView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.wms_native.basebean.BaseListModel

/**
 * description 正在盘点的滚动盘点
 */
open class RollStockTakePresenter<V : RollStockTakeView> : BasePresenter<V>() {
    /**
     * Warehouse and user come from stored preferences, while the stock-take id comes from the
     * view. On error only the loader is hidden and setLocationList is not called.
     */
    fun requestLocationList() {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["warehouseid"] = WmsPreference.instance().getWareHouseId()
        params["loginuser"] = WmsPreference.instance().userId
        params["stocktakeid"] = view?.getStockTakeId()
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-center/stocktake/getwarehouselocations", body).subscribe(object : Subscriber<BaseListModel<RollStockLocationBean>>() {
            override fun onNext(model: BaseListModel<RollStockLocationBean>?) {
                view?.showLoading(false)
                // A null model hides the loader without passing any list to the view.
                if (model != null) {
                    view?.setLocationList(model.list)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {
            }
        }, RollStockLocationBean::class.java, BaseListModel::class.java)
    }

    /**
     * Posts the view's stock-take id and hands only a non-null task model to onRequestRollTaskOk;
     * errors just hide the loader.
     */
    fun requestOrderDetail() {
        view?.showLoading(true)
        HttpManager.post("/api/wms-inv-center/stocktake/receiverollstocktaketask", requestOrderParam()).subscribe(object : Subscriber<RollStockTaskModel>() {
            override fun onNext(model: RollStockTaskModel?) {
                view?.showLoading(false)
                if (model != null) {
                    view?.onRequestRollTaskOk(model)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onComplete() {
            }
        }, RollStockTaskModel::class.java)
    }

    private fun requestOrderParam(): RequestBodyWrapper<*> {
        val params = ArrayMap<String, Any?>()
        params["id"] = view?.getStockTakeId()
        // secondstocktake is fixed at false for every call made through this presenter.
        params["secondstocktake"] = false
        return RequestBodyWrapper(params)
    }

    /**
     * A blank location stops here before any status change, because validLocationRequestParam
     * returns null after its toast. On success validLocationSuccess is called and the status is
     * left to the view; a null or non-OK result and a transport error both set status 4.
     */
    fun checkLocation(location: String) {
        val body = validLocationRequestParam(location) ?: return
        view?.setLocationStatus(2)
        HttpManager.post("/api/wms-inv-center/stocktake/checkrolllocationtype", body).subscribe(object : Subscriber<SimpleResultModel>() {
            override fun onNext(model: SimpleResultModel?) {
                if (model != null && model.isOK()) {
                    view?.validLocationSuccess()
                } else {
                    view?.setLocationStatus(4)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.setLocationStatus(4)
            }

            override fun onComplete() {
            }
        }, SimpleResultModel::class.java)
    }

    private fun validLocationRequestParam(location: String?): RequestBodyWrapper<*>? {
        // TextUtils.isEmpty treats null and "" alike, so either yields the no-location toast and a
        // null body.
        if (TextUtils.isEmpty(location)) {
            UiUtil.showToast(R.string.rolling_first_take_task_tips_no_location)
            return null
        }
        val params = ArrayMap<String, Any?>()
        params["warehouseid"] = WmsPreference.instance().getWareHouseId()
        params["loginuser"] = WmsPreference.instance().userId
        params["locationcode"] = location
        return RequestBodyWrapper(params)
    }

    /**
     * Status 3 is set after onRequestSkuInfoOk, so the view already holds the SKU data when the
     * status changes. A null model sets 4 and shows a toast.
     */
    fun requestSkuInfo() {
        val body = requestSkuParam() ?: return
        view?.setSkuStatus(2)
        HttpManager.post("/api/wms-inv-center/stocktake/getskuinfo", body)
                .subscribe(object : Subscriber<RollStockSkuModel>() {
                    override fun onNext(model: RollStockSkuModel?) {
                        if (model != null) {
                            view?.onRequestSkuInfoOk(model, true)
                            view?.setSkuStatus(3)
                        } else {
                            view?.setSkuStatus(4)
                            UiUtil.showToast(R.string.recheck_merge_goods_error)
                        }

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // Error code 200000257 goes to locationTypeError instead of status 4.
                        // Every other error, including one without an errModel, sets 4 with no
                        // toast.
                        if (errModel != null && errModel.code == 200000257) {
                            view?.locationTypeError()
                        } else {
                            view?.setSkuStatus(4)
                        }
                    }

                    override fun onComplete() {
                    }
                }, RollStockSkuModel::class.java)
    }

    /**
     * Only the SKU code is mandatory. stocktakeid is added only when hasPlan() is true, and
     * workshopcode and locationcode only when non-empty, so missing optional fields are left out
     * of the body. isfirst and companyid are always sent, even when null.
     */
    private fun requestSkuParam(): RequestBodyWrapper<*>? {
        if (TextUtils.isEmpty(view?.getSkuCode())) {
            UiUtil.showToast(R.string.rolling_first_take_task_tips_no_sku)
            return null
        }
        val params = ArrayMap<String, Any?>()
        if (view?.hasPlan() == true) {
            params["stocktakeid"] = view?.getStockTakeId()
        }
        if (!TextUtils.isEmpty(view?.getWorkShopCode())) {
            params["workshopcode"] = view?.getWorkShopCode()
        }
        if (!TextUtils.isEmpty(view?.getLocation())) {
            params["locationcode"] = view?.getLocation()
        }
        params["skucode"] = view?.getSkuCode()
        params["isfirst"] = view?.getIsFirstStock()
        params["companyid"] = view?.getCompanyId()
        return RequestBodyWrapper(params)
    }

    /**
     * A null isVerifySpec leaves isverifyspec out of the body; the confirm dialog calls back with
     * false. Each call sets status 2 again before posting.
     */
    fun executeStockTake(isVerifySpec: Boolean?) {
        val body = executeStockParam(isVerifySpec) ?: return
        view?.setCountStatus(2)
        HttpManager.post("/api/wms-inv-center/stocktakedetail/execrollstocktake", body).subscribe(object : Subscriber<RollStockExcuteModel>() {
            override fun onNext(model: RollStockExcuteModel?) {
                if (model != null) {
                    view?.onExecuteStockTakeOk(model)
                } else {
                    view?.setCountStatus(4)
                }
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // On a specification error the status is left at 2 until the dialog is answered:
                // cancel sets 4, while confirm resubmits with isVerifySpec false.
                if (errModel != null && errModel.code == StatusCode.ERRORCODE_SPECIFICATION) {
                    showConfirmDialog(errModel)
                } else {
                    // Any other error sets 4 and shows the message carried by errModel.
                    view?.setCountStatus(4)
                    UiUtil.showToast(errModel?.message)
                }
            }

            override fun onComplete() {
            }
        }, RollStockExcuteModel::class.java,false)
    }

    /**
     * Count is the only field checked here; location, SKU, date and the other values are sent as
     * read from the view.
     */
    private fun executeStockParam(isVerifySpec: Boolean?): RequestBodyWrapper<*>? {
        if (TextUtils.isEmpty(view?.getCount())) {
            UiUtil.showToast(R.string.rolling_first_take_task_tips_no_count)
            return null
        }
        val params = ArrayMap<String, Any?>()
        params["loginuser"] = WmsPreference.instance().userId
        params["stocktakeid"] = view?.getStockTakeId()
        params["locationcode"] = view?.getLocation()
        params["skucode"] = view?.getSkuCode()
        params["qty"] = view?.getCount()
        params["isfirst"] = view?.getIsFirstStock()
        params["productdate"] = view?.getDate()
        if (isVerifySpec != null) {
            params["isverifyspec"] = isVerifySpec
        }
        // areamessage is sent only when non-empty.
        if (!TextUtils.isEmpty(view?.getAreaMessage())) {
            params["areamessage"] = view?.getAreaMessage()
        }
        return RequestBodyWrapper(params)
    }

    private fun showConfirmDialog(errModel: BaseDataModel?) {
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, errModel?.message)
        dialog.arguments = bundle
        // The dialog uses the view's context as an AppCompatActivity for its fragment manager.
        // When the view or its context is null, no dialog is shown.
        val activity = view?.getCtx() as AppCompatActivity? ?: return
        dialog.display(activity.supportFragmentManager)
                .setCancelClick(View.OnClickListener {
                    view?.setCountStatus(4)
                })
                .setConfirmClick(View.OnClickListener {
                    executeStockTake(false)
                })
    }
}
