/*
 * Drives the home screen by loading the user's menu from the auth service and adding a merge-flow
 * entry for DC-model warehouses. It routes a tapped menu either to warehouse selection or to the
 * operation for its permission. Results reach the screen through HomeView callbacks: loading
 * before the request, then either setMenuList or getHomeDataError, or showNetError when offline.
 * The request body is built once and reused for later loads.
 */
package cn.dalvotix.wms_native.home.presenter

import android.content.Intent
import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.YHWMSApplication
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.base.WarehouseBean
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.NetWorkUtil
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.libbase.warehouse.ActivityCheckWarehouse
import cn.dalvotix.router.MenuOperationFactory
import cn.dalvotix.router.MenuPermission
import cn.dalvotix.wms_native.R
import cn.dalvotix.wms_native.home.config.HomeBasicRestfulMap
import cn.dalvotix.wms_native.home.data.HomeMenuBean
import cn.dalvotix.wms_native.home.view.HomeView
import com.google.gson.JsonParser

class HomePresenter<V : HomeView> : BasePresenter<V>() {
    /**
     * Built on the first network-enabled getMenuList call that has a user id, then reused; it
     * carries only the app identifier.
     */
    private var mBody: RequestBodyWrapper<ArrayMap<String, Any>>? = null

    fun checkStore() {
        view?.getContext()?.startActivity(
            Intent(
                view?.getContext(),
                ActivityCheckWarehouse::class.java
            )
        )
    }

    /**
     * Without a stored warehouse id, any menu tap sends the user to pick a warehouse first instead
     * of opening the operation.
     */
    fun intoOperation(permission: String) {
        if (TextUtils.isEmpty(WmsPreference.instance().wareHouseId)) {
            checkStore()
        } else {
            view?.apply {
                MenuOperationFactory.operation(permission, this.getContext())
            }
        }

    }

    fun getMenuList() {
        if (NetWorkUtil.isNetWorkActive(YHWMSApplication.getInstance())) {
            // With no user id this returns before any view callback, so the loading state is never
            // shown.
            if (TextUtils.isEmpty(WmsPreference.instance().userId)) {
                return
            }
            if (mBody == null) {
                val args = ArrayMap<String, Any>().apply {
                    put("app", "WMS_PDA")
                }
                mBody = RequestBodyWrapper(args)
            }
            view?.getHomeDataLoading()
            HttpManager.post(
                HomeBasicRestfulMap.API_AUTH_MENU_LIST,
                mBody
            ).subscribe(object : Subscriber<String>() {
                override fun onNext(t: String?) {
                    val root = JsonParser().parse(t).asJsonObject
                    root.run {
                        // Success requires a JSON array under data; any other shape, including a
                        // missing key, falls through to getHomeDataError.
                        if (has("data") && get("data").isJsonArray) {
                            val menuList =
                                HttpResponseParser.toJsonListModel(t, HomeMenuBean::class.java)
                            val menus = ArrayList<HomeMenuBean>()
                            menus.addAll(menuList)
                            // 仓库模式为7时追加并单菜单
                            if (WmsPreference.instance().wareHouseModel == WarehouseBean.MODEL_DC){
                                // The title falls back to an empty string if the view is gone.
                                menus.add(HomeMenuBean(MenuPermission.MERGE_FLOW.permission, view?.getStringById(R.string.merge_flow) ?: ""))
                            }
                            view?.setMenuList(menus)
                            // Returning here skips the error callback below once the list has been
                            // delivered.
                            return
                        }
                    }
                    view?.getHomeDataError()
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.getHomeDataError()
                }

                override fun onComplete() {
                }

            })
        } else {
            view?.showNetError()
        }
    }
}
