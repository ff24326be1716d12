/*
 * Lists the report-loss paths under API_BASE. Order, query and type calls go to
 * adjustmentreportlosspda, while deleting a SKU and editing its quantity go to
 * adjustmentreportlossdetailpda.
 */
package cn.dalvotix.store.config

/**
 * API_DELETE_SKU repeats a constant name from StoreReceiveRestfulMap with a different path, so
 * code importing both must qualify it by object.
 */
object StoreReportDamageRestfulMap {

    private const val API_BASE = "/api/wms-inv-center"
    /**
     * 查看报损单明细
     */
    const val API_GET_REPORT_DETAIL = "${API_BASE}/adjustmentreportlosspda/showsurvey"
    /**
     * 查看报损单列表(查报损单)
     */
    const val API_GET_REPORT_ORDER_LIST = "${API_BASE}/adjustmentreportlosspda/queryreportlist"
    /**
     * 创建报损单
     */
    const val API_CREATE_REPORT_ORDER = "${API_BASE}/adjustmentreportlosspda/createreport"
    /**
     * 查询报损单
     */
    const val API_QUERY_REPORT_ORDER = "${API_BASE}/adjustmentreportlosspda/checkqueryreport"
    /**
     * 查询报损类型列表
     */
    const val API_QUERY_REPORT_TYPE_LIST = "${API_BASE}/adjustmentreportlosspda/getreporttypes"
    /**
     * 修改某个SKU的报损类型
     */
    const val API_CHANGE_REPORT_TYPE = "${API_BASE}/adjustmentreportlosspda/updatereport"
    /**
     * 删除明细里的一个SKU
     */
    const val API_DELETE_SKU = "${API_BASE}/adjustmentreportlossdetailpda/delreportdetail"
    /**
     * 编辑报损数量
     */
    const val API_UPDATE_REPORT_QTY = "${API_BASE}/adjustmentreportlossdetailpda/updatereportqty"
}
