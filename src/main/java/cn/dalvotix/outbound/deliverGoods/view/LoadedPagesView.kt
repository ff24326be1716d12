/*
 * Declares what the loaded-pages screen must provide: identifiers such as the dispatch,
 * distribution, carrier and delivery hub numbers, plus station and route lists. It also has
 * callbacks for refreshing, titles, loading, empty and bottom views, and a dialog for unloading
 * cartons.
 */
package cn.dalvotix.outbound.deliverGoods.view

import android.content.Context
import androidx.fragment.app.FragmentManager
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.deliverGoods.adapter.LoadedPagesAdapter
import cn.dalvotix.outbound.deliverGoods.bean.StationBean
import cn.dalvotix.outbound.deliverGoods.model.RouteInfo

interface LoadedPagesView {
    fun getContext(): Context?
    fun getAdapter(): LoadedPagesAdapter?
    fun getDispatchNO(): String?
    fun getStation(): String
    fun getRoute(): String
    fun getDistributionId(): String?
    fun getCarrierId(): String?
    fun getExterno(): String?
    fun getDeliveryHubNo(): String?
    fun getDispatchID(): String?
    fun getDistributionNo(): String?

    fun setStationList(list: MutableList<StationBean>)
    fun setRouteList(list: MutableList<RouteInfo>)
    fun refreshData()
    /**
     * The total is nullable, so the title must cope with a missing count.
     */
    fun setToolbarTitle(total: Int?)
    fun clearNo()
    fun showLoading(show: Boolean)
    fun showEmptyView(show: Boolean)  //显示无数据页面，show = true为显示
    fun buildUnInstallCartonDialog()
    fun endLoad()
    fun showBottomView(show: Boolean)
    fun getFgManager(): FragmentManager?
    fun showWmsDialog(): WmsDialog
}
