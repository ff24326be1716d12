/*
 * Sends three receipt requests to the inbound hub and passes each reply to the attached view. Each
 * method builds an ArrayMap body, wraps it in RequestBodyWrapper, posts it through HttpManager and
 * handles the reply in an anonymous Subscriber that calls back into the view. The two check
 * methods turn the loading indicator on before posting and off in both onNext and onError. The
 * list method never touches the loading indicator. No state is kept between calls. The callbacks
 * capture orderIds and isSearch and hand them back unchanged.
 */
package cn.dalvotix.inbound.query.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.containerreceipt.response.CheckNewGoodsResponse
import cn.dalvotix.inbound.containerreceipt.response.ScanBoardResponse
import cn.dalvotix.inbound.query.bean.ReceiptBodyListBean
import cn.dalvotix.inbound.query.view.ReceiptTypeShopView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber

class ReceiptTypeShopPresenter<V : ReceiptTypeShopView> : BasePresenter<V>() {
    //获取单据列表
    fun getReceiptOrderList(receiptType: Int, pageIndex: Int, vendorCode: String, no: String, isSearch: Boolean) {

        // vendorcode and pdareceiptno are added only when their strings are non-empty. An empty
        // filter is therefore left out of the body instead of being sent as an empty value.
        val arrayMap = ArrayMap<String, Any>()
        arrayMap.put("pageindex", pageIndex)
        if (!TextUtils.isEmpty(vendorCode)) {
            arrayMap.put("vendorcode", vendorCode)
        }
        if (!TextUtils.isEmpty(no)) {
            arrayMap.put("pdareceiptno", no)
        }
        arrayMap.put("receiptbusinesstype", receiptType)
        HttpManager.post("/api/wms-ibd-hub/receipt/receiptbybusinesstype", RequestBodyWrapper(arrayMap)).subscribe(object : Subscriber<ResBaseModel<ReceiptBodyListBean>>() {
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showError()
            }

            override fun onComplete() {
            }

            override fun onNext(response: ResBaseModel<ReceiptBodyListBean>?) {
                // A reply with a null data or a null totalpage is treated like a network error and
                // goes to showError. The !! on the next line relies on this check.
                if (response?.data?.totalpage != null) {
                    view?.setReceiptOrderList(response.data!!, isSearch)
                } else {
                    view?.showError()
                }
            }

        }, ReceiptBodyListBean::class.java, ResBaseModel::class.java)
    }

    /**
     * 校验商品栏位是否存在
     */
    fun checkNewGoods(orderIds: ArrayList<String>) {
        view?.showLoading(true)
        val arrayMap = ArrayMap<String, Any>()
        arrayMap.put("receiptids", orderIds)
        HttpManager.post("/api/wms-ibd-hub/receipt/checkskuisnew", RequestBodyWrapper(arrayMap)).subscribe(object : Subscriber<CheckNewGoodsResponse>() {
            override fun onComplete() {
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onNext(t: CheckNewGoodsResponse?) {
                // Any result other than 0 is passed as true, and so is a null reply, because null
                // != 0. orderIds is handed back so the view knows which receipts the answer is
                // for.
                view?.onCheckNewGoods(t?.result != 0, orderIds)
                view?.showLoading(false)
            }
        }, CheckNewGoodsResponse::class.java)
    }

    /**
     * 是否生成纸箱
     */
    fun checkAutoCreateLpn(orderIds: ArrayList<String>){
        view?.showLoading(true)
        val arrayMap = ArrayMap<String, Any>()
        arrayMap.put("receiptids", orderIds)
        HttpManager.post("/api/wms-ibd-hub/commonlyreceipt/autocreatelpn", RequestBodyWrapper(arrayMap)).subscribe(object : Subscriber<ScanBoardResponse>() {
            override fun onComplete() {
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.showLoading(false)
            }

            override fun onNext(t: ScanBoardResponse?) {
                // The response is forwarded without being examined and may be null. The view
                // decides what it means for the given orderIds.
                view?.onCheckBoxGenerate(t, orderIds)
                view?.showLoading(false)
            }
        }, ScanBoardResponse::class.java)
    }
}
