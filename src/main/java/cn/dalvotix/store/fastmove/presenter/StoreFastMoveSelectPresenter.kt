/*
 * Drives the fast-move location selection screen: it loads the list of target locations, checks a
 * scanned location code against a warehouse, and opens the move page with the chosen pair. Both
 * network calls first check connectivity, then show the view's loading state and post to an
 * HttpManager endpoint whose subscriber hides loading on every response or error. Results reach
 * the attached view through the nullable getView(), so each callback is skipped silently once no
 * view is attached. The type and isFrom arguments of the check are passed back untouched, so the
 * view can tell which field the answer belongs to.
 */
package cn.dalvotix.store.fastmove.presenter

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.store.fastmove.model.StoreFastMoveLocation
import cn.dalvotix.store.fastmove.model.StoreFastMoveLocationList
import cn.dalvotix.store.fastmove.ui.StoreFastMoveMainActivity
import cn.dalvotix.store.fastmove.ui.StoreFastMoveSelectActivity
import cn.dalvotix.store.fastmove.ui.StoreFastMoveSelectView

class StoreFastMoveSelectPresenter<V : StoreFastMoveSelectView> : BasePresenter<V>() {

    //获取仓库区域信息
    fun requestStorageData() {
        // Without a network the request is never sent and loading is never shown, so the view only
        // gets the network error.
        if (!NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            getView()?.showNetWorkError()
            return
        }
        getView()?.loading()
        HttpManager.post("/api/wms-mst-center/location/pdafastmovelocationvalues")
                .subscribe(object : Subscriber<ResBaseModel<StoreFastMoveLocationList>>() {

                    override fun onNext(t: ResBaseModel<StoreFastMoveLocationList>?) {
                        getView()?.hideLoading()
                        // An empty or missing location list hides the spinner but calls neither
                        // showContent nor setLocationData, leaving the view in its previous state.
                        if (t?.data?.toobjectlocationlist?.isNotEmpty() == true) {
                            getView()?.showContent()
                            getView()?.setLocationData(t.data)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.hideLoading()
                        getView()?.showNetWorkError()
                    }

                    override fun onComplete() {

                    }
                }, StoreFastMoveLocationList::class.java, ResBaseModel::class.java)
    }

    //验证库位的有效性
    fun checkStoreIsExist(wareHouseId: String, code: String,type:Int,isFrom:Boolean) {
        if (!NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            getView()?.showNetWorkError()
            return
        }
        getView()?.loading()


        // The request body holds exactly two keys, warehouseid and code; type and isFrom are never
        // sent and only travel back to the view.
        var body = RequestBodyWrapper(ArrayMap<String, Any>().apply {
            put("warehouseid", wareHouseId)
            put("code", code)
        })
        HttpManager.post("/api/wms-mst-center/location/pdafastmovelocationbycode",body)
                .subscribe(object : Subscriber<ResBaseModel<StoreFastMoveLocation>>() {

                    override fun onNext(t: ResBaseModel<StoreFastMoveLocation>?) {
                        getView()?.hideLoading()
                        // Any non-null response counts as success and its data is passed on as-is,
                        // so the view receives whatever data the response carries.
                        if (t != null) {
                            getView()?.checkLocationSuccess(t.data,type,isFrom)
                        }else{
                            getView()?.checkLocationError(type)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        getView()?.hideLoading()
                        getView()?.checkLocationError(type)
                    }

                    override fun onComplete() {

                    }
                }, StoreFastMoveLocation::class.java, ResBaseModel::class.java)
    }

    //进入扫描页面
    fun goScanPage(from: StoreFastMoveLocation, to: StoreFastMoveLocation, workShopCode: String) {
        // Both locations are put as Parcelable extras under location_from and location_to, with
        // the workshop code under workshopcode.
        val nextIntent = Intent(getView()?.getContext(), StoreFastMoveMainActivity::class.java)
        nextIntent.putExtra("location_from", (from as Parcelable))
        nextIntent.putExtra("location_to", (to as Parcelable))
        nextIntent.putExtra("workshopcode", workShopCode)
        val act = getView()?.getContext()
        // The page is started only when the view's context is an Activity, otherwise nothing
        // happens; its result comes back under REQUEST_CODE_MOVE_PAGE.
        if (act is Activity) {
            act.startActivityForResult(nextIntent, StoreFastMoveSelectActivity.REQUEST_CODE_MOVE_PAGE)
        }
    }

}
