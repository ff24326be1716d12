/*
 * Drives the screen that adds SKU lines to a shop receive order. search looks up inventory for the
 * entered SKU code within the view's company and workshop, then passes the result to setSkuList.
 * insert posts the view's inventory list against its order id in one batch. Both read their inputs
 * from the view at call time and report back only through view callbacks, so nothing shows if the
 * view is gone.
 */
package cn.dalvotix.store.shopreceive.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.bean.ShopReceiveSkuList
import cn.dalvotix.store.shopreceive.view.ShopReceiveAddView

class ShopReceiveAddPresenter<V : ShopReceiveAddView> : BasePresenter<V>() {

    /**
     * Nothing is sent when the params come back null, which happens when the SKU code is empty.
     * The input state is changed only after that check passes.
     */
    fun search(){
        var requestParams = getRequestParam()
        requestParams?.run {
            // input state while the search is running
            getView()?.setInputState(2)
            HttpManager.post("/api/wms-inv-hub/pdaattributetransdetail/getinventorys",this)
                    .subscribe(object : Subscriber<ShopReceiveSkuList>() {
                        override fun onNext(t: ShopReceiveSkuList?) {
                            // A null response body is ignored, so the current list and input state
                            // stay as they were.
                            t?.run {
                                getView()?.setSkuList(this)
                            }
                        }

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                            // input state after a failed search
                            getView()?.setInputState(4)
                        }

                        override fun onComplete() {
                        }
                    }, ShopReceiveSkuList::class.java)
        }
    }

    /**
     * TextUtils.isEmpty counts null as empty, so a missing view also gets the toast and no
     * request. Company and workshop are not checked and are put in as the view returns them.
     */
    private fun getRequestParam(): RequestBodyWrapper<*>? {
        if(TextUtils.isEmpty(getView()?.getSkuCode())){
            UiUtil.showToast(R.string.store_input_sku_code)
            return null
        }
        val params = ArrayMap<String, Any?>()
        params["companyid"]=getView()?.getCompanyId()
        params["workshopcode"]=getView()?.getWorkShopCode()
        params["skucode"]=getView()?.getSkuCode()
        params["datacombine"]=true
        return RequestBodyWrapper(params)
    }

    /**
     * The button is disabled before posting and enabled again on both success and error, so the
     * batch cannot be sent twice while a request is open.
     */
    fun insert(){
        val requestParam = getInsertParam()
        requestParam?.run {
            getView()?.showLoading(true)
            getView()?.btnClickable(false)
            HttpManager.post("/api/wms-inv-hub/pdaattributetransdetail/batchsave",this)
                    .subscribe(object : Subscriber<BaseDataModel>() {
                        override fun onNext(t: BaseDataModel?) {
                            getView()?.showLoading(false)
                            getView()?.btnClickable(true)
                            getView()?.insertSuccess()
                        }

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                            getView()?.showLoading(false)
                            getView()?.btnClickable(true)
                        }

                        override fun onComplete() {
                        }
                    },BaseDataModel::class.java)
        }
    }

    private fun getInsertParam(): RequestBodyWrapper<*>? {
        val params = ArrayMap<String, Any?>()
        params["attributetransid"]=getView()?.getOrderId()
        params["inventoryslist"]=getView()?.getInventoryList()
        return RequestBodyWrapper(params)
    }

}
