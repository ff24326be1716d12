/*
 * Lists the endpoint paths for the QC flow: fetching a task, listing cartons waiting for shipment,
 * querying unchecked and checked SKUs, checking a SKU before finishing, deleting records, updating
 * quantities and finishing QC.
 */
package cn.dalvotix.inwarehouse.qc.config

object QcRestfulMap {
    /**
     * Every path below starts with this prefix, so changing it moves them all.
     */
    private const val QC_BASE_API = "/api/wms-obd-hub"

    //获取QC任务
    const val API_QC_GET_TASK = QC_BASE_API + "/cartonqc/showqcsurvey"

    //获取待质检箱列表
    const val API_QC_PACKAGE_LIST = QC_BASE_API + "/carton/querywaitshipmentscartonlist"

    //抽样检查sku明细，查询待检测商品清单
    const val API_QC_GET_NO_DETECTED_LIST = QC_BASE_API + "/cartonqc/getwaitqcskus"

    //查询已检测商品清单
    const val API_QC_GET_DETECTED_LIST = QC_BASE_API + "/cartonqc/gethadqcskus"

    //qc完成阶段查询skuId
    const val API_QC_GET_SKU_INFO = QC_BASE_API + "/cartonqc/getandcheckskuorbarcodebeforefinish"

    //删除QC中数据
    const val API_QC_DELETE = QC_BASE_API + "/cartonqc/deleteqcrecord"

    //更新qc数量
    const val API_QC_UPDATE_QTY = QC_BASE_API + "/cartonqc/updateqcqty"

    //结束qc
    const val API_QC_FINISH = QC_BASE_API + "/cartonqc/finishqc"
}
