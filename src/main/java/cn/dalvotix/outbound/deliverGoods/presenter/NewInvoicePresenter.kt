/*
 * Drives the new-invoice screen. checkPlateNumber sends the plate typed in the view for validation
 * and caches the returned model. startLoad posts that cached carrier id and plate to start
 * loading, then opens LoadStartActivity with the result. goToLookInvoiceNum opens the invoice list
 * screen. startLoad relies on a successful plate check having run first.
 */
package cn.dalvotix.outbound.deliverGoods.presenter

import android.content.Intent
import android.os.Bundle

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.outbound.deliverGoods.LoadStartActivity
import cn.dalvotix.outbound.deliverGoods.LookInvoiceNumActivity
import cn.dalvotix.outbound.deliverGoods.bean.CheckPlateNumberModel
import cn.dalvotix.outbound.deliverGoods.bean.StartLoadModel
import cn.dalvotix.outbound.deliverGoods.event.LoadStartRequestEvent
import cn.dalvotix.outbound.deliverGoods.view.NewInvoiceView
import cn.dalvotix.resource.constant.BaseDataRestfulMap

class NewInvoicePresenter<T> : BasePresenter<NewInvoiceView>() {

    /**
     * This is set only when a plate check returns a non-null model. startLoad reads carrierid and
     * platenumber from it, so the plate it sends is the server's value, not the raw input.
     */
    var mCheckPlateNumberModel: CheckPlateNumberModel? = null

    fun checkPlateNumber() {
        view?.run { this.setCheckPlateNumberLoading() }
        // The body has a single key, platenumber, whose value is null when there is no view.
        val param = ArrayMap<String, Any?>()
        param["platenumber"] = view?.getVehicleNo()
        val body = RequestBodyWrapper(param)
        HttpManager.post(BaseDataRestfulMap.API_CAR_VALIDITY_PLATE_NUMBER, body)
                .subscribe(object : Subscriber<CheckPlateNumberModel>() {
                    override fun onNext(model: CheckPlateNumberModel?) {
                        // A null model is reported the same way as a network error. A non-null
                        // model is cached before the view is told, so startLoad can use it right
                        // away.
                        if (null == model) {
                            view?.run { this.setCheckPlateNumberError() }
                        } else {
                            mCheckPlateNumberModel = model
                            view?.run { this.setCheckPlateNumberComplete(model) }
                            view?.setPlateType(model)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.run { this.setCheckPlateNumberError() }
                    }

                    override fun onComplete() {
                    }
                }, CheckPlateNumberModel::class.java)
    }

    fun startLoad() {
        view?.onShowStartLoadLoading()
        val params = LoadStartRequestEvent()
        // If no plate check has succeeded, both fields are sent as empty strings.
        params.carrierid = mCheckPlateNumberModel?.carrierid ?: ""
        params.vehicleno = mCheckPlateNumberModel?.platenumber ?: ""
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-obd-hub/load/startload", body)
                .subscribe(object : Subscriber<StartLoadModel>() {
                    override fun onNext(model: StartLoadModel?) {
                        if (null == model) {
                            view?.startLoadError()
                        } else {
                            // The next screen is started before the view is told the load
                            // completed.
                            goToLoadStart(model)
                            view?.startLoadComplete()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.startLoadError()
                    }

                    override fun onComplete() {
                        view?.onHideStartLoadLoading()
                    }
                }, StartLoadModel::class.java)
    }

    /**
     * The model goes under the same bundle key LookInvoiceNumPresenter uses. Unlike that
     * presenter, this one does not finish the current screen, so the user can come back to it.
     */
    private fun goToLoadStart(model: StartLoadModel) {
        //跳转开始装车页面
        val context = view?.getContext() ?: return
        val intent = Intent(context, LoadStartActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("EXTRA_BUNDLE_LOAD_START_ARGS", model)
        intent.putExtras(bundle)
        view?.run { this.getContext()?.startActivity(intent) }
    }

    /**
     * No extras are passed, so the list screen starts with only its own default filters.
     */
    fun goToLookInvoiceNum() {
        val intent = Intent(view?.getContext(), LookInvoiceNumActivity::class.java)
        view?.run { this.getContext()?.startActivity(intent) }
    }

}
