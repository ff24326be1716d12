/*
 * Pages through the cartons already loaded for a dispatch and lets the user uninstall one of them.
 * loadData builds its filter from the view and the stored warehouse id, posts it, then fills or
 * extends the view's adapter. It keeps the last non-empty reply so getTotalPage can report the
 * page count. mIsLock is true while a page request is in flight and is cleared on reply or error.
 * unInstallCartonDialog opens a confirmation dialog whose confirm button calls unInstallCarton; a
 * JSON object under "data" in that reply makes the view show its own dialog and refresh.
 */
package cn.dalvotix.outbound.deliverGoods.presenter

import android.text.TextUtils
import android.view.View

import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.YHDialog
import cn.dalvotix.outbound.deliverGoods.bean.LoadedCartonBean
import cn.dalvotix.outbound.deliverGoods.bean.LoadedPagesListBean
import cn.dalvotix.outbound.deliverGoods.event.LoadedPagesEvent
import cn.dalvotix.outbound.deliverGoods.event.UnInstallCartonEvent
import cn.dalvotix.outbound.deliverGoods.view.LoadedPagesView

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.lang.reflect.Type

class LoadedPagesPresenter<T:Any> : LoadedPagesBasePresenter<LoadedPagesView>() {

    /**
     * Set at the start of loadData and cleared in both its onNext and onError; the view can read
     * or override it through getMIsLock and setMIsLock.
     */
    private var mIsLock: Boolean = false
    /**
     * Holds only a reply whose loadedcartons list is non-empty, so an empty later page does not
     * overwrite the earlier totalpage.
     */
    private  var mLoadedCartonBean: LoadedCartonBean?=null
    /**
     * Replaced on every unInstallCartonDialog call; closed by its cancel button or when the
     * uninstall request completes.
     */
    private var yhDialog: YHDialog? = null
    /**
     * Page 1 replaces the adapter data and uses the full-screen loading indicator, while any later
     * page appends and ends the view's load-more state.
     */
    override fun loadData(page: Int) {
        mIsLock = true
        if (page == 1) {
            view?.showLoading(true)
        }
        val event: LoadedPagesEvent = LoadedPagesEvent()
        event.let {
            event.warehouseid = WmsPreference.instance().wareHouseId
            // carrierid falls back to an empty string when the view gives none, but externno is
            // only set when the view returns non-empty text, so otherwise it keeps the event's
            // default.
            event.carrierid = (view?.getCarrierId() ?: "")
            if (!TextUtils.isEmpty(view?.getExterno())) {
                event.externno = view?.getExterno()
            }
            event.pageindex = page.toString()
            event.dispatchid = view?.getDispatchID()
            event.dispatchno = view?.getDispatchNO()
            val body = RequestBodyWrapper(event)
            HttpManager.post("/api/wms-obd-hub/load/loadedcartonlist",body)
                    .subscribe(object : Subscriber<LoadedCartonBean>() {

                        override fun onNext(model: LoadedCartonBean?) {
                                view?.clearNo()
                            mIsLock = false
                            view?.showLoading(false)
                            // The toolbar total is updated even for an empty page, with 0 when the
                            // reply or its total is missing.
                            view?.setToolbarTitle(model?.total?:0)
                            // Asking for page 3 when only two exist gives an empty list: the toast
                            // is shown, load-more ends, and the two pages already in the adapter
                            // stay as they are.
                            if (model?.loadedcartons == null|| model?.loadedcartons!!.isEmpty()) {
                                if (page == 1) {
                                   view?.showEmptyView(true)

                                } else {
                    UiUtil.showToast(
                        view?.getContext()?.getString(cn.dalvotix.outbound.R.string.load_more_no_data)
                    )
                                view?.endLoad()
                                }
                            } else {
                               view?.showEmptyView(false)
                                mLoadedCartonBean = model
                                if (page == 1) {
                                  view?.getAdapter()?.setData(model?.loadedcartons)
                                } else {
                                    view?.getAdapter()?.addData(model?.loadedcartons)
                                    view?.endLoad()
                                }
                            }
                        }

                        override fun onComplete() {

                        }

                        // Page 1 hides the loading indicator and a later page ends load-more, then
                        // loading is hidden in both cases and the lock is released so another page
                        // can be requested.
                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                            if (page == 1) {
                                view?.showLoading(false)
                            } else {
                                view?.endLoad()
                            }
                            view?.showLoading(false)
                            mIsLock = false
                            view?.clearNo()
                        }
                    }, LoadedCartonBean::class.java)
        }
    }

    /**
     * 卸载箱式
     */

    fun unInstallCarton(cartonid: String?, distributionId: String?) {
        view?.showLoading(true)

        val event: UnInstallCartonEvent = UnInstallCartonEvent()
        event.let {
            event.cartonid = cartonid
            event.distributionid = distributionId
            event.dispatchid = view?.getDispatchID()
            event.dispatchno = view?.getDispatchNO()
            val body = RequestBodyWrapper(event)
            HttpManager.post("/api/wms-obd-hub/load/uninstallcarton",body)
                    .subscribe(object : Subscriber<String>(){
                        override fun onNext(model: String?) {
                            view?.showLoading(false)
                            // A null or empty body only hides the loading indicator, and a body
                            // whose "data" is missing or not a JSON object leads to no dialog and
                            // no refresh.
                            if (!TextUtils.isEmpty(model)) {
                                // Success is signalled by a JSON object under "data"
                                var jsonObj: JsonObject = JsonParser().parse(model).asJsonObject
                                if (jsonObj.has("data")) {
                                    var jsonElement: JsonElement = jsonObj.get("data")
                                    if (jsonElement.isJsonObject) {
                                        view?.buildUnInstallCartonDialog()
                                        view?.refreshData()
                                    }
                                }
                            }
                        }

                        // The confirmation dialog is closed here rather than in onNext, and
                        // onError does not close it itself.
                        override fun onComplete() {
                            if (yhDialog != null) {
                                yhDialog?.dismiss()
                            }
                        }

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                            view?.showLoading(false)
                        }

                    })

        }
    }

    fun getLoadedCartonBean(): LoadedCartonBean? {
        return mLoadedCartonBean
    }

    fun getMIsLock():Boolean{
        return mIsLock
    }

    fun setMIsLock(isLock:Boolean){
        mIsLock = isLock
    }

    fun getMLoadedCartonBean(): LoadedCartonBean? {
        return mLoadedCartonBean
    }

    fun setMLoadedCartonBean(mLoadedCartonBean: LoadedCartonBean?) {
        this.mLoadedCartonBean = mLoadedCartonBean
    }

    /**
     * Returns 1 before any non-empty page has arrived, and after that the stored totalpage, which
     * may itself be null.
     */
    override fun getTotalPage(): Int? {
        if (mLoadedCartonBean == null) {
            return 1
        }
        return mLoadedCartonBean?.totalpage
    }


    /**
     * Touching outside does not close the dialog; confirm passes the item's id as the carton id
     * along with its distributionid, and cancel only dismisses.
     */
    override fun unInstallCartonDialog(item: LoadedPagesListBean?){
        yhDialog = YHDialog(view?.getContext())
        yhDialog?.setWidth(300f)
        yhDialog?.setCancelOnTouchOutside(false)
        yhDialog?.setMessage(view?.getContext()?.getString(cn.dalvotix.outbound.R.string.uninstall_carton_message))
        yhDialog?.setConfirm(view?.getContext()?.getString(cn.dalvotix.outbound.R.string.uninstall_carton_done))
        yhDialog?.setCancel(view?.getContext()?.getString(cn.dalvotix.outbound.R.string.uninstall_carton_cancel))
        yhDialog?.setOnComfirmClick(object : View.OnClickListener {
            override fun onClick(it: View) {
            unInstallCarton(item?.id,item?.distributionid)
            }
        })

        yhDialog?.setOnCancelClick(object : View.OnClickListener {
            override fun onClick(it: View) {
                yhDialog?.dismiss()
            }
        })
        yhDialog?.show()
    }


}
