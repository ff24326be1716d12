/*
 * Endpoint paths for the no-order quality check; its quantity-update path is the same as the
 * no-order pick one.
 */
package cn.dalvotix.outbound.noOrder.config

object NoOrderQcRestful {
    private const val API_BASE = "/api/wms-fulfil-hub"

    const val API_NO_QC_VALID_SKU = "$API_BASE/fulfiltaskdetailhub/querytaskdetailhublistbyskuinfo"
    const val API_NO_QC_UPDATE_QTY = "$API_BASE/fulfiltaskhubwrite/updatetasksskuinfoamount"
}
