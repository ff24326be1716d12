/*
 * Loads the list of task groups waiting to be shelved, fetches the operator list and assigns a
 * task group to an operator, reporting results to IStayOnTaskFragmentView. Loaded results are
 * written straight into the view's adapter, and the list size is sent to the title.
 */
package cn.dalvotix.inbound.putaway.presenter

import android.util.Log

import androidx.collection.ArrayMap

import cn.dalvotix.inbound.putaway.bean.OperatorListBean
import cn.dalvotix.inbound.putaway.bean.StayOnTaskPageBean
import cn.dalvotix.inbound.putaway.view.IStayOnTaskFragmentView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.ToastUtil

class StayOnTaskPresenter<T> : BasePresenter<IStayOnTaskFragmentView>() {
    /**
     * This is the request-map key for the status filter that loadData sends.
     */
    var TASK_GROUP_STATUS = "taskgroupstatus"

    fun loadData() {
        view?.onShowLoadedPagesLoading()
        val req = ArrayMap<String,Any>().apply {
            // The status comes from the view, so a null view sends a null value under this key.
            put(TASK_GROUP_STATUS,view?.getTaskGroupStatus())
        }

        HttpManager.post("/api/wms-ibd-hub/shelved/gettoshelvedlist",RequestBodyWrapper<Any>(req)).subscribe(object : Subscriber<StayOnTaskPageBean>(){
            override fun onNext(model: StayOnTaskPageBean?) {
                view?.onHideLoadedPagesLoading()
                // A missing model or result makes this the text "null", because Kotlin's toString
                // on a null receiver returns "null". A result of 3 items gives "3".
                view?.notifyModifyTitle(model?.result?.size.toString())
                // The adapter's data is replaced wholesale, possibly with null, before
                // notifyDataSetChanged redraws it.
                view?.getAdapter()?.mData = model?.result
                view?.getAdapter()?.notifyDataSetChanged()
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.onHideLoadedPagesLoading()
            }

            override fun onComplete() {

            }
        }, StayOnTaskPageBean::class.java)
    }

    fun getOperators(){
        // No request body is sent, and failures are ignored, so the view's operator list is left
        // unchanged.
        HttpManager.post("/api/wms-mst-center/userwarehouse/getuserlistpda").subscribe(object : Subscriber<OperatorListBean>(){
            override fun onNext(model: OperatorListBean?) {
                view?.setOperatorList(model)

            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
            }

            override fun onComplete() {

            }
        }, OperatorListBean::class.java)
    }

    /**
     * The arguments are sent as taskchannel, taskgroupid and taskowner.
     */
    fun assignTask(channel: Int, taskGroupId: String, userId: String) {
        Log.e("caterpillar-------",taskGroupId)
        view?.onShowLoadedPagesLoading()
        val req = ArrayMap<String,Any>().apply {
            put("taskchannel",channel)
            put("taskgroupid",taskGroupId)
            put("taskowner",userId)
        }

        HttpManager.post("/api/wms-task-center/taskgrouppda/assign",RequestBodyWrapper<Any>(req)).subscribe(object : Subscriber<String>(){
            // Any response that reaches onNext counts as success; the body is not inspected.
            override fun onNext(t: String?) {
                view?.onHideLoadedPagesLoading()
                view?.assignSuccess()
                ToastUtil.showToast("指派成功")
            }

            // A failed assignment only hides loading; the user sees no message.
            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.onHideLoadedPagesLoading()
            }

            override fun onComplete() {

            }
        })

    }

}
