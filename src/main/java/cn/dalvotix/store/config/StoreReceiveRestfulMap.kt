/*
 * Lists the receive-order paths, all under API_BASE. Order-level calls sit under adjustmentpda,
 * and per-SKU deletes and quantity edits sit under adjustmentdetailpda.
 */
package cn.dalvotix.store.config

object StoreReceiveRestfulMap {

    /**
     * Same value as the base in the price tag and report loss maps, but kept as a separate private
     * constant in each, so changing one leaves the others alone.
     */
    private const val API_BASE = "/api/wms-inv-center"

    /**
     * 领用单查询
     */
    const val API_QUERY_RECEIVE_LIST = "${API_BASE}/adjustmentpda/queryreceivelist"
    /**
     * 查看领用单明细的SKU列表
     */
    const val API_QUERY_RECEIVE_ORDER_DETAIL = "${API_BASE}/adjustmentpda/showsurvey"
    /**
     * 删除领用单明细里的一个SKU
     */
    const val API_DELETE_SKU = "${API_BASE}/adjustmentdetailpda/delreceivedetail"
    /**
     * 编辑领用单明细中的SKU领用数量和调整数量
     */
    const val API_UPDATE_RECEIVE_QTY = "${API_BASE}/adjustmentdetailpda/updatereceiveqty"
    /**
     * 创建领用单
     */
    const val API_CREATE_RECEIVE_ORDER = "${API_BASE}/adjustmentpda/createreceive"

    /**
     * 获取部类列表
     */
    const val API_GET_DEPARTMENT_LIST = "${API_BASE}/adjustmentpda/getdepartments"

}
