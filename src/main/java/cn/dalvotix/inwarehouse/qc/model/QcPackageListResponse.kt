/*
 * Mutable page of QcPackageBean rows, with page index, page size, total and page count.
 */
package cn.dalvotix.inwarehouse.qc.model

import cn.dalvotix.libbase.base.KeepAttr

data class QcPackageListResponse(var pageindex: Int, var pagesize: Int, var rows: ArrayList<QcPackageBean>, var total: Int, var totalpage: Int) : KeepAttr
