/*
 * Backs the recycled-material screen. It loads recycle types, looks up destinations and submits
 * the chosen materials. requestMaterialType posts with no body and hands the returned type list to
 * the view. requestSuggest posts the typed name to the destination selector and only reports
 * loading, completion or error to the view, without passing the result on. submitReycledData first
 * checks that a destination id is set and that at least one entry was chosen, showing a toast and
 * returning if not. It then posts the destination id with the entries and notifies the view on
 * success.
 */
package cn.dalvotix.inwarehouse.recycled.presenter

import android.text.TextUtils

import androidx.collection.ArrayMap

import cn.dalvotix.inwarehouse.R
import cn.dalvotix.inwarehouse.recycled.IRecycledMaterialView
import cn.dalvotix.inwarehouse.recycled.bean.ChooseRecycledListBean
import cn.dalvotix.inwarehouse.recycled.bean.ChooseRecycledTypeRes
import cn.dalvotix.inwarehouse.recycled.bean.RecycledSearchListBean
import cn.dalvotix.inwarehouse.recycled.config.RecycledMaterialRestfulMap
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil

class RecycledMaterialPresenter<T> : BasePresenter<IRecycledMaterialView>() {

    var mModel: ChooseRecycledListBean? = null

    fun requestMaterialType() {
        view?.showLoading()
        HttpManager.post(RecycledMaterialRestfulMap.API_QUERY_RECYCLED_TYPE)
                .subscribe(object : Subscriber<ChooseRecycledListBean>() {
                    override fun onNext(model: ChooseRecycledListBean?) {
                        // When the body is missing, model?.recycletype hands null to the view.
                        view.setMaterialData(model?.recycletype)
                        view?.closeLoading()

                    }

                    override fun onComplete() {

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.closeLoading()
                    }

                }, ChooseRecycledListBean::class.java)
    }

    fun requestSuggest(data:String){
        view?.setLoading()
        val params = ArrayMap<String, Any>()
        params.put("name", data)
        val body = RequestBodyWrapper(params)
        HttpManager.post(RecycledMaterialRestfulMap.API_QUERY_RECYCLED_LISTSELECTOR, body)
                .subscribe(object : Subscriber<RecycledSearchListBean>() {
                    override fun onNext(t: RecycledSearchListBean?) {
                        // The response body is not forwarded, so the view only learns that the
                        // lookup finished.
                        view?.setComplete()
                    }

                    override fun onComplete() {

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.setError()
                    }

                }, RecycledSearchListBean::class.java)
    }

    fun submitReycledData(data:MutableList<ChooseRecycledTypeRes>) {
        // TextUtils.isEmpty treats both null and "" as empty. Because this check runs first, a
        // missing destination is reported even when the list is also empty.
        var empty = TextUtils.isEmpty(view.getDestinationId())
        if(empty){
            UiUtil.showToast(view.getContext()?.getString(R.string.no_destination_id))
            return
        }

        // For example, an empty list shows the no_choose_material_nums toast, and no request is
        // sent.
        if (data.size < 1) {
            UiUtil.showToast(view.getContext()?.getString(R.string.no_choose_material_nums))
            return
        }
        view?.showLoading()
        val params = ArrayMap<String, Any>()
        params.put("deliveryhubid", view.getDestinationId())
        // The chosen entries travel under pdatypeqty next to deliveryhubid.
        params.put("pdatypeqty", data)

        val body = RequestBodyWrapper(params)

        HttpManager.post(RecycledMaterialRestfulMap.API_RECYCLED_CREATE, body)
                .subscribe(object : Subscriber<String>() {
                    override fun onNext(data: String?) {
                        view?.closeLoading()
                        // submitSuccess runs only from onNext, while a failure only closes the
                        // loading indicator.
                        view?.submitSuccess()
                    }

                    override fun onComplete() {

                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.closeLoading()
                    }

                })
    }

}
