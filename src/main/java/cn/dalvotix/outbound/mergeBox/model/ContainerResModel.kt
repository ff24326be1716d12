/*
 * Response with ids and numbers for the destination and source cartons, all starting null.
 */
package cn.dalvotix.outbound.mergeBox.model

import cn.dalvotix.libbase.base.KeepAttr

/**
 * description：容器响应对象
 */
class ContainerResModel : KeepAttr {
    var purposelpncartonid: String?= null
    var purposelpncartonno: String? = null
    var sourcelpncartonexternno: String? = null
    var sourcelpncartonid: String? = null


}
