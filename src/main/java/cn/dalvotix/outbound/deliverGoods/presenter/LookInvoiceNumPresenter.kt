/*
 * Fetches a paged list of dispatch records using filters read from the view. It fills the view's
 * adapter, replacing the rows on refresh or appending them on load-more, and keeps the last
 * non-empty response so getTotalPage can report the page count. continueLoad posts a chosen
 * record's carrier and dispatch ids, then opens LoadStartActivity with the result and finishes the
 * current screen. Each request can show the view's loading indicator first, and onComplete hides
 * it.
 */
package cn.dalvotix.outbound.deliverGoods.presenter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.dalvotix.libbase.base.BasePresenter
import cn.dalvotix.libbase.network.BaseDataModel
import cn.dalvotix.libbase.network.HttpManager
import cn.dalvotix.libbase.network.RequestBodyWrapper
import cn.dalvotix.libbase.network.Subscriber
import cn.dalvotix.libbase.util.UiUtil
import cn.dalvotix.outbound.R
import cn.dalvotix.outbound.deliverGoods.LoadStartActivity
import cn.dalvotix.outbound.deliverGoods.bean.LookInvoiceNumBean
import cn.dalvotix.outbound.deliverGoods.bean.LookInvoiceNumListBean
import cn.dalvotix.outbound.deliverGoods.bean.StartLoadModel
import cn.dalvotix.outbound.deliverGoods.event.ContinueLoadEvent
import cn.dalvotix.outbound.deliverGoods.event.LookInvoiceNumEvent
import cn.dalvotix.outbound.deliverGoods.view.LookInvoiceNumView

class LookInvoiceNumPresenter<T> : BasePresenter<LookInvoiceNumView>() {

    var mLookInvoiceNumBean: LookInvoiceNumBean? = null

    /**
     * page goes out as the string pageindex. The loading indicator is shown only when isShowLoding
     * is true, but onComplete hides it in every case.
     */
    fun loadData(page: Int, isShowLoding: Boolean?) {
        if (isShowLoding!!) {
            view?.onShowLookInvoiceNumLoading()
        }
        val params = LookInvoiceNumEvent()
        // A filter is copied into the request only when the view returns a non-empty string, so
        // blank filters stay unset in the body.
        if (!TextUtils.isEmpty(view?.getPlateNo())) {
            params.vehicleno = view?.getPlateNo()
        }
        if (!TextUtils.isEmpty(view?.getDeliveryhubId())) {
            params.deliveryhubno = view?.getDeliveryhubId()
        }
        if (!TextUtils.isEmpty(view?.getCreateTimeStart())) {
            params.createtimestart = view?.getCreateTimeStart()
        }
        if (!TextUtils.isEmpty(view?.getCreateTimeEnd())) {
            params.createtimeend = view?.getCreateTimeEnd()
        }
        params.pageindex = page.toString()
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-obd-hub/dispatch/dispatchinglist", body)
                .subscribe(object : Subscriber<LookInvoiceNumBean>() {
                    override fun onNext(model: LookInvoiceNumBean?) {
                        view?.showContent()
                        view?.run { this.showLoadMoreNormal() }
                        // If the list is null, its size compares unequal to 0 and takes the else
                        // branch. An empty list on page 1 or below shows the empty page. On a
                        // later page it only shows a toast and leaves the adapter as it is.
                        if (model?.dispatchlistvolist?.size == 0) {
                            if (page <= 1) {
                                view?.run { this.showEmptyPage() }
                            } else {
                                UiUtil.showToast(view!!.getContext()?.getString(R.string.load_more_no_data))
                            }
                        } else {
                            // Only pages that contain rows are stored, so getTotalPage follows the
                            // latest page that returned data.
                            mLookInvoiceNumBean = model
                            // On refresh the adapter's rows are replaced by this page. Otherwise
                            // the page is appended, so page 3's rows follow those of pages 1 and
                            // 2.
                            if (view?.isRefresh() == true) {
                                view?.getAdapter()?.mData = model?.dispatchlistvolist
                                view?.getAdapter()?.notifyDataSetChanged()
                                view?.onRefreshComplete()
                            } else {
                                view?.getAdapter()?.addData(model?.dispatchlistvolist)
                                view?.getAdapter()?.notifyDataSetChanged()
                            }
                        }
                        // The flag is cleared after every success and every error, so the next
                        // call appends unless the view sets refresh again.
                        view?.run { this.setRefresh(false) }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                        view?.run { this.showExceptionView() }
                        view?.run { this.setRefresh(false) }
                    }

                    override fun onComplete() {
                        view?.onHideLookInvoiceNumLoading()
                    }
                }, LookInvoiceNumBean::class.java)
    }

    /**
     * Returns 1 until a page with rows has arrived. After that it returns the server's totalpage,
     * which can be null.
     */
    fun getTotalPage(): Int? {
        return if (mLookInvoiceNumBean == null) {
            1
        } else {
            mLookInvoiceNumBean?.totalpage
        }
    }

    /**
     * Only carrierid, dispatchid and dispatchno are taken from the item. The loading shown here is
     * hidden in onComplete.
     */
    fun continueLoad(mItem: LookInvoiceNumListBean) {
        view?.onShowLookInvoiceNumLoading()
        val params = ContinueLoadEvent()
        params.carrierid = mItem.carrierid
        params.dispatchid = mItem.dispatchid
        params.dispatchno = mItem.dispatchno
        val body = RequestBodyWrapper(params)
        HttpManager.post("/api/wms-obd-hub/load/continueload", body)
                .subscribe(object : Subscriber<StartLoadModel>() {
                    override fun onNext(model: StartLoadModel?) {
                        // A null model leaves the user on this screen with no navigation.
                        if (null != model) {
                            goToContinueLoad(model)
                        }
                    }

                    override fun onError(t: Throwable?, errModel: BaseDataModel?) {
                    }

                    override fun onComplete() {
                        view?.onHideLookInvoiceNumLoading()
                    }
                }, StartLoadModel::class.java)
    }

    /**
     * Returns early when there is no view or context. The model goes under the same bundle key
     * that NewInvoicePresenter uses, and the current Activity is finished after the new one
     * starts, so back does not return to this list.
     */
    private fun goToContinueLoad(model: StartLoadModel) {
        //跳转继续装车页面
        val context = view?.getContext() ?: return
        val intent = Intent(context, LoadStartActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelable("EXTRA_BUNDLE_LOAD_START_ARGS", model)
        intent.putExtras(bundle)
        view?.run { this.getContext()?.startActivity(intent) }
        (view?.getContext() as Activity).finish()

    }

}
