/*
 * Contract for a package-details screen: a caller reads the receipt id, order ids, lpn id, source
 * type, receipt type and source virtual warehouse number from it, and drives its header, loading
 * indicator, page adapter and page titles.
 */
package cn.dalvotix.inbound.detail.view

import android.content.Context

import cn.dalvotix.inbound.detail.DistributionDetailsPageAdapter
import cn.dalvotix.libbase.base.BaseBtnPermissionView

import java.util.ArrayList

interface IPackageDetailsView : BaseBtnPermissionView {

    fun getPageAdapter(): DistributionDetailsPageAdapter

    fun showHeaderView()

    fun hideHeaderView()

    fun onShowLoadedPagesLoading()

    fun onHideLoadedPagesLoading()

    fun getReceiptId(): String

    fun getFromType(): Int

    fun getOrderIds(): ArrayList<String>

    fun getLpnId(): String

    fun getContext(): Context?

    fun getReceiptType(): Int

    fun getFromVirtualWhNo(): String?

    fun setPageTitle(position: Int?, num: String)
}
