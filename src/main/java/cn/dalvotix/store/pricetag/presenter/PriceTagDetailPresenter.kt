/*
 * Backs the detail screen of one price tag order: it pages through the order's lines, deletes a
 * single line and closes the whole order. Each method follows the same sequence: show loading,
 * build the form fields, post, then hide loading in onNext or onError before acting on the result.
 * Delete and close report their outcome through both a view callback and a toast, while the detail
 * fetch only passes the data on.
 */
package cn.dalvotix.store.pricetag.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.SimpleResultModel
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.store.R
import cn.dalvotix.store.pricetag.bean.PriceTagDetails
import cn.dalvotix.store.pricetag.view.PriceTagDetailView

class PriceTagDetailPresenter<V : PriceTagDetailView> : BasePresenter<V>() {

    fun getPriceTagDetail(index: Int, priceTagId: String) {
        view?.showLoading(true)
        val pramaMap = ArrayMap<String, Any>()
        pramaMap["pageindex"] = index
        // The page size is fixed at 10, and index is sent unchanged, so the view owns the page
        // numbering.
        pramaMap["pagesize"] = 10
        pramaMap["pricetagid"] = priceTagId
        val params = RequestBodyWrapper(pramaMap)

        HttpManager.post("/api/wms-inv-center/pricetagdetail/getpricetagdetaillist", params)
                .subscribe(object : Subscriber<PriceTagDetails>() {
                    override fun onNext(response: PriceTagDetails?) {
                        view?.showLoading(false)
                        // A response whose rows are null is dropped without telling the view,
                        // while an empty rows list is still passed on.
                        if (response?.rows != null) {
                            view?.setDetails(response)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }

                }, PriceTagDetails::class.java)
    }


    /**
     * position is never sent to the server; it is handed back through deleteSuccess so the view
     * can remove the matching row.
     */
    fun delete(id: String, position: Int) {
        view?.showLoading(true)
        val pramaMap = ArrayMap<String, Any>()
        pramaMap["id"] = id
        val params = RequestBodyWrapper(pramaMap)

        HttpManager.post("/api/wms-inv-center/pricetagdetail/deletepricetagdetail", params)
                .subscribe(object : Subscriber<SimpleResultModel>() {
                    override fun onNext(response: SimpleResultModel?) {
                        view?.showLoading(false)
                        // Success needs a non-null response whose isOK() holds; anything else
                        // shows the delete error toast.
                        if (response != null && response.isOK()) {
                            view?.deleteSuccess(position)
                            UiUtil.showToast(R.string.store_price_delete_success)
                        } else {
                            UiUtil.showToast(R.string.store_price_delete_error)
                        }

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.showLoading(false)
                    }

                    override fun onComplete() {

                    }
                }, SimpleResultModel::class.java)
    }

    fun closePriceTagOrder(id: String) {
        view?.showLoading(true)

        val pramaMap = ArrayMap<String, Any>()
        pramaMap["id"] = id
        val params = RequestBodyWrapper(pramaMap)

        HttpManager.post("/api/wms-inv-center/pricetag/closepricetag", params)
                .subscribe(object : Subscriber<SimpleResultModel>() {
                    override fun onNext(response: SimpleResultModel?) {
                        view?.showLoading(false)
                        // The rule is the same as for delete: a non-null response with isOK()
                        // counts as closed, and anything else shows the close error toast.
                        if (response != null && response.isOK()) {
                            view?.closeSuccess()
                            UiUtil.showToast(R.string.store_price_close_success)
                        } else {
                            UiUtil.showToast(R.string.store_price_close_error)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // A network failure clears loading but shows neither the success toast nor
                        // the error toast.
                        view?.showLoading(false)
                    }

                    override fun onComplete() {
                    }

                }, SimpleResultModel::class.java)
    }

}
