/*
 * Contract for a fragment listing package details: it exposes the same receipt and filter values
 * as the page view, plus a nullable adapter, and lets a caller drive loading, load-more, refresh
 * state and the title count.
 */
package cn.dalvotix.inbound.detail.view

import android.content.Context

import cn.dalvotix.inbound.detail.DistributionPackageDetailsAdapter

import java.util.ArrayList

interface IPackageFragmentDetailsView {

    fun getAdapter(): DistributionPackageDetailsAdapter?

    fun getReceiptId(): String

    fun getOrderIds(): ArrayList<String>

    fun onShowLoadedPagesLoading()

    fun onHideLoadedPagesLoading()

    fun getLpnId(): String

    fun getFromType():Int

    fun getReceiptType(): Int

    fun getFromVirtualWhNo(): String?

    fun getContext(): Context?

    fun showLoadMoreNormal()

    fun onRefresh(isShowLoding: Boolean?)

    fun getIsReceiptFinish(): String?

    fun isRefresh(): Boolean?

    fun setRefresh(isRefresh: Boolean?)

    fun onRefreshComplete()

    fun notifyModifyTitle(num: String)
}
