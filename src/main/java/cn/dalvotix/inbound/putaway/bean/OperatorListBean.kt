package cn.dalvotix.inbound.putaway.bean

import cn.dalvotix.libbase.base.KeepAttr

/**
 * 根据条码查工号返回结果
 */
class OperatorListBean(var list:ArrayList<OperatorBean>):KeepAttr
