/*
 * Drives the search-input screen. It shows saved history and fetches destination suggestions for
 * typed text. initHistory reads all entries from HistoryListManager, then either binds a
 * RecycledHistoryAdapter and shows the list or hides it when there are none. cleanHistory clears
 * the stored history and hides the list. requestSuggest posts the text as "name" to the
 * destination-selector endpoint and, on a response, builds a RecycledSuggestAdapter from the
 * returned list and hands it to the view. initHistory, cleanHistory and initSuggest dereference
 * view with !!, so they need an attached view.
 */
package cn.dalvotix.inwarehouse.recycled.presenter

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.recycled.ISearchInput
import cn.dalvotix.inwarehouse.recycled.bean.RecycledSearchListBean
import cn.dalvotix.inwarehouse.recycled.bean.RecycledSearchRes
import cn.dalvotix.inwarehouse.recycled.config.RecycledMaterialRestfulMap
import cn.dalvotix.inwarehouse.recycled.history.HistoryListManager
import cn.dalvotix.inwarehouse.recycled.history.RecycledHistoryAdapter
import cn.dalvotix.inwarehouse.recycled.suggest.RecycledSuggestAdapter
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.bean.HistoryBean
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

class InwarehoseInputPresenter<T> : BasePresenter<ISearchInput>() {

    private var mSuggestListData: MutableList<String>? = null
    private var mHistoryListData: MutableList<HistoryBean>? = null
    private var mSuggestAdapter: RecycledSuggestAdapter? = null
    private var mHistoryAdapter: RecycledHistoryAdapter? = null

    private fun initSuggest(datas: List<RecycledSearchRes>?) {
        // Skips building the adapter when the view has no Context.
        if (view!!.getContext() != null) {
            mSuggestAdapter = RecycledSuggestAdapter(view!!.getContext()!!, datas, this, view!!)
            view!!.setSuggestWordsAdapter(mSuggestAdapter!!)
        }
    }

    fun initHistory() {
        mHistoryListData = HistoryListManager.getInstance().allHistory
        // A null or empty history hides the list instead of binding an empty adapter.
        if (mHistoryListData != null && mHistoryListData!!.size > 0) {
            if (view!!.getContext() != null) {
                mHistoryAdapter = RecycledHistoryAdapter(view!!.getContext()!!, this,
                        mHistoryListData as ArrayList<HistoryBean>, view!!)
                view!!.setHistoryAdapter(mHistoryAdapter!!)
                view!!.showHistory()
            }
        } else {
            view!!.hideHistory()
        }
    }

    fun cleanHistory() {
        HistoryListManager.getInstance().cleanHistory()
        view!!.hideHistory()
    }

    fun requestSuggest(data:String) {
        view?.showLoading()
        val params = ArrayMap<String, Any>()
        params.put("name", data)
        val body = RequestBodyWrapper(params)
        HttpManager.post(RecycledMaterialRestfulMap.API_QUERY_RECYCLED_LISTSELECTOR, body)
                .subscribe(object : Subscriber<RecycledSearchListBean>() {
                    override fun onNext(t: RecycledSearchListBean?) {
                        view?.closeLoading()
                        // A missing response or list reaches the suggest adapter as null.
                        initSuggest(t?.to0bjectwarehouselist)
                    }

                    override fun onComplete() {

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        // Errors only hide the loading indicator, and any earlier suggestions stay
                        // in place.
                        view?.closeLoading()
                    }

                }, RecycledSearchListBean::class.java)
    }

}
