/*
 * Holds the single integer execution result reported for an operation.
 */
package cn.dalvotix.inwarehouse.qc.model

import cn.dalvotix.libbase.base.KeepAttr

class OperateModel(var executeresult: Int) :
    KeepAttr
