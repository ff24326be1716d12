/*
 * Holds the list of report types, and the list itself cannot be null.
 */
package cn.dalvotix.store.reportedloss.model

import cn.dalvotix.libbase.base.KeepAttr

import java.util.ArrayList

class ReportTypeList(var list: ArrayList<ReportTypeModel>) : KeepAttr {
}
