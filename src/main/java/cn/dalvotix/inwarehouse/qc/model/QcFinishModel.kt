/*
 * Mutable result pair: an optional success message and a hasdiff flag.
 */
package cn.dalvotix.inwarehouse.qc.model

import cn.dalvotix.libbase.base.KeepAttr

data class QcFinishModel(var successmessage: String?, var hasdiff: Boolean) : KeepAttr
