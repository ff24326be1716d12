/*
 * Wraps a possibly null list of ReportOrderBean entries in one holder.
 */
package cn.dalvotix.store.reportedloss.model

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

data class ReportOrderList(var list: ArrayList<ReportOrderBean>?):KeepAttr {
}
