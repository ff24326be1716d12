/*
 * Loads paged detail rows for a single receipt, a list of orders, or a warehouse-allocation query,
 * and puts them into the view's list adapter. All request filters are read from the view, and one
 * of three endpoints is picked from the same values. Each successful page is kept in mModel so
 * getTotalPage can report the page count for paging. The view's refresh flag decides whether a
 * page replaces the list or is appended to it, and that flag is reset after every response or
 * error.
 */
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
import cn.dalvotix.resource.constant.QueryExtra

class DistributionFragmentDetailsPresenter<T> : BasePresenter<IPackageFragmentDetailsView>() {


    /**
     * Holds the last successful page response; it stays null until the first onNext, and
     * getTotalPage treats null as a single page.
     */
    var mModel: DistributionPackageDetailsPageBean? = null

    /**
     * isShowLoding must not be null, because the !! throws a NullPointerException before any
     * request is made.
     */
    fun loadData(page: Int, isShowLoding: Boolean?) {

        if (isShowLoding!!) {
            view?.onShowLoadedPagesLoading()
        }

        val request = DistributionPackageDetailsReq()
        // Stops without a request when there is no receipt id, the order id list exists but is
        // empty, and the type is not warehouse allocation; a null order id list does not stop the
        // request here.
        if (TextUtils.isEmpty(view?.getReceiptId()) && view?.getOrderIds() != null && view?.getOrderIds()!!.isEmpty() && view?.getReceiptType() != QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) {
            view?.onHideLoadedPagesLoading()
            return
        }
        if (!TextUtils.isEmpty(view?.getLpnId()))
            request?.lpnid = view?.getLpnId()
        if (view?.getOrderIds() != null && !view?.getOrderIds()!!.isEmpty()) {
            request?.receiptids = view?.getOrderIds()
        }
        if (!TextUtils.isEmpty(view?.getReceiptId())) {
            request?.receiptid = view?.getReceiptId()
        }
        request?.isreceiptfinish = view?.getIsReceiptFinish()
        request?.pageindex = page.toString()

        // A warehouse-allocation query is keyed by source virtual warehouse and business type, so
        // it clears receiptids even if it was set above.
        if (view?.getReceiptType() == QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) {
            request?.fromvirtualwhno = view?.getFromVirtualWhNo()
            request?.receiptbusinesstype = view?.getReceiptType()
            request?.receiptids = null
        }

        val body = RequestBodyWrapper(request)

        // Allocation uses the merged SKU list, a non-empty order id list uses the multi-receipt
        // list, and anything else uses the single-receipt list.
        val url = if(view?.getReceiptType() == QueryExtra.RECEIPT_BIZ_TYPE_WAREHOUSE_ALLOCATION) "/api/wms-ibd-hub/receiptdetail/pdamergeskulist"
                  else
                        if(view?.getOrderIds() != null && !view?.getOrderIds()!!.isEmpty()) "/api/wms-ibd-hub/receiptdetail/pdareceiptslist"
                        else "/api/wms-ibd-hub/receiptdetail/pdalist"


        val observable = HttpManager.post(url, body)
        observable.subscribe(object : Subscriber<DistributionPackageDetailsPageBean>() {
            override fun onNext(model: DistributionPackageDetailsPageBean?) {
                view?.showLoadMoreNormal()
                mModel = model
                view?.notifyModifyTitle(model?.total.toString())
                // A refresh replaces the adapter data with this page's rows and ends the
                // pull-to-refresh, while load-more appends the rows.
                if (view?.isRefresh() == true) {
                    view?.getAdapter()?.mData = model?.rows
                    view?.getAdapter()?.notifyDataSetChanged()
                    view?.onRefreshComplete()
                } else {
                    view?.getAdapter()?.addData(model?.rows)
                    view?.getAdapter()?.notifyDataSetChanged()
                }
                view?.setRefresh(false)
            }

            override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                // Ends any pending refresh and clears the flag so the screen does not stay in
                // refresh state after a failed page.
                if (view?.isRefresh() == true) {
                    view?.onRefreshComplete()
                }
                view?.setRefresh(false)
                view?.onHideLoadedPagesLoading()
            }

            override fun onComplete() {
                view?.onHideLoadedPagesLoading()
            }

        }, DistributionPackageDetailsPageBean::class.java)

    }

    /**
     * Returns 1 before any successful load, and afterwards the server's totalpage, which may
     * itself be null.
     */
    fun getTotalPage(): Int? {
        if (mModel == null) {
            return 1
        }
        return mModel?.totalpage
    }
}
