/*
 * Request carrying a source and a destination container number, both starting null.
 */
package cn.dalvotix.outbound.mergeBox.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * description：容器请求对象
 */
class ContainerReqModel : KeepAttr {
    var purposelpnno: String? = null
    var sourcelpnno: String? = null

}
