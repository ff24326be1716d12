/*
 * Backs the fresh-pick task group list: it fetches task groups page by page for the warehouse
 * stored in WmsPreference, and it checks whether the current user already has an unfinished group.
 * Paged results go to setGroupData, and setLoadingNormal is called for every page after the first
 * and for any empty page. The unfinished-group check reports to the view only when the server
 * returns a non-empty task group id.
 */
package cn.dalvotix.outbound.noOrder.freshPick.presenter

import android.text.TextUtils
import androidx.collection.ArrayMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference
import cn.dalvotix.outbound.noOrder.freshPick.bean.ReceiveTaskBean
import cn.dalvotix.outbound.noOrder.freshPick.bean.TaskGroupResponse
import cn.dalvotix.outbound.noOrder.freshPick.view.FreshPickGroupView

class FreshPickGroupPresenter<V : FreshPickGroupView?> : BasePresenter<V>() {


    /**
     * pageIndex is passed through unchanged and each page holds 20 entries. The sharding key type
     * is fixed at 1, with the stored warehouse id as its value.
     */
    fun getGroupList(pageIndex: Int) {
        view?.showLoading(true)
        val params = ArrayMap<String, Any?>()
        params["pageindex"] = pageIndex
        params["pagesize"] = 20
        params["shardingkeyfieldvalue"] = WmsPreference.instance().wareHouseId
        params["shardingkeyfieldtype"] = 1
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/querypagefulfiltaskskugradelist",body)
            .subscribe(object : Subscriber<TaskGroupResponse>() {
                override fun onNext(t: TaskGroupResponse?) {
                    view?.showLoading(false)
                    // Page 1 relies on showLoading alone, while later pages also call
                    // setLoadingNormal, on success and on error alike.
                    if (pageIndex > 1) {
                        view?.setLoadingNormal()
                    }
                    t?.data?.let {
                        view?.setGroupData(it)
                    }
                    // Null data counts as size 0, so setLoadingNormal runs here too. For example,
                    // page 3 returning an empty list calls it twice, once above and once here.
                    if ((t?.data?.fulfiltaskskugradehubbeans?.size ?: 0) == 0) {
                        view?.setLoadingNormal()
                    }
                }

                override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    view?.showLoading(false)
                    if (pageIndex > 1) {
                        view?.setLoadingNormal()
                    }
                }

                override fun onComplete() {

                }

            }, TaskGroupResponse::class.java)

    }


    /**
     * Queries by the logged-in user id and the warehouse id, both read from WmsPreference.
     */
    fun checkUserHasTask() {
        val params = ArrayMap<String, Any?>()
        params["excuteuser"] = WmsPreference.instance().userId
        params["shardingkeyfieldvalue"] = WmsPreference.instance().wareHouseId
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-fulfil-hub/fulfiltaskhubreadservice/existunfinishtaskgroup",body)
            .subscribe(object : Subscriber<ReceiveTaskBean>() {
                override fun onNext(t: ReceiveTaskBean?) {
                    // A null response, null data or an empty taskgroupid leaves the view
                    // untouched.
                    t?.data?.let {
                        if (!TextUtils.isEmpty(it.taskgroupid)) {
                            view?.hasReceivedTask(it)
                        }
                    }

                }

                // Errors are ignored, and the view is not told that the check failed.
                override fun onError(t: Throwable?, errModel: BaseDataModel?) {

                }

                override fun onComplete() {

                }

            }, ReceiveTaskBean::class.java)
    }

}
