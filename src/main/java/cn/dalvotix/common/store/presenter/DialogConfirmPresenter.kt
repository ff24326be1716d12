/*
 * Sends whole-order actions from the confirm dialog: shelving a loss report, submitting a loss
 * report to BPM, and receiving an order either directly or through the approval flow. Each method
 * builds a one-field body holding the order id, switches the view into loading, posts, and parses
 * the raw response text itself. Only ERRORCODE_OK leads to confirmSuccess; other codes, unparsable
 * text and network errors just end loading. No state is held between calls, so repeated taps send
 * repeated requests.
 */
package cn.dalvotix.common.store.presenter

import cn.dalvotix.common.store.config.StoreRestfulMap
import cn.dalvotix.common.store.view.DialogConfirmView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.HttpResponseParser
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.WmsPreference

class DialogConfirmPresenter<T> : BasePresenter<DialogConfirmView>() {
    /**
     * 执行整单上架
     */
    fun reportConfirm(id: String) {
        val map = LinkedHashMap<String, Any?>()
        // The shelve route takes the order under the key id, while submitReport sends the same
        // kind of value as adjustmentid.
        map["id"] = id
        val body = RequestBodyWrapper(map)
        getView()?.confirmLoading(true)
        HttpManager.post(StoreRestfulMap.API_LOSS_CONFIRM_ORDER, body)
                .subscribe(object : Subscriber<String>() {
                    override fun onComplete() {

                    }

                    override fun onNext(p0: String?) {
                        //0 成功
                        val resModel = HttpResponseParser.toJsonDataModel(p0, ResBaseModel::class.java)
                        // A null parse result is treated like any non-OK code: the view leaves
                        // loading without a success callback.
                        if (resModel != null && resModel.code == StatusCode.ERRORCODE_OK) {
                            getView()?.confirmSuccess()
                        } else {
                            getView()?.confirmLoading(false)
                        }
                    }

                    override fun onError(p0: Throwable?, p1: BaseDataModel?) {
                        getView()?.confirmLoading(false)
                    }

                })

    }

  /**
     * 报损上架提交到BPM
  * adjustmentid：单号
  */
    fun submitReport(id: String) {

        val map = LinkedHashMap<String, Any?>()
        // The BPM submit route expects the order number under adjustmentid.
        map["adjustmentid"]=id
        val body = RequestBodyWrapper(map)
        getView()?.confirmLoading(true)
        HttpManager.post(StoreRestfulMap.API_LOSS_SUBMIT_ORDER, body)
            .subscribe(object : Subscriber<String>() {
                override fun onComplete() {

                }

                override fun onNext(p0: String?) {
                    //0 成功
                    val resModel = HttpResponseParser.toJsonDataModel(p0, ResBaseModel::class.java)
                    if (resModel != null && resModel.code == StatusCode.ERRORCODE_OK) {
                        getView()?.confirmSuccess()
                    } else {
                        getView()?.confirmLoading(false)
                    }
                }

                override fun onError(p0: Throwable?, p1: BaseDataModel?) {
                    getView()?.confirmLoading(false)
                }

            })

    }


    /**
     * 整单收货
     */
    fun receiveConfirm(id: String) {
        // The stored WAREHOUSE_APPROVAL_FLOW flag decides both key and route. When it is true, the
        // id goes as adjustmentid to the BPM submit route; when it is false, it goes as id to the
        // direct whole-order receive route.
        val isFlow = WmsPreference.instance().getBool("WAREHOUSE_APPROVAL_FLOW") //工作流流程
        val map = LinkedHashMap<String, Any?>()
        //adjustmentid: 单号,id:序号
        if (isFlow) {
            map["adjustmentid"] = id
        } else {
            map["id"] = id
        }
        val body = RequestBodyWrapper(map)
        getView()?.confirmLoading(true)
        HttpManager.post(if (isFlow) StoreRestfulMap.API_RECEIVE_CONFIRM_ORDER_BPM else StoreRestfulMap.API_RECEIVE_CONFIRM_ORDER, body)
                .subscribe(object : Subscriber<String>() {
                    override fun onComplete() {

                    }

                    override fun onNext(p0: String?) {
                        //0 成功
                        val resModel = HttpResponseParser.toJsonDataModel(p0, ResBaseModel::class.java)
                        // Success handling is the same for both routes, so the view cannot tell
                        // from this callback which route was used.
                        if (resModel != null && resModel.code == StatusCode.ERRORCODE_OK) {
                            getView()?.confirmSuccess()
                        } else {
                            getView()?.confirmLoading(false)
                        }
                    }

                    override fun onError(p0: Throwable?, p1: BaseDataModel?) {
                        getView()?.confirmLoading(false)
                    }

                })

    }

}
