/*
 * Fetches two item lists for one container number from the cartonqc endpoints and lets the view
 * change or remove single records, reporting each outcome to the bound view. Each of the four
 * methods follows the same path: call view?.loading(), put the parameters in an ArrayMap, wrap it
 * in a RequestBodyWrapper, post it through HttpManager, then route the decoded ResBaseModel to the
 * view from an anonymous Subscriber. The view is read through the nullable view property only when
 * a callback fires, so a reply that arrives after the view is gone is dropped. No state is kept
 * between calls; position values are only handed back so the view can find its row.
 */
package cn.dalvotix.inwarehouse.qc.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.qc.model.OperateModel
import cn.dalvotix.inwarehouse.qc.model.QcDetailsList
import cn.dalvotix.inwarehouse.qc.view.QcDetailsView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

/**
 * The type bound ties the presenter to QcDetailsView, so every view call below resolves to that
 * interface's callbacks.
 */
class QcDetailsPresenter<V : QcDetailsView> : BasePresenter<V>() {
    /**
     * Posts the number under the key externno to gethadqcskus and hands a non-empty list to
     * setDetectedList; a null data object, a null list and an empty list all end in getListError,
     * the same callback used for a transport failure.
     */
    fun getDetectedList(externalNo: String) {
        view?.loading()
        val  params: ArrayMap<Any, Any> = ArrayMap()
        params["externno"] = externalNo
        val body = RequestBodyWrapper(params)

        HttpManager.post("/api/wms-obd-hub/cartonqc/gethadqcskus", body)
            .subscribe(object : Subscriber<ResBaseModel<QcDetailsList?>?>() {
                override fun onNext(response: ResBaseModel<QcDetailsList?>?) {
                    // For example, data holding list = [] makes isNotEmpty() false and takes the
                    // else branch. A null list makes the safe call yield null, and null == true is
                    // false.
                    if (response?.data != null && response.data?.list != null && response.data?.list?.isNotEmpty() == true) {
                        // The !! is covered by the checks just made on data and list.
                        view?.setDetectedList(response.data?.list!!)
                    }else{
                        view?.getListError()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.getListError()
                }

                // Nothing happens here; every view update is made in onNext or onError.
                override fun onComplete() {

                }
            }, QcDetailsList::class.java, ResBaseModel::class.java)

    }

    /**
     * Same flow as getDetectedList but against getwaitqcskus, filling setNoDetectedList instead.
     * Both lists share getListError for empty or failed results.
     */
    fun getNoDetectedList(externalNo: String) {
        view?.loading()
        val  params: ArrayMap<Any, Any> = ArrayMap()
        params["externno"] = externalNo
        val body = RequestBodyWrapper(params)

        HttpManager.post("/api/wms-obd-hub/cartonqc/getwaitqcskus", body)
            .subscribe(object : Subscriber<ResBaseModel<QcDetailsList?>?>() {
                override fun onNext(response: ResBaseModel<QcDetailsList?>?) {
                    if (response?.data != null && response.data?.list != null && response.data?.list?.isNotEmpty() == true) {
                        view?.setNoDetectedList(response.data?.list!!)
                    }else{
                        view?.getListError()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.getListError()
                }

                override fun onComplete() {

                }
            }, QcDetailsList::class.java, ResBaseModel::class.java)
    }

    /**
     * Sends the record id and the new quantity, under packingqty, to updateqcqty. Success is
     * judged only by data.executeresult being 1; for example, executeresult 0 or a null data
     * object shows the failure toast instead of calling updateSuccess.
     */
    fun updateQty(id: String, qty: String, position: Int) {
        view?.loading()
        val  params: ArrayMap<Any, Any> = ArrayMap()
        params["id"] = id
        params["packingqty"] = qty
        val body = RequestBodyWrapper(params)

        HttpManager.post("/api/wms-obd-hub/cartonqc/updateqcqty", body)
            .subscribe(object : Subscriber<ResBaseModel<OperateModel?>?>() {
                override fun onNext(response: ResBaseModel<OperateModel?>?) {
                    view?.getListError()
                    if (response != null && response.data?.executeresult == 1) {
                        //更新成功
                        view?.updateSuccess(position, qty)
                    }else{
                        UiUtil.showToast("更新QC数量失败")
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.getListError()
                }

                override fun onComplete() {

                }
            }, OperateModel::class.java, ResBaseModel::class.java)
    }

    /**
     * Posts the record id to deleteqcrecord and, when executeresult equals 1, tells the view to
     * drop the row at position. Any other result shows a toast, while a transport error goes to
     * getListError with no toast.
     */
    fun delete(id: String, position: Int) {
        view?.loading()
        val  params: ArrayMap<Any, Any> = ArrayMap()
        params["id"] = id
        val body = RequestBodyWrapper(params)

        HttpManager.post("/api/wms-obd-hub/cartonqc/deleteqcrecord", body)
            .subscribe(object : Subscriber<ResBaseModel<OperateModel?>?>() {
                override fun onNext(response: ResBaseModel<OperateModel?>?) {
                    view?.getListError()
                    if (response != null && response.data?.executeresult == 1) {
                        //删除成功
                        view?.deleteSuccess(position)
                    }else{
                        UiUtil.showToast("删除失败")
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.getListError()
                }

                override fun onComplete() {

                }
            }, OperateModel::class.java, ResBaseModel::class.java)
    }
}
