/*
 * Searches SKUs by name against the stock-take endpoint and reports the result to the attached
 * SearchSkuView. searchSkuByName shows the loading state, builds the request parameters and posts
 * them. An anonymous Subscriber then hides loading on both paths. It calls searchSkuSuccess only
 * when the response carries data, and calls searchSkuFail otherwise. Every view call goes through
 * view?, so updates are dropped once no view is attached.
 */
package cn.dalvotix.store.reportedloss.presenter

import android.os.Build
import android.text.TextUtils
import android.util.ArrayMap

import androidx.annotation.RequiresApi

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.store.reportedloss.model.SearchSkuModel
import cn.dalvotix.store.reportedloss.view.SearchSkuView

class SearchSkuPresenter<T> : BasePresenter<SearchSkuView>() {

    /**
     * android.util.ArrayMap, used below for the parameters, needs API 19, which is KitKat.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    fun searchSkuByName(skuname: String?, companyid: String?, workshopcode: String?) {
        view?.showLoading(true)
        val params = ArrayMap<String, Any>().apply {
            put("skuname", skuname)
            put("companyid", companyid)
            // workshopcode is left out of the body when it is null or empty, but skuname and
            // companyid are always put, even as null.
            if (!TextUtils.isEmpty(workshopcode))
                put("workshopcode", workshopcode)
        }
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-inv-center/stocktake/getskubyname", body)
                .subscribe(
                        object : Subscriber<ResBaseModel<Array<SearchSkuModel>>>() {

                            override fun onError(t: Throwable?, model: BaseDataModel?) {
                                view?.showLoading(false)
                                view?.searchSkuFail()
                            }

                            override fun onNext(t: ResBaseModel<Array<SearchSkuModel>>?) {
                                view?.showLoading(false)
                                // A null response or null data is reported as searchSkuFail, the
                                // same as a network error.
                                t?.data?.let {
                                    view?.searchSkuSuccess(it)
                                } ?: run {
                                    view?.searchSkuFail()
                                }
                            }

                            // Nothing to do here, because onNext and onError already close the
                            // loading state.
                            override fun onComplete() {}
                        },
                        Array<SearchSkuModel>::class.java,
                        ResBaseModel::class.java
                )
    }


    /**
     * Lets callers close the screen through the presenter instead of holding the activity.
     */
    fun finishAct() {
        view?.finishAct()
    }
}
