/*
 * Loads one page of detail lines for a replenishment task group and hands it to the view. The view
 * is a generic bound on ReplenishTaskListDetailView, so any view implementing that interface can
 * attach. The pageIndex parameter is captured by the subscriber and returned with the data, which
 * keeps each result tied to the page that requested it.
 */
package cn.dalvotix.inwarehouse.replenish.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.replenish.constant.ReplenishConstant
import cn.dalvotix.inwarehouse.replenish.constant.ReplenishRestfulMap
import cn.dalvotix.inwarehouse.replenish.response.ReplenishDetailDataList
import cn.dalvotix.inwarehouse.replenish.view.ReplenishTaskListDetailView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.YHLog

class ReplenishTaskDetailListPresenter<V : ReplenishTaskListDetailView> : BasePresenter<V>() {

    /**
     * Only the group id, the user and the paging values are sent. No warehouse id is included,
     * unlike the task fetch.
     */
    fun requestReplenishListData(userName: String, pageIndex: Int, pageSize: Int,taskGroupId : String) {
        val params = ArrayMap<String, Any>()
        /**
         * 补货单详情列表为taskgroupid
         */
        params.put(ReplenishConstant.TASK_GROUP_ID, taskGroupId)
        params.put(ReplenishConstant.USER_NAME, userName)
        params.put(ReplenishConstant.PAGE_INDEX, pageIndex)
        params.put(ReplenishConstant.PAGE_SIZE, pageSize)

        val requestBody = RequestBodyWrapper(params)
        HttpManager.post(ReplenishRestfulMap.REPLENISH_GET_TASK_DETAIL, requestBody)
                .subscribe(object : Subscriber<ReplenishDetailDataList>() {
                    override fun onNext(baseModel: ReplenishDetailDataList?) {
                        if (baseModel != null) {
                            // The content is not checked here. A page with no rows still goes to
                            // onLoadDataFinished, so telling the last page from more data is left
                            // to the view.
                            getView()?.onLoadDataFinished(baseModel, pageIndex)
                        } else {
                            // A null body and a failed request (below) both pass an empty message,
                            // so the view cannot tell the two apart.
                            getView()?.onLoadDataFailed("")
                        }
                    }

                    override fun onError(throwable: Throwable?, errModel: BaseDataModel?) {
                        YHLog.i(throwable?.message)
                        getView()?.onLoadDataFailed("")
                    }

                    // Completion needs no handling, because onNext and onError already report
                    // every outcome.
                    override fun onComplete() {

                    }
                }, ReplenishDetailDataList::class.java)
    }
}
