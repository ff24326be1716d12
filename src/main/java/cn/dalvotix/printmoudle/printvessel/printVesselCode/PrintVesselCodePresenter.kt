/*
 * Loads vessel properties from the server, lets the user pick a use type and a destination
 * warehouse from check dialogs, and then asks the server to batch-create vessel codes for
 * printing. requestVesselMsg stores the response in mVesselPropBean, and both dialogs and their
 * listeners read their option lists from it, so it should succeed before the dialogs are opened.
 * Choices made through the listeners or the setters land in selectLpnTemp and selectDelivery,
 * which requestBatchCreate sends with the print count. A non-empty batch result goes to
 * WmsPrintUtil for printing.
 */
package cn.dalvotix.printmoudle.printvessel.printVesselCode

import android.content.Context

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.widget.BaseBottomSheetView
import cn.dalvotix.libbase.widget.BaseCheckDialog
import cn.dalvotix.printmoudle.R
import cn.dalvotix.printmoudle.base.WmsPrintUtil
import cn.dalvotix.printmoudle.model.VesselBatchListModel
import cn.dalvotix.printmoudle.printvessel.PrintVesselRestfulMap

class PrintVesselCodePresenter<T> : BasePresenter<IPrintVesselCodeView>() {

    /**
     * Last non-null response of requestVesselMsg; a null or failed response leaves the previous
     * value in place.
     */
    private var mVesselPropBean: VesselPropBean? = null
    /**
     * Checked row of the use-type dialog, kept so a reopened dialog shows the earlier choice;
     * starts at row 0.
     */
    private var mCheckUseTypPosition: Int = 0
    private var mCheckDeliveryPosition: Int = 0
    /**
     * Stays null until a use type is set, and requestBatchCreate then sends an empty string for
     * it.
     */
    private var selectLpnTemp: PdaLpnTempBean? = null
    private var selectDelivery: PdaDeliveryHubBean? = null


    //    获取器具属性
    fun requestVesselMsg() {
        // With no network the error state is shown and no request is made.
        if (!NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            getView()?.let {
                it.showNetWorkError()
            }
            return
        }
        getView()?.let {
            it.showLoading(true)
        }
        HttpManager.post(PrintVesselRestfulMap.API_SELECT_BY_PRINTER_LPN)
            .subscribe(object : Subscriber<VesselPropBean>() {
                override fun onNext(model: VesselPropBean?) {
                    getView()?.let {
                        it.showLoading(false)
                    }
                    // A null body shows the empty state instead of the content.
                    model?.let {
                        mVesselPropBean = it
                        getView()?.let {
                            it.showContent()
                        }
                        getView()?.setData(it)
                    } ?: let {
                        getView()?.let {
                            it.showEmpty()
                        }
                    }
                }

                // Every failure shows the network error view; the server message in errModel is
                // not used here.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView()?.let {
                        it.showLoading(false)
                    }
                    getView()?.let {
                        it.showNetWorkError()
                    }
                }

                override fun onComplete() {
                }
            }, VesselPropBean::class.java)
    }

    fun requestBatchCreate() {
        if (!NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            UiUtil.showToast(R.string.network_error_retry_hint)
            return
        }
        getView()?.let {
            it.showLoading(true)
        }
        // Missing selections are sent as empty strings rather than leaving the keys out.
        val requestParams = ArrayMap<String, Any?>()
        requestParams["lpntype"] = selectLpnTemp?.lpntype ?: ""
        requestParams["towarehouseid"] = selectDelivery?.id ?: ""
        // Null when the view is detached, so the request then carries a null count.
        requestParams["number"] = getView()?.getPrintCount()
        val body = RequestBodyWrapper(requestParams)
        HttpManager.post(PrintVesselRestfulMap.API_LPN_PDA_BATCH_CREATE, body)
            .subscribe(object : Subscriber<VesselBatchListModel>() {
                override fun onNext(model: VesselBatchListModel?) {
                    getView()?.let {
                        it.showLoading(false)
                    }

                    // Printing happens only when the result holds at least one entry; an empty or
                    // null list just ends the loading state with no message.
                    if ((model?.pdalpnvolist?.size ?: 0) > 0) {
                        model?.let {
                            goToPrintVessel(it)
                        }
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    getView()?.let {
                        it.showLoading(false)
                    }
                    // Uses the server's message when there is one, otherwise the generic retry
                    // hint.
                    UiUtil.showToast(errModel?.message ?: YHWMSApplication.getInstance().getString(R.string.network_error_retry_hint))
                }

                override fun onComplete() {
                }
            }, VesselBatchListModel::class.java)
    }

    private fun goToPrintVessel(model: VesselBatchListModel) {
        WmsPrintUtil.getInstance(getView()?.getCtx()).printVesselList(model)
    }

    fun setSelectLpnTemp(selectLpnTemp: PdaLpnTempBean) {

        this.selectLpnTemp = selectLpnTemp
    }

    fun setSelectDelivery(selectDelivery: PdaDeliveryHubBean) {

        this.selectDelivery = selectDelivery
    }

    /**
     * 用途选择
     */
    fun showUseTypDialog(ctx: Context) {
        // Before the properties load, an empty list is passed, so the dialog opens with no
        // options.
        val dialog = BaseCheckDialog(ctx, useTypListener, mVesselPropBean?.lpntempvos ?: ArrayList())
        dialog.notifyDataSetChanged(mVesselPropBean?.lpntempvos ?: ArrayList<PdaLpnTempBean>())
        val title = ctx.getString(R.string.select_use_type)
        dialog.setTitle(title)
        dialog.show()
    }

    /**
     * 发货仓库选择
     */
    fun showDeliveryDialog(ctx: Context) {
        val dialog = BaseCheckDialog(ctx, deliveryListener, mVesselPropBean?.deliveryhubvos ?: ArrayList())
        dialog.notifyDataSetChanged(mVesselPropBean?.deliveryhubvos ?: ArrayList<PdaDeliveryHubBean>())
        val title = ctx.getString(R.string.select_aim_place)
        dialog.setTitle(title)
        dialog.show()
    }

    /**
     * Links the use-type dialog to this presenter: the view receives the chosen text, the dialog
     * reads and stores the checked row, and the row is mapped to its bean.
     */
    private val useTypListener = object :
        BaseBottomSheetView {
        override fun setCheckData(data: String) {
            getView()?.setUseTypCheckData(data)
        }

        override fun getCheckPosition(): Int {
            return mCheckUseTypPosition
        }

        override fun setCheckPosition(position: Int) {
            mCheckUseTypPosition = position
            // The position indexes the same lpntempvos list the dialog showed; if that list is
            // null, the selection becomes null.
            selectLpnTemp = mVesselPropBean?.lpntempvos?.get(position)
        }
    }

    /**
     * Works like useTypListener but for the destination warehouse list and its own position field.
     */
    private val deliveryListener = object :
        BaseBottomSheetView {
        override fun setCheckData(data: String) {
            getView()?.setDeliveryCheckData(data)
        }

        override fun getCheckPosition(): Int {
            return mCheckDeliveryPosition
        }

        override fun setCheckPosition(position: Int) {
            mCheckDeliveryPosition = position
            // The position indexes deliveryhubvos; if that list is null, selectDelivery becomes
            // null.
            selectDelivery = mVesselPropBean?.deliveryhubvos?.get(position)
        }
    }

}
