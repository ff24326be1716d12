/*
 * Loads the package details for a scanned container number and hands them to ObtainPackageView. An
 * empty number is rejected locally with a toast, and then no request is made and no loading state
 * is shown. Otherwise the number is wrapped in a ContainerReqModel and posted. The typed response
 * is routed to obtainInfoSuccess or obtainInfoError.
 */
package cn.dalvotix.outbound.mergeBox.presenter

import android.text.TextUtils
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.ResBaseModel
import cn.dalvotix.libbase.network.StatusCode
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.mergeBox.model.ContainerReqModel
import cn.dalvotix.outbound.mergeBox.model.PackageResModel
import cn.dalvotix.outbound.mergeBox.view.ObtainPackageView

/**
 * 获取详情的presenter .
 */
class ObtainPackagePresenter<T> : BasePresenter<ObtainPackageView>() {

    /**
     * 获取并板包裹详情
     * @param lpn 容器编号
     */
    fun obtainPackageInfoByContainer(lpn: String) {
        // TextUtils.isEmpty treats null and an empty string alike. The toast text is fetched
        // through the view, so it is null when no view is attached.
        if (TextUtils.isEmpty(lpn)) {
            UiUtil.showToast(view?.getStringById(R.string.please_scan_container))
            return
        }
        // Loading is signalled only after validation passes, so an empty scan never leaves the
        // view in a loading state.
        view?.obtainInfoLoading()
        val model = ContainerReqModel()
        model.sourcelpnno = lpn
        val body = RequestBodyWrapper(model)
        HttpManager.post("/api/wms-obd-hub/join/lpn/querycartondetailinfo", body)
            .subscribe(
                object : Subscriber<ResBaseModel<PackageResModel>>() {

                    override fun onComplete() {

                    }

                    override fun onNext(model: ResBaseModel<PackageResModel>?) {
                        // Success needs the OK code plus non-null data. A non-OK code, missing
                        // data and the network errors handled below all end in obtainInfoError.
                        if (model?.code == StatusCode.ERRORCODE_OK && model.data != null) {
                            view?.obtainInfoSuccess(model.data!!)
                        } else {
                            view?.obtainInfoError()
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.obtainInfoError()
                    }
                }, PackageResModel::class.java, ResBaseModel::class.java
            )

    }
}
