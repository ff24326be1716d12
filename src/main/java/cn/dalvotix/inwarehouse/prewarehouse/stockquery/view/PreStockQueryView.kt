/*
 * Contract for the pre-warehouse stock query screen, through which a presenter delivers query
 * results and company lists, toggles loading, reports errors as integer codes and signals
 * stock-period state with a task type.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.view

import android.content.Context

import cn.dalvotix.inwarehouse.prewarehouse.stockquery.model.QueryResultModel
import cn.dalvotix.libbase.base.BaseBtnPermissionView
import cn.dalvotix.wms_native.basebean.CompanyModel

import java.util.ArrayList

interface PreStockQueryView: BaseBtnPermissionView {
    fun setQueryDetail(data: QueryResultModel?)

    fun setCompanyList(dictsByGroupName: ArrayList<CompanyModel>?)

    fun showLoading(isShow: Boolean)

    fun showError(result: Int)

    fun getContext(): Context

    fun isStockPeriod(isStockPeriod: Boolean, taskType: String)

}
