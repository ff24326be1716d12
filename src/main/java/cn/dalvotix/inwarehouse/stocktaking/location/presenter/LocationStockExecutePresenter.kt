/*
 * Runs a stocktake for one warehouse location. A scanned location code is checked on the server,
 * then a scanned SKU is loaded with its batches, counted batches are submitted, and the location
 * is finally closed, with a zero-count retry when the server asks for it. The presenter keeps no
 * fields of its own: location id, company id, workshop code and the stocktake id all live on the
 * view. The stocktake id returned by a submit is stored back on the view and then sent with each
 * later SKU, submit and finish request. A dialog also lets the user add a batch by production date
 * and quantity.
 */
package cn.dalvotix.inwarehouse.stocktaking.location.presenter

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.stocktaking.location.bean.BatchBean
import cn.dalvotix.inwarehouse.stocktaking.location.bean.LocationBean
import cn.dalvotix.inwarehouse.stocktaking.location.bean.SkuStockBean
import cn.dalvotix.inwarehouse.stocktaking.location.bean.StockBean
import cn.dalvotix.inwarehouse.stocktaking.location.ui.ActivityLocationStockDetail
import cn.dalvotix.inwarehouse.stocktaking.location.ui.ActivityLocationStockSearch
import cn.dalvotix.inwarehouse.stocktaking.location.view.LocationStockExecuteView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NumberUtils
import cn.dalvotix.libbase.util.RegularUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.WmsMultiInputView
import cn.dalvotix.libbase.widget.view.WmsDialog

/**
 * Generic over the view type so subclasses of LocationStockExecuteView can be driven. Every method
 * reads its inputs from `view` and pushes results back through it.
 */
class LocationStockExecutePresenter<V:LocationStockExecuteView>:BasePresenter<V>() {



    /**
     * 校验货位码
     */
    fun validLocation() {

        // Does nothing if the scan text is empty, because the param getter has already shown a
        // toast and returned null.
        getValidLocationParam()?.let {

            // Scan state 2 is set before the request, 3 or 4 when it ends; any other meaning of
            // these numbers lies with the view.
            view?.setScanLocationState(2)
            val params = ArrayMap<String, Any>()
            params["locationcode"] = it

            val body = RequestBodyWrapper(params)
            HttpManager.post("/api/wms-inv-center/stocktake/pdawarehouselocations", body)
                    .subscribe(object : Subscriber<LocationBean>() {
                        override fun onNext(t: LocationBean?) {
                            t?.let {
                                // With a company chosen, the screen switches from location
                                // scanning to SKU scanning and titles the location with the
                                // scanned text. Without one, only the bean and state 3 are stored
                                // and the location scan layout stays visible.
                                if (view?.companyIsChoose() == true) {
                                    //主仓已选中
                                    view?.showLocationScanLayout(false)
                                    view?.showSkuScanLayout(true)
                                    view?.showSkuLayout(false)
                                    view?.showLocationStockLayout(true)
                                    view?.setScanSkuState(0)
                                    view?.setLocationTitle(view?.locationScan?:"")
                                    view?.setLocationBean(t)
                                } else {
                                    //主仓未选中
                                    view?.setLocationBean(t)
                                    view?.setScanLocationState(3)

                                }

                            }
                        }

                        // No toast here; the error is shown only through scan state 4.
                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                            view?.setScanLocationState(4)
                        }

                        override fun onComplete() {

                        }

                    }, LocationBean::class.java)


        }
    }


    /**
     * 获取货位参数
     */
    private fun getValidLocationParam(): String? {

        // TextUtils.isEmpty treats null as empty, so a missing view also yields null and no
        // request.
        if (TextUtils.isEmpty(view?.locationScan)) {
            UiUtil.showToast(R.string.rolling_first_take_task_tips_no_location)
            return null
        }

        return view?.locationScan
    }

    /**
     * 获取sku
     */
    fun validSku() {

        // A null body means the SKU scan was empty and a toast was already shown.
        getValidSkuParam()?.let {
            //获取sku列表
            view?.setScanSkuState(2)
            HttpManager.post("/api/wms-inv-center/stocktake/getskubycode", it)
                    .subscribe(object : Subscriber<SkuStockBean>() {
                        override fun onNext(t: SkuStockBean?) {
                            // State 1 is set before the null check, so a null response clears the
                            // busy state but leaves the layouts unchanged.
                            view?.setScanSkuState(1)
                            t?.let {
                                view?.showSkuLayout(true)
                                view?.showSkuScanLayout(false)
                                view?.setSkuCode(it.skubarcode)
                                view?.setSkuName(it.skuname)
                                // The batch list comes from `skuvolist`; submit button type 2 and
                                // the stored bean are used later by addNewBatch and submitSku.
                                view?.setBatchList(it.skuvolist)
                                view?.setSubmitBtnType(2)
                                view?.setStockSkuBean(it)
                            }
                        }

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                            view?.setScanSkuState(4)
                        }

                        override fun onComplete() {

                        }

                    }, SkuStockBean::class.java)


        }

    }


    /**
     * 获取sku的请求参数
     */
    private fun getValidSkuParam(): RequestBodyWrapper<*>? {
        if (TextUtils.isEmpty(view?.skuScan)) {
            UiUtil.showToast(R.string.please_scan_product)
            return null
        }
        // A null workshop code is sent as an empty string. The stocktake id is added only once an
        // earlier submit has stored one, so the first SKU of a location goes without it.
        val params = ArrayMap<String, Any?>()
        params["locationid"] = view?.locationId
        params["skucode"] = view?.skuScan
        params["companyid"] = view?.companyId
        params["workshopcode"] = view?.shopCode?:""
        if (!TextUtils.isEmpty(view?.stockTakeId)) {
            params["stocktakeid"] = view?.stockTakeId
        }

        return RequestBodyWrapper(params)

    }

    //完成本货位的盘点 ，
    fun stockComplete(zeroStockTake:Int) {

        // The request carries the same location, company and workshop keys as the SKU requests;
        // `autoadjustment` is always 0 here.
        val params = ArrayMap<String, Any?>()
        params["locationid"] = view?.locationId
        params["autoadjustment"] = 0 //是否转溢损单 0 不是 1是
        params["zerostockstake"] = zeroStockTake //传输0 为正常盘点， 1零盘
        params["companyid"] = view?.companyId
        params["workshopcode"] = view?.shopCode?:""

        if (!TextUtils.isEmpty(view?.stockTakeId)) {
            params["stocktakeid"] = view?.stockTakeId
        }

        // The button stays disabled until the response, so a double tap cannot send two finish
        // requests.
        view?.showLoading(true)
        view?.setSubmitBtnEnable(false)
        HttpManager.post("/api/wms-inv-center/stocktake/pdastocktakefinish", RequestBodyWrapper(params))
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(t: String?) {

                        view?.showLoading(false)
                        view?.setSubmitBtnEnable(true)

                        //盘点完成，更新ui
                        view?.completeSuccess()
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                        // For error code 118180019 the button stays disabled and the zero-count
                        // confirm dialog opens. Its cancel re-enables the button, its confirm
                        // calls stockComplete(1). Any other error shows the server message and
                        // re-enables the button.
                        if(errModel?.code == 118180019){

                            showZeroStockConfirm()
                        }else{
                            UiUtil.showToast(errModel?.message)
                            view?.setSubmitBtnEnable(true)
                        }

                    }

                    override fun onComplete() {

                    }

                }, false)

    }

    /**
     * 展示0盘弹窗
     */
    private fun showZeroStockConfirm() {
        // The dialog is a check-type WmsDialog whose message asks whether to zero-count the SKUs
        // not yet counted.
        val dialog = WmsDialog()
        val bundle = Bundle()
        bundle.putInt(WmsDialog.TYPE, WmsDialog.TYPE_CHECK)
        bundle.putString(WmsDialog.MESSAGE, "是否对未盘点商品进行0盘")
        dialog.arguments = bundle
        // This cast requires the view's context to be an AppCompatActivity, otherwise no dialog
        // is shown.
        dialog.display((view?.context as? AppCompatActivity ?: return).supportFragmentManager)
                .setCancelClick(View.OnClickListener {
                    // Needed because onError left the button disabled when it opened this dialog.
                    view?.setSubmitBtnEnable(true)
                })
                .setConfirmClick(View.OnClickListener {
                    //确定
                    stockComplete(1)
                })
    }

    /**
     * 提交sku数据
     */
    fun submitSku() {
        // A null body means no batch had a production date; the SKU UI was already reset and no
        // request is sent.
        getSubmitParam()?.let {


            view?.showLoading(true)
            view?.setSubmitBtnEnable(false)
            HttpManager.post("/api/wms-inv-center/stocktake/pdastocktake", it)
                    .subscribe(object : Subscriber<StockBean>() {
                        override fun onNext(t: StockBean?) {

                            view?.showLoading(false)
                            view?.setSubmitBtnEnable(true)
                            t?.let {
                                // Only a non-null stocktake id stores the id and resets the SKU
                                // UI; otherwise the entered data stays on screen.
                                it.stocktakeid?.let {
                                    view?.setStockTakeId(it)
                                    view?.resetSkuUi()
                                }
                            }
                        }

                        // On failure only the loading and button states are restored; the entered
                        // batches remain, so the user can submit again.
                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                            view?.showLoading(false)
                            view?.setSubmitBtnEnable(true)
                        }

                        override fun onComplete() {

                        }

                    }, StockBean::class.java)
        }
    }

    /**
     * Builds the submit body from the SKU shown on the view and its batch list.
     */
    private fun getSubmitParam(): RequestBodyWrapper<*>? {
        val params = ArrayMap<String, Any?>()
        params["locationid"] = view?.locationId
        params["companyid"] = view?.companyId
        params["skucode"] = view?.skuCode
        params["skuname"] = view?.skuName
        params["workshopcode"] = view?.shopCode?:""

        val details = ArrayList<Map<String, Any?>>()
        // Only batches with a non-empty production date are sent, each with `firstqtyactual` as
        // the counted number. A list of three with one blank date gives two details.
        view?.submitList?.forEach {
            if (!TextUtils.isEmpty(it.produceddate)) {
                val detail = ArrayMap<String, Any?>()
                detail["produceddate"] = it.produceddate
                detail["stocktakenum"] = it.firstqtyactual
                details.add(detail)
            }
        }

        // With nothing to send, the SKU UI is reset and null is returned, so submitSku skips the
        // request.
        if(details.isEmpty()){
            view?.resetSkuUi()
            return null
        }
        params["pdastocktakerequestdetails"] = details

        if (!TextUtils.isEmpty(view?.stockTakeId)) {
            params["stocktakeid"] = view?.stockTakeId
        }

        return RequestBodyWrapper(params)

    }

    /**
     * 跳转到搜索
     */
    fun loadToSearch() {
        // Opened for a result so the view can handle the chosen search entry.
        val nextIntent = Intent(view?.context, ActivityLocationStockSearch::class.java)
        nextIntent.putExtra("CompanyId", view?.companyId)
        view?.startForResult(nextIntent)
    }

    /**
     * 去详情
     */
    fun loadToDetail() {
        // The detail screen is started directly, not for a result; it must read these exact extra
        // keys.
        val nextIntent = Intent(view?.context, ActivityLocationStockDetail::class.java)
        nextIntent.putExtra("LocationId", view?.locationId)
        nextIntent.putExtra("StockTaskId", view?.stockTakeId)
        nextIntent.putExtra("CompanyId", view?.companyId)
        view?.context?.startActivity(nextIntent)
    }

    /**
     * 新增批次
     */
    fun addNewBatch() {

        // Declared before the listeners so the count listener can dismiss the dialog that is only
        // created at the end.
        var dialog: AlertDialog? = null
        // Throws if the view is detached, since `view!!` is used.
        val builder: AlertDialog.Builder = AlertDialog.Builder(view!!.context)
        val content = View.inflate(view!!.context, R.layout.dialog_location_stock_add_batch, null)
        val date = content!!.findViewById(R.id.mStockAddBatchDate) as WmsMultiInputView
        val count = content!!.findViewById(R.id.mStockAddBatchCount) as WmsMultiInputView
        //设置单位
        count.setUnitText(view?.stockSkuBean?.skuunit ?: "")

        // An empty date or a bad format shows a toast. A date after today shows a toast and puts
        // the date field in error state. A valid date moves the count field to unit state.
        date!!.setCompleteListener {

            if (TextUtils.isEmpty(date!!.getInputText())) {
                UiUtil.showToast(R.string.dynamic_date_null)
            } else if (RegularUtil.isValidDate(date!!.getInputText())) {
                if (UiUtil.checkDateMoreThanToday(date!!.getInputText())) {
                    UiUtil.showToast(R.string.dynamic_date_more_than_now)
                    date!!.setInputState(WmsMultiInputView.STATE_ERROR)
                } else {
                    //校验成功，用户选择输入数量
                    count!!.setInputState(WmsMultiInputView.STATE_UNIT)
                }
            } else {
                UiUtil.showToast(R.string.dynamic_date_invalid)
            }

        }

        // The quantity is accepted only after the date listener has already validated the date.
        count!!.setCompleteListener{
            //点击下一步
            if(TextUtils.isEmpty(count!!.getInputText())){
                UiUtil.showToast(R.string.rolling_first_take_task_tips_no_count)
                return@setCompleteListener
            }else{
                //添加该条目 ,关闭当前弹窗
                val qty = NumberUtils.formatInputNumber(count!!.getInputText())

                // Counts the digits after the decimal point: "12.345" has the point at index 2 and
                // length 6, giving 6-1-2 = 3, so it is rejected and the field cleared; "1.5" gives
                // 1 and passes.
                val indexOf = qty.indexOf(".")
                if(indexOf != -1){
                    val decimals = qty.length -1 - indexOf
                    if(decimals > 2 ){
                        UiUtil.showToast("盘点数量不能超过2位小数")
                        count!!.setInputText("")
                        return@setCompleteListener
                    }
                }

                // Missing SKU fields on the stored bean become empty strings; the batch gets the
                // formatted quantity and the raw date text.
                view?.addNewBatch(
                        BatchBean(
                                qty,
                                date!!.getInputText(),
                                view?.stockSkuBean?.skubarcode ?: "",
                                view?.stockSkuBean?.skucode ?: "",
                                view?.stockSkuBean?.skuname ?: "",
                                view?.stockSkuBean?.skuunit ?: ""
                        )
                )
                // The dialog closes only after a valid batch is handed to the view; invalid input
                // keeps it open.
                dialog?.dismiss()

            }
        }

        // Built and shown last, after both listeners are set, which assigns the `dialog` the count
        // listener dismisses.
        builder.setView(content)
        dialog = builder.create()
        dialog!!.show()
    }

}
