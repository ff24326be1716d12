/*
 * Loads the company and workshop lists for the current warehouse by POSTing to two endpoints, then
 * passes each non-empty result to a WorkShopLifeView. The view is held only through the
 * WeakReference that attachView sets. Each callback looks the view up again when it delivers, so a
 * result that arrives after detach, or after the view is collected, is dropped. The view gets no
 * call when a list is empty or a request fails.
 */
package cn.dalvotix.libbase.widget.choose.workshop

import androidx.collection.ArrayMap

import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

import java.lang.ref.WeakReference

class WorkShopPresenter {
    private var mViewRef: WeakReference<WorkShopLifeView>? = null
    fun attachView(view: WorkShopLifeView) {
        mViewRef = WeakReference(view)
    }

    /**
     * Returns null before attachView, after detach, or once the view has been garbage collected.
     */
    fun getView(): WorkShopLifeView? {
        return mViewRef?.let {
            mViewRef?.get()
        }
    }

    /**
     * Clearing the reference and nulling the field both make every later getView call return null.
     */
    fun detach() {
        if (null != mViewRef) {
            mViewRef?.clear()
        }
        this.mViewRef = null
    }

    fun getCompanyList(){
        val params = ArrayMap<String, Any>()
        params["warehouseid"] = WmsPreference.instance().getWareHouseId()
        val body = RequestBodyWrapper(params)
        val url = "/api/wms-mst-center/company/pdacompanylist"
        HttpManager.post(url, body).subscribe(object : Subscriber<ResBaseModel<CompanyListBean>>() {
            override fun onNext(model: ResBaseModel<CompanyListBean>?) {
                // Only a non-empty companys list reaches the view. A null model, null data or an
                // empty list is ignored.
                if (model?.data?.companys != null && model.data != null && !model.data?.companys.isNullOrEmpty()) {
                    getView()?.setCompanyList(model.data?.companys)
                }
            }

            override fun onComplete() {

            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {

            }

        }, CompanyListBean::class.java, ResBaseModel::class.java)
    }

    fun getWorkShops() {
        val url = "/api/wms-mst-center/workshopcommon/autoqueryworkshoplist"
        val params = ArrayMap<String, Any>()
        params["warehouseid"] = WmsPreference.instance().getWareHouseId()
        // Sends the company id already stored in WmsPreference, so the results follow whatever
        // company was saved before this call.
        params["companyid"] = WmsPreference.instance().getCompanyId()
        val body = RequestBodyWrapper(params)
        HttpManager.post(url, body).subscribe(object : Subscriber<ResBaseModel<WorkShopListBean>>() {
            override fun onNext(t: ResBaseModel<WorkShopListBean>?) {
                // The == true check also covers a null response, null data or a null list, and
                // none of these calls the view.
                if (t?.data?.userworkshoplist?.isNotEmpty() == true) {
                    getView()?.setWorkShops(t.data?.userworkshoplist)
                }
            }

            override fun onComplete() {

            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
            }
        }, WorkShopListBean::class.java, ResBaseModel::class.java)
    }
}
