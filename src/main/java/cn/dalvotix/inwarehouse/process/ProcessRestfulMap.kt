/*
 * Holds the relative endpoint paths for processing operations, each built by prefixing one shared
 * service base path. Because every path is a compile-time constant, it can be used in annotations
 * and other constant expressions.
 */
package cn.dalvotix.inwarehouse.process

object ProcessRestfulMap {
    /**
     * Private, so callers only see the full paths; changing it moves every endpoint below at once.
     */
    private const val API_BASE_API = "/api/wms-inv-center"

    /**
     * 获取加工计划生产到库位
     */
    const val API_GET_PRODUCT_LOCATION = "$API_BASE_API/process/getproductlocationpda"
    /**
     * 获取物料加工库位
     */
    const val API_GET_MATERIAL_LOCATION = "$API_BASE_API/process/getmateriallocationpda"

    /**
     * 根据物料出库单获取加工执行计划列表
     */
    const val API_GET_PROCESS_PLAN = "$API_BASE_API/process/getprocessplanpda"
    /**
     * 根据加工计划单号查询加工执行配置
     */
    const val API_GET_PROCESS_DETAIL = "$API_BASE_API/process/getprocessplandetailpda"

    /**
     * 获取目标商品加工执行计划
     */
    const val API_GET_TARGET_PROCESS_PLAN = "$API_BASE_API/process/gettargetproductprocessplanpda"

    /**
     * 确认开始加工执行
     */
    const val API_START_PROCESS = "$API_BASE_API/process/executeprocessappointplanpda"

    /**
     * 获取生产执行列表
     */
    const val API_GET_EXECUTE_PROCESS = "$API_BASE_API/process/executeconfigprocesspda"

    /**
     *   获取商品出库
     */
    const val API_PROCESS_PRODUCT_LIST = "$API_BASE_API/process/getproductdetailpda"

    /**
     * 获取材料出库
     */
    const val API_PROCESS_METAL_LIST = "$API_BASE_API/process/getmaterialdetailpda"

    /**
     * 初始化加工批次生成商品出库，材料出库
     */
    const val API_GET_PROCESS_DETAIL_INIT = "$API_BASE_API/process/getinitializationprocesspda"

    /**
     * 取消加工单
     */
    const val API_PROCESS_CANCEL = "$API_BASE_API/process/abolishprocesspda"

    /**
     * 加工材料单扫有效期
     */
    const val API_PROCESS_METAL_VALID = "$API_BASE_API/process/pdavalidityprocesssku"

}
