/*
 * Wraps a list of report type options in one object.
 */
package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import cn.dalvotix.libbase.base.KeepAttr

class ReportTypeList(var list: ArrayList<ReportTypeInfo>) : KeepAttr
