/*
 * Wraps a list of QC detected products as a single response object.
 */
package cn.dalvotix.inwarehouse.qc.model

import cn.dalvotix.libbase.base.KeepAttr

data class QcDetailsList(var list: ArrayList<QcDetectedProduct>) : KeepAttr
