/*
 * Declares what the load-start screen must provide: dispatch data, the start-loading result,
 * station and page counts, and the state of the distribution button. It also exposes a dialog, a
 * fragment manager and the current StartLoadModel to its callers.
 */
package cn.dalvotix.outbound.deliverGoods.view

import android.content.Context
import androidx.fragment.app.FragmentManager
import cn.dalvotix.libbase.widget.view.WmsDialog
import cn.dalvotix.outbound.deliverGoods.bean.StartLoadModel

interface LoadStartView {
    fun getContext(): Context?
    fun setDispatchData(model: StartLoadModel)
    fun setExecuteLoadError()  //开始装车错误
    fun setExecuteLoadComplete() //开始装车成功
    fun setExecuteLoadLoading()  //开始装车加载中
    fun setStationNum(deliveryHubNoSet: String?)  //设置分站数量

    /**
     * Both counts arrive as nullable strings rather than numbers, so the implementer must handle
     * null before displaying them.
     */
    fun setPageCount(loadedcount: String?, toloadcount: String?)
    fun distributionClickable(clickable: Boolean)
    fun setDeliveryGoodsState(state: Int)
    fun getExternorLoadNo(): String?
    fun showWmsDialog(): WmsDialog
    /**
     * These two are a pair: each show call needs a matching hide call.
     */
    fun onShowStartLoadLoading()
    fun onHideStartLoadLoading()
    fun getStartLoadModel(): StartLoadModel?
    fun getFgManager(): FragmentManager?
}
