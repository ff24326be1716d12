package cn.dalvotix.inbound.detail.presenter

import android.text.TextUtils
import cn.dalvotix.inbound.detail.bean.DistributionPackageDetailsPageBean
import cn.dalvotix.inbound.detail.bean.DistributionPackageDetailsReq
import cn.dalvotix.inbound.detail.view.IPackageFragmentDetailsView
import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber

/**
 * Loads pages of receipt detail rows into the view's adapter and keeps the last response for page
 * counts.
 */
class DistributionFragmentDetailsPresenter<T> : BasePresenter<IPackageFragmentDetailsView>() {


    var mModel: DistributionPackageDetailsPageBean? = null

    fun loadData(page: Int, isShowLoding: Boolean?) {

        // A null flag throws here.
        if (isShowLoding!!) {
            view?.onShowLoadedPagesLoading()
        }

        val event = DistributionPackageDetailsReq()
        // Skips the request only when there is no receipt id, the order id list is empty but
        // non-null, and the type is not 14.
        if (TextUtils.isEmpty(view?.receiptId) && view?.orderIds != null && view?.orderIds!!.isEmpty() && view?.receiptType != 14) {
            view?.onHideLoadedPagesLoading()
            return
        }
        if (!TextUtils.isEmpty(view?.lpnId))
            event?.lpnid = view?.lpnId
        if (view?.orderIds != null && !view?.orderIds!!.isEmpty()) {
            event?.receiptids = view?.orderIds
        }
        if (!TextUtils.isEmpty(view?.receiptId)) {
            event?.receiptid = view?.receiptId
        }
        event?.isreceiptfinish = view?.isReceiptFinish
        event?.pageindex = page.toString()

        // Type 14 sends warehouse and business type and drops any order ids set above.
        if (view?.receiptType == 14) {
            event?.fromvirtualwhno = view?.fromVirtualWhNo
            event?.receiptbusinesstype = view?.receiptType
            event?.receiptids = null
        }

        val body = RequestBodyWrapper(event)

        // Type 14 takes precedence over order ids, and a single receipt is the fallback.
        val url = if(view?.receiptType == 14) "/api/wms-ibd-hub/receiptdetail/pdamergeskulist"
                  else
                        if(view?.orderIds != null && !view?.orderIds!!.isEmpty()) "/api/wms-ibd-hub/receiptdetail/pdareceiptslist"
                        else "/api/wms-ibd-hub/receiptdetail/pdalist"


        val observable = HttpManager.post(url, body)
        observable.subscribe(object : Subscriber<DistributionPackageDetailsPageBean>() {
            override fun onNext(model: DistributionPackageDetailsPageBean?) {
                view?.showLoadMoreNormal()
                mModel = model
                view?.notifyModifyTitle(model?.total.toString())
                // A refresh replaces the rows, otherwise they are appended. The flag is then
                // cleared.
                if (view?.isRefresh == true) {
                    view?.adapter?.setMData(model?.rows)
                    view?.adapter?.notifyDataSetChanged()
                    view?.onRefreshComplete()
                } else {
                    view?.adapter?.addData(model?.rows)
                    view?.adapter?.notifyDataSetChanged()
                }
                view?.isRefresh = false
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                view?.isRefresh = false
            }

            override fun onComplete() {
                view?.onHideLoadedPagesLoading()
            }

        }, DistributionPackageDetailsPageBean::class.java)

    }

    fun getTotalPage(): Int? {
        // Reports one page until the first response arrives.
        if (mModel == null) {
            return 1
        }
        return mModel?.totalpage
    }
}
