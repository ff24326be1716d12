/*
 * Loads the detail lines of one shop receive order, deletes single lines and executes the whole
 * order. getShopReceiveDetail and execute both take the order id from the view, while deleteItem
 * works on one line id. Each call shows loading first and clears it on success and on error.
 * Results reach the screen only through view callbacks.
 */
package cn.dalvotix.store.shopreceive.presenter

import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.bean.ShopReceiveDetailsBean
import cn.dalvotix.store.shopreceive.view.ShopReceiveHomeView

class ShopReceiveHomePresenter<V : ShopReceiveHomeView> : BasePresenter<V>() {

    fun getShopReceiveDetail(){
        val params = ArrayMap<String, Any?>()
        // The detail list is requested by order id under the key attributetransid, whereas execute
        // sends the same id under the key id.
        params["attributetransid"]=getView()?.getOrderId()
        val requestBodyWrapper = RequestBodyWrapper(params)
        getView()?.showLoading(true)
        HttpManager.post("/api/wms-inv-hub/pdaattributetransdetail/list",requestBodyWrapper)
                .subscribe(object : Subscriber<ShopReceiveDetailsBean>() {
                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {

                    }

                    override fun onNext(t: ShopReceiveDetailsBean?) {
                        getView()?.showLoading(false)
                        // A null body only hides loading, so the screen keeps its current details.
                        t?.let { getView()?.setDetails(it) }
                    }
                },ShopReceiveDetailsBean::class.java)
    }

    /**
     * position is not sent to the server. It is handed back unchanged to deleteItemSuccess so the
     * view can drop that row once the delete succeeds, and the success toast follows.
     */
    fun deleteItem(id: String, position: Int){
        val params = ArrayMap<String, Any?>()
        params["id"]=id
        val requestBodyWrapper = RequestBodyWrapper(params)
        getView()?.showLoading(true)
        HttpManager.post("/api/wms-inv-hub/pdaattributetransdetail/delete",requestBodyWrapper)
                .subscribe(object : Subscriber<BaseDataModel>() {
                    override fun onNext(t: BaseDataModel?) {
                        getView()?.showLoading(false)
                        getView()?.deleteItemSuccess(position)
                        UiUtil.showToast(R.string.store_price_delete_success)
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {
                    }
                },BaseDataModel::class.java)
    }

    /**
     * Executes the whole order by its id. On error only the loading state is cleared, and the
     * view's executeSuccess runs only after a successful response.
     */
    fun execute(){
        val params = ArrayMap<String, Any?>()
        params["id"]=getView()?.getOrderId()
        val requestBodyWrapper = RequestBodyWrapper(params)
        getView()?.showLoading(true)
        HttpManager.post("/api/wms-inv-hub/pdaattributetrans/exectattributetrans",requestBodyWrapper)
                .subscribe(object : Subscriber<BaseDataModel>() {
                    override fun onNext(t: BaseDataModel?) {
                        getView()?.showLoading(false)
                        getView()?.executeSuccess()
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {
                    }
                },BaseDataModel::class.java)
    }
}
