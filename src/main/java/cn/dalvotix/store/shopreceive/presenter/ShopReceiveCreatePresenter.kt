/*
 * Backs the screen that opens a new shop receive order. getWorkShopList fetches the workshops for
 * the stored warehouse and company and hands them to the view. createReceiveOrder checks the
 * chosen company and the outgoing and incoming workshops, then posts them. On success the created
 * order bean goes to createSuccess; on failure only the loading and button states are restored.
 * Each request shows loading at its start and clears it in both onNext and onError.
 */
package cn.dalvotix.store.shopreceive.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.widget.choose.workshop.WorkShopListBean
import cn.dalvotix.store.R
import cn.dalvotix.store.shopreceive.bean.ShopReceiveOrderBean
import cn.dalvotix.store.shopreceive.view.ShopReceiveCreateView

class ShopReceiveCreatePresenter<V : ShopReceiveCreateView> : BasePresenter<V>() {

    fun getWorkShopList(){
        getView()?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        // Warehouse and company come from the saved preferences, not from the view, so this list
        // does not depend on a company picked on this screen.
        params["warehouseid"]=WmsPreference.instance().wareHouseId
        params["companyid"]=WmsPreference.instance().companyId
        val requestBodyWrapper = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-mst-center/workshopcommon/autoqueryworkshoplist",requestBodyWrapper)
                .subscribe(object : Subscriber<ResBaseModel<WorkShopListBean>>() {
                    override fun onNext(t: ResBaseModel<WorkShopListBean>?) {
                        getView()?.showLoading(false)
                        t?.let {
                            // The view is updated only for a non-empty list; a null or empty
                            // userworkshoplist leaves whatever list the view already holds.
                            if(t.data?.userworkshoplist != null && t.data?.userworkshoplist!!.isNotEmpty()){
                                getView()?.setWorkShopList(t.data?.userworkshoplist)
                            }
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.showLoading(false)
                    }

                    override fun onComplete() {
                    }
                },WorkShopListBean::class.java,ResBaseModel::class.java)
    }

    fun createReceiveOrder() {
        val requestParam = getCreateRequestParam()
        requestParam?.run {
            getView()?.showLoading(true)
            // The button stays disabled until onNext or onError enables it again, which blocks a
            // second create while one is pending.
            getView()?.btnClickable(false)
            HttpManager.post("/api/wms-inv-hub/pdaattributetrans/create",this)
                    .subscribe(object : Subscriber<ShopReceiveOrderBean>() {
                        override fun onNext(t: ShopReceiveOrderBean?) {
                            getView()?.btnClickable(true)
                            getView()?.showLoading(false)
                            t?.let { getView()?.createSuccess(t) }
                        }

                        override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                            getView()?.showLoading(false)
                            getView()?.btnClickable(true)
                        }

                        override fun onComplete() {
                        }
                    },ShopReceiveOrderBean::class.java)
        }
    }

    /**
     * Checks run in order and stop at the first gap, so only one toast shows. For example, with a
     * company set but no outgoing workshop, the out-shop hint appears, null is returned and no
     * request goes out.
     */
    private fun getCreateRequestParam(): RequestBodyWrapper<*>? {
        if(TextUtils.isEmpty(getView()?.getCompanyId())){
            UiUtil.showToast(R.string.common_check_company)
            return null
        }
        if(TextUtils.isEmpty(getView()?.getOutShopCode())){
            UiUtil.showToast(R.string.shop_receive_out_shop_hint)
            return null
        }
        if(TextUtils.isEmpty(getView()?.getInShopCode())){
            UiUtil.showToast(R.string.shop_receive_in_shop_hint)
            return null
        }
        val params = ArrayMap<String, Any?>()
        params["companyid"]=getView()?.getCompanyId()
        params["fromworkshopcode"]=getView()?.getOutShopCode()
        params["toworkshopcode"]=getView()?.getInShopCode()
        return RequestBodyWrapper(params)
    }
}
