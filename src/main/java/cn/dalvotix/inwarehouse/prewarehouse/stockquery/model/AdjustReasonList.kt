package cn.dalvotix.inwarehouse.prewarehouse.stockquery.model

import cn.dalvotix.libbase.base.KeepAttr

//原因列表
data class AdjustReasonList(var list: ArrayList<AdjustmentReasonModel>?) : KeepAttr {}
